/*
 * Creates a new MultipartFileUpload on each call, with no file set yet.
 */
package com.ixberex.agora.io.file.upload;

public class FileUploadFactory implements IFileUploadFactory {

    public IFileUpload getMultipartFile() {
        return new MultipartFileUpload();
    }
    
}
