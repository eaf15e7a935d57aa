package com.ixberex.ipdms.io.util;

import java.io.File;

/**
 * A file to put in a zip under the given entry name, which may differ from its name on disk.
 */
public class FileToZip {

	private final String name;

	/**
	 * Source of the bytes; its own name is not used inside the zip.
	 */
	private final File file;

	public FileToZip(String name, File file) {
		this.name = name;
		this.file = file;
	}

	public String getName() {
		return name;
	}

	public File getFile() {
		return file;
	}
}
