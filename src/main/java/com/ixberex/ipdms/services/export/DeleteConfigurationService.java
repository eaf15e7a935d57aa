package com.ixberex.ipdms.services.export;

/**
 * Removes the stored configuration objects, for example before an import.
 */
public interface DeleteConfigurationService {

	/**
	 * Deletes all configuration object in database
	 * @throws Exception
	 */
	public void deleteAll() throws Exception;

}
