/*
 * Takes a folder relative to the web application, resolves it through DirectoryUtil to the working
 * folder handed to SimpleFileEngine, and keeps the relative form for getWebappSubFolder.
 */
package com.ixberex.ipdms.io.file.engine;

import com.ixberex.ipdms.io.util.DirectoryUtil;

import java.io.FileNotFoundException;

public class WebappFileEngine extends SimpleFileEngine {

	private String webappSubFolder;
	public WebappFileEngine(String workingFolder) {
		super(getFullWebappSubfolder(workingFolder));
		this.webappSubFolder = this.clearFolderString(workingFolder);
	}
	public WebappFileEngine(String workingFolder, String tmpFolder) {
		super(getFullWebappSubfolder(workingFolder), tmpFolder);
		this.webappSubFolder = this.clearFolderString(workingFolder);
	}
	
	/**
	 * The lookup sits in a static helper because the superclass call must come first in the
	 * constructor, which leaves no place to catch its checked exception.
	 */
	private static String getFullWebappSubfolder(String relativeFolder) {
		try {
			return DirectoryUtil.getWebappRealPath(relativeFolder);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	@Override
	public boolean isInsideWebapp() {
		return true;
	}
	/** {@inheritDoc} */
	@Override
	public String getWebappSubFolder() {
		return this.webappSubFolder;
	}
	
}
