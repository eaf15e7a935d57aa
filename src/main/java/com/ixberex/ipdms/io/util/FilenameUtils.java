package com.ixberex.ipdms.io.util;

import com.ixberex.ipdms.domain.business.IVersionable;
import com.ixberex.kcms.data.conteudo.Conteudo;

import org.apache.commons.lang.StringUtils;

/**
 * Provides convenient methods to deal how the generated files should be named
 *
 */
public final class FilenameUtils {

	/**
	 * Goes between the number and the version, as in "123_2.pdf".
	 */
	private static final String VERSION_SEPARATOR = "_";

	private static final String EXTENSION_SEPARATOR = org.apache.commons.io.FilenameUtils.EXTENSION_SEPARATOR_STR;

	public static final String PDF_EXTENSION = "pdf";

	/**
	 * Generates the filename based on the given parameters
	 * 
	 * @param baseFileName
	 * @param extension
	 * @return
	 */
	public static String getFilename(final String baseFileName, final String extension) {

		// A null or empty extension returns the base name with no trailing dot; "doc" and "pdf"
		// give "doc.pdf".
		return StringUtils.isEmpty(extension) ? baseFileName : baseFileName + EXTENSION_SEPARATOR + extension;
	}

	/**
	 * Generates the filename based to the given Conteudo
	 * 
	 * @param c
	 *            the conteudo
	 * @param withVersion
	 *            should generate the filename with version
	 * @return the generated filename
	 */
	public static String getFilename(final Conteudo c, final boolean withVersion) {
		// Calls longValue and intValue on the number and version, so a null number or version
		// throws NullPointerException.
		return getFilename(c.getNumeroConteudo().longValue(), c.getVersaoConteudo().intValue(), c.getExtensao(), withVersion);
	}

	/**
	 * Generates the filename based to the given IVersionable
	 * 
	 * @param vEntity
	 *            the versionable entity
	 * @param withVersion
	 *            should generate the filename with version
	 * @return the generated filename
	 */
	public static String getFilename(final IVersionable vEntity, final String extension, final boolean withVersion) {

		return getFilename(vEntity.getNumber(), vEntity.getVersion(), extension, withVersion);
	}

	private static String getFilename(long number, int version, String extension, boolean withVersion) {

		final StringBuilder filename = new StringBuilder();
		filename.append(number);
		// A version of 0 or less is left out even when withVersion is true; number 123, version 2,
		// extension "pdf" gives "123_2.pdf", and version 0 gives "123.pdf".
		if (withVersion && version > 0) {
			filename.append(VERSION_SEPARATOR).append(version);
		}
		// The dot is always added here, so a null or empty extension gives "123." or "123.null".
		filename.append(EXTENSION_SEPARATOR).append(extension);

		return filename.toString();
	}

	/**
	 * Returns the extension for the file name
	 * 
	 * @param filename
	 * @return
	 */
	public static String getExtension(final String filename) {
		return org.apache.commons.io.FilenameUtils.getExtension(filename);
	}

	/**
	 * Returns whether the given file is a PDF
	 * 
	 * @param filename
	 * @return
	 */
	public static boolean isPDF(final String filename) {
		// The check ignores case, so "a.PDF" counts; a name with no extension gives "" and returns
		// false.
		return PDF_EXTENSION.equalsIgnoreCase(getExtension(filename));
	}

	private FilenameUtils() {

	}
}
