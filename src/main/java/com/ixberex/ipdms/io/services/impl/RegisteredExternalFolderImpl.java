/*
 * Keeps registered external folder paths in an in-memory list, in insertion order with duplicates
 * allowed; getExternalFolders returns that same list, so any change a caller makes to it changes
 * the registry.
 */
package com.ixberex.ipdms.io.services.impl;

import com.ixberex.ipdms.io.services.RegisteredExternalFoldersService;

import java.util.ArrayList;
import java.util.List;

public class RegisteredExternalFolderImpl implements RegisteredExternalFoldersService {

	private List<String> externalFolders = new ArrayList<String>();

	public RegisteredExternalFolderImpl() {
		externalFolders = new ArrayList<String>();
	}

	@Override
	public void registerExternalFolder(String folder) {
		externalFolders.add(folder);
	}

	@Override
	public List<String> getExternalFolders() {
		return externalFolders;
	}

}
