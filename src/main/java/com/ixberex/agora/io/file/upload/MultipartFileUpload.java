/*
 * Adapts a Spring MultipartFile to the IMultipartFileUpload contract: the file's bytes, original
 * name and size are read straight from the wrapped file, and a free-text description is kept
 * alongside it. A file must be given through setFile before getFileData, getFileName or
 * getFileSize are called, because those getters dereference it without a check.
 */
package com.ixberex.agora.io.file.upload;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

public class MultipartFileUpload implements IMultipartFileUpload {

	private MultipartFile file;
        private String description;

	public MultipartFile getFile() {
		return file;
	}

	public void setFile(MultipartFile file) {
		this.file = file;
	}

    public byte[] getFileData() throws IOException {
        return getFile().getBytes();
    }

    public String getFileName() {
        return getFile().getOriginalFilename();
    }

    public long getFileSize() {
        return getFile().getSize();
    }

    public String getTmpFilename() {
        return null;
    }

    public void setTmpFilename(String tmpFilename) {
    }

    /**
     * Checks for null before asking the size, so an upload with no file counts as empty instead of
     * throwing; a zero-byte file also counts as empty.
     */
    public boolean isFormFileEmpty() {
        return (getFile() == null || getFile().getSize() == 0);
    }

    public boolean isValidFormFile() {
        return false;
    }

    public String getNumeroDocumento() {
        return null;
    }

    public void setNumeroDocumento(String numeroDocumento) {
    }

    public String getComment() {
        return null;
    }

    public void setComment(String comment) {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getId() {
        return 0;
    }

    public boolean isNewFile() {
        return false;
    }

    public boolean isDirty() {
       return false;
    }

    public void setDirty(boolean dirty) {
    }

    public String getWebappRelativeFilename() {
        return null;
    }

}
