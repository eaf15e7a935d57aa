/*
 * Turns one domain object of type T into a file through getFoXml.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.service;

import java.io.File;

public interface GenerateFoXml<T> {

	public File getFoXml(T object) throws Exception;
	
	
}
