/*
 * Unchecked error for document metadata access, with messages for a failed read of a named
 * property and for a failed add of a property with its value.
 */
package com.ixberex.ipdms.comum.document.filler.exception;

public class DocumentMetaDataException extends RuntimeException {

	private static final long serialVersionUID = 7543391744739181383L;
	
	public DocumentMetaDataException( String description ) {
		super( description );
	}
	
	public DocumentMetaDataException( String propertyToRetrieve, Throwable t ) {
		super( "Error retrieving user definied property " + propertyToRetrieve, t );
	}
	
	public DocumentMetaDataException( String propertyToAdd, String valueToAdd, Throwable t ) {
		super( "Error adding property " + propertyToAdd + " with value " + valueToAdd, t );
	}

}
