package com.ixberex.ipdms.comum.document.filler;

import com.ixberex.ipdms.comum.document.filler.exception.DocumentFillingException;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collection;

/**
 * Interface representing a document that can be filled up with specific data.
 * This interface contains methods that are common in all existing fillers.
 * For specific implementations use the respective implementation of this interface
 */
public interface IDocumentFiller {

	/**
	 * Return the original file this filler was created from
	 * 
	 * @return the original file
	 */
	public File getFile();
	
	/**
	 * Fill with specific data given by the data transfer objects
	 * @param data
	 * @throws DocumentFillingException
	 */
	public int fillWith(Object... data) throws DocumentFillingException;
	
	/**
	 * Fill with a dynamic form instance.
	 * @param dynamicFormInstance
	 */
	public int fillWith(IDynamicFormInstance dynamicFormInstance);
	/**
	 * Fill with specific data given by the collection of dynamicFormInstance
	 * @param dynamicFormInstance
	 * @throws DocumentFillingException
	 */
	public int fillWith(Collection<IDynamicFormInstance> dynamicFormInstance) throws DocumentFillingException;
	
	/**
	 * Sets a custom document property, replacing any value already stored under the same name.
	 */
	public void addOrReplaceMetaProperty( String name, String value );
	
	/**
	 * In AbstractDocumentFiller a null or empty name throws NullPointerException.
	 */
	public String getMetaProperty( String name );
	
	public void save( OutputStream outputStream ) throws IOException;
	
	public void save( File fileToSave ) throws IOException;
	
	/**
	 * Takes effect at the next save. Passing null disables pagination handling.
	 */
	public void setPaginationStrategy( PaginationStrategy strategy );
	
	public void clearAllMetaProperty();
	
}
