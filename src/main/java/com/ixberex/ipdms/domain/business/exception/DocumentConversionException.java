/*
 * Wraps a failure raised while converting a document and keeps the affected Documento, so a
 * handler can read it back through getDocumento.
 */
package com.ixberex.ipdms.domain.business.exception;

import com.ixberex.ipdms.domain.entity.documento.Documento;

public class DocumentConversionException extends DocumentException{
	
	private static final long serialVersionUID = 1793016509607162582L;
	private Documento documento;
	
	public Documento getDocumento() {
		return documento;
	}
	public DocumentConversionException(Throwable cause,Documento documento) {
		super(cause);
		this.documento = documento;
	}

}
