/*
 * Unchecked error whose message quotes only the extension of the given file name, which is empty
 * when the name has no dot.
 */
package com.ixberex.ipdms.comum.document.filler.exception;

import org.apache.commons.io.FilenameUtils;

public class DocumentNotSupported extends RuntimeException {
	
	private static final long serialVersionUID = -9145463659875596496L;

	public DocumentNotSupported( String fileName ) {
		super( "The extension " + FilenameUtils.getExtension( fileName ) + " it's NOT supported by the existing implementations of IDocumentFiller" );
	}

}
