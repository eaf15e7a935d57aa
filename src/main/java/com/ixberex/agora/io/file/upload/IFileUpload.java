/*
 * Describes an uploaded file for callers: its bytes, size and names, editable metadata such as
 * document number, comment and description, and flags for emptiness, validity, newness and unsaved
 * changes.
 */
package com.ixberex.agora.io.file.upload;

import java.io.IOException;

public interface IFileUpload {
	/**
	 * Reading the content is declared to throw IOException, so callers that load the bytes must
	 * handle it.
	 */
	byte[] getFileData() throws IOException;
	long getFileSize();
	/**
	 * apenas o nome do arquivo
	 */
	String getFileName();
	String getTmpFilename();
	void setTmpFilename(String filePath);
	boolean isFormFileEmpty();
	boolean isValidFormFile();
	String getNumeroDocumento();
	void setNumeroDocumento(String numeroDocumento);
	String getComment();
	void setComment(String comment);
	String getDescription();
	void setDescription(String description);
	long getId();
	boolean isNewFile();
	boolean isDirty();
	void setDirty(boolean value);
	String getWebappRelativeFilename();
}
