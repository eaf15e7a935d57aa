package com.ixberex.ipdms.io.email.util;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public final class EmailUtil {

	/**
	 * Email 'eml' file extension
	 */
	public final static String EML_EXTENSION = "eml";

	/**
	 * Microsoft Email file extension
	 */
	public final static String MSG_EXTENSION = "msg";

	/**
	 * True only for "eml" or "msg" extensions, compared ignoring case; a name with no extension
	 * gives false.
	 */
	public static boolean isEmailFile(File file) {

		String extension = FilenameUtils.getExtension(file.getName());
		if (extension.equalsIgnoreCase(EML_EXTENSION) || extension.equalsIgnoreCase(MSG_EXTENSION)) {
			// support eml & msg files
			return true;
		}

		return false;
	}
	
	/**
	 * Same check on a bare extension without the dot; a null extension throws.
	 */
	public static boolean isEmailFile(String extension) {

		if (extension.equalsIgnoreCase(EML_EXTENSION) || extension.equalsIgnoreCase(MSG_EXTENSION)) {
			// support eml & msg files
			return true;
		}

		return false;
	}
}
