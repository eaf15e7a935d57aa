/*
 * Unchecked error that names the file being filled; the file must be non-null, since both
 * constructors call getAbsoluteFile on it.
 */
package com.ixberex.ipdms.comum.document.filler.exception;

import java.io.File;

public class DocumentFillingException extends RuntimeException {

	private static final long serialVersionUID = 13055016641010700L;
	
	public DocumentFillingException( File file, String detail ) {
		super( "Error while processing file: " + file.getAbsoluteFile() + ". Detail: " + detail );
	}
	
	public DocumentFillingException( File file, Throwable t ) {
		super( "Error while processing file: " + file.getAbsoluteFile(), t );
	}

}
