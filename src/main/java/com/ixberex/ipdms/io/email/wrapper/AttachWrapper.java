package com.ixberex.ipdms.io.email.wrapper;

import java.io.File;

/**
 * An attachment read from an e-mail: its name in the message and the file it was written to.
 */
public class AttachWrapper {

	private final String name;
	private final File file;

	/**
	 * The name is kept apart from the file, so the file's own name need not match it.
	 */
	public AttachWrapper(String name, File file) {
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
