package com.ixberex.ipdms.io.services;

import java.util.List;

/**
 * Callers pass the full folder path; the service stores folders as plain strings.
 */
public interface RegisteredExternalFoldersService {

	/**
	 * This is the full path of the folder.
	 * @param folder
	 */
	void registerExternalFolder(String folder);

	/**
	 * @return A list of registered folders.
	 */
	List<String> getExternalFolders();
}
