package com.ixberex.ipdms.io.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulates the file upload policy settings, such as valid file types and sizes.
 */
public class FileUploadPolicyProperties {

	/** the maximum file size (MB) that can be uploaded */
	private int maxFileSize;

	/**
	 * Starts empty rather than null so callers can read it before any setter runs.
	 */
	private List<String> acceptedContentTypes = new ArrayList<String>();

	/** Description of the valid file types */
	private String validTypesDescription;

	/** The list of extensions that should be handled as "system extensions". e.g .tmp */
	private List<String> systemExtensions = new ArrayList<String>();

	/**
	 * @return the maxFileSize
	 */
	public int getMaxFileSize() {
		return maxFileSize;
	}

	/**
	 * @param maxFileSize
	 *            the maxFileSize to set
	 */
	public void setMaxFileSize(int maxFileSize) {
		this.maxFileSize = maxFileSize;
	}

	public long getMaxFileSizeInBytes() {
		// The long literals make the multiplication use long arithmetic, so large megabyte values
		// do not overflow int; 5 MB gives 5242880 bytes.
		return maxFileSize * 1024L * 1024L;
	}

	/**
	 * @return the acceptedContentTypes
	 */
	public List<String> getAcceptedContentTypes() {
		return acceptedContentTypes;
	}

	/**
	 * @param acceptedContentTypes
	 *            the acceptedContentTypes to set
	 */
	public void setAcceptedContentTypes(List<String> acceptedContentTypes) {
		this.acceptedContentTypes = acceptedContentTypes;
	}

	/**
	 * @return the validTypesDescription
	 */
	public String getValidTypesDescription() {
		return validTypesDescription;
	}

	/**
	 * @param validTypesDescription
	 *            the validTypesDescription to set
	 */
	public void setValidTypesDescription(String validTypesDescription) {
		this.validTypesDescription = validTypesDescription;
	}

	/**
	 * @return the systemExtensions
	 */
	public List<String> getSystemExtensions() {
		return systemExtensions;
	}

	/**
	 * @param systemExtensions
	 *            the systemExtensions to set
	 */
	public void setSystemExtensions(List<String> systemExtensions) {
		this.systemExtensions = systemExtensions;
	}

}
