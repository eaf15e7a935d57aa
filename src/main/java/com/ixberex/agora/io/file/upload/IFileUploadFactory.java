/*
 * Supplies IFileUpload instances through its single factory method, getMultipartFile.
 */
package com.ixberex.agora.io.file.upload;

public interface IFileUploadFactory {
	IFileUpload getMultipartFile();
}
