/*
 * Wraps a failure raised while saving an uploaded file and copies the upload's id, description and
 * file name so a handler can report which file failed.
 */
package com.ixberex.ipdms.domain.business.exception;

import com.ixberex.agora.io.file.upload.IFileUpload;

public class DocumentSavingException extends DocumentException {
	private static final long serialVersionUID = -1770039584752545818L;
	private long id;
	private String description;
	private String filename;
	/**
	 * With a null upload the cause is still kept, but id stays 0 and description and filename stay
	 * null.
	 */
	public DocumentSavingException(Throwable e, IFileUpload fileUpload) {
		super(e);
		if (fileUpload != null) {
			this.id = fileUpload.getId();
			this.description = fileUpload.getDescription();
			this.filename = fileUpload.getFileName();
		}
	}
	public long getId() {
		return id;
	}
	public String getDescription() {
		return description;
	}
	public String getFilename() {
		return filename;
	}	
}
