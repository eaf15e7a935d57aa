package com.ixberex.ipdms.utils;

import com.ixberex.ipdms.comum.exception.BadConfigurationException;

/**
 * Abstracao que torna possivel carregar valores associados a uma entrada de configuracao.
 * 
 */
public interface IConfigEntryHelper {

	/**
	 * Both lookups signal an unusable entry through the checked BadConfigurationException, so
	 * callers must handle or declare it.
	 */
	String getStringValue(String key) throws BadConfigurationException;
	
	boolean getBooleanValue(String key) throws BadConfigurationException;
}
