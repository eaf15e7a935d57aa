/*
 * Struts sets configFile from the multipart request, and the action then reads it through
 * getConfigFile.
 */
package com.ixberex.ipdms.administration.action.export;

import org.apache.struts.action.ActionForm;
import org.apache.struts.upload.FormFile;

/**
 * Upload form of an import: the file sent.
 */
public class ImportConfigurationForm extends ActionForm {

	private static final long serialVersionUID = -4402950618137765093L;

	/**
	 * Transient: a serialized form loses the upload, which comes back as null.
	 */
	private transient FormFile configFile;

	public FormFile getConfigFile() {
		return configFile;
	}

	public void setConfigFile(FormFile configFile) {
		this.configFile = configFile;
	}
}
