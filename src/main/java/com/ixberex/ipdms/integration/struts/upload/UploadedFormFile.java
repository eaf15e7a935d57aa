package com.ixberex.ipdms.integration.struts.upload;

import com.ixberex.ipdms.io.util.FileUploadPolicyProperties;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * A file that a page uploaded, as the form file of the upload beans: its content is kept (the
 * upload itself ends with the request), it is flagged when the upload policy refuses its size or
 * its content type, and it may be replaced by another file of the disk (its PDF, its copy with a
 * bar code).
 */
public class UploadedFormFile implements ReplaceableFormFile {

    private String fileName;

    private String contentType;

    /**
     * Becomes null once replaceWithFile runs; from then on reads go to file.
     */
    private byte[] data;

    /** the file that replaced the upload, if any */
    private File file;

    private final boolean invalidSize;

    private final boolean invalidType;

    /**
     * An empty list of accepted content types accepts every type.
     */
    public UploadedFormFile(String fileName, String contentType, byte[] data, FileUploadPolicyProperties policy) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.data = data;
        // Both flags are fixed from the original upload and keep their values after
        // replaceWithFile.
        this.invalidSize = data.length > policy.getMaxFileSizeInBytes();
        this.invalidType = !policy.getAcceptedContentTypes().isEmpty()
                && !policy.getAcceptedContentTypes().contains(contentType);
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getFileSize() {
        // Read from disk on each call once the upload is replaced.
        return file != null ? (int) file.length() : data.length;
    }

    /**
     * The size follows the content.
     */
    public void setFileSize(int fileSize) {
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getFileData() throws IOException {
        // Returns the held array itself, not a copy, so a caller's changes show in later reads.
        return file != null ? FileUtils.readFileToByteArray(file) : data;
    }

    public InputStream getInputStream() throws IOException {
        return new ByteArrayInputStream(getFileData());
    }

    public void destroy() {
        // After destroy, size and data read empty unless the upload was replaced. A replacing file
        // is not deleted.
        data = new byte[0];
    }

    public boolean isInvalidSize() {
        return invalidSize;
    }

    public boolean isInvalidType() {
        return invalidType;
    }

    /**
     * The name keeps its base and takes the new file's extension ("contrato.doc" replaced by a PDF
     * becomes "contrato.pdf").
     */
    public void replaceWithFile(File newFile) {
        this.file = newFile;
        this.data = null;
        // getBaseName also drops any directory part that came with the uploaded name.
        this.fileName = FilenameUtils.getBaseName(fileName) + FilenameUtils.EXTENSION_SEPARATOR_STR
                + FilenameUtils.getExtension(newFile.getName());
    }
}
