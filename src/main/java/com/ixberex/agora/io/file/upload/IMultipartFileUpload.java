/*
 * Extends IFileUpload with read and replace access to the wrapped Spring MultipartFile.
 */
package com.ixberex.agora.io.file.upload;

import org.springframework.web.multipart.MultipartFile;

public interface IMultipartFileUpload extends IFileUpload {
	MultipartFile getFile();
	void setFile(MultipartFile file);
}
