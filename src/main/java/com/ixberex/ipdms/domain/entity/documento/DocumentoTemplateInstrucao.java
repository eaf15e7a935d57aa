/*
 * Template-based document of the TIPO_INSTRUCAO_TEMPLATE kind, with an optional attachment type
 * and an optional stored file.
 */
package com.ixberex.ipdms.domain.entity.documento;

import com.ixberex.ipdms.comum.wrapper.documento.TipoDocumento;

import org.apache.commons.lang.StringUtils;

public class DocumentoTemplateInstrucao extends DocumentoTemplateBase {

	private static final long serialVersionUID = -2428562407709868309L;
	private TipoDocumentoAnexado tipoDocumentoAnexado;
	
	public TipoDocumentoAnexado getTipoDocumentoAnexado() {
		return tipoDocumentoAnexado;
	}
	
	public void setTipoDocumentoAnexado(TipoDocumentoAnexado tipoDocumentoAnexado) {
		this.tipoDocumentoAnexado = tipoDocumentoAnexado;
	}

	@Override
	public TipoDocumento getTipoDocumento() {
		return TipoDocumento.TIPO_INSTRUCAO_TEMPLATE;
	}
			
	@Override
	public boolean hasPhysicalFile() {
		return StringUtils.isNotEmpty(getFilename());
	}

	@Override	
	public boolean equals(Object obj) {
		if (obj instanceof DocumentoTemplateInstrucao) {
			return super.equals(obj);
		} else {
			return false;
		}
	}

	@Override	
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public String getHashString() {
		return super.getHashString();
	}
	
	@Override
	public String toString() {
		return getToStringBuilder().
				append("tipoDocumentoAnexado", tipoDocumentoAnexado).
				toString();
	}
	
}
