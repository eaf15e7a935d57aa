/*
 * Holds a Struts FormFile together with an id, description, comment, document number, temp and
 * webapp-relative filenames, and a dirty flag. getFileSize, getFileData and getFileName delegate
 * to the current FormFile, so they throw NullPointerException until one is set. The nested
 * DiskFileForm adapts a java.io.File, or a byte array written to a temp file, to the FormFile
 * contract. This lets files already on disk go through the same code as uploaded ones. An id of 0
 * means a new file: isNewFile tests for it and setNewFile restores it.
 */
package com.ixberex.ipdms.comum.formbean.upload;

import com.ixberex.ipdms.integration.struts.upload.ReplaceableFormFile;
import com.ixberex.ipdms.integration.struts.upload.ValidatableFormFile;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.helper.FileEngineHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.struts.upload.FormFile;

public class SimpleFileUploadFormBean implements IFileUploadFormBean {

    private static final long serialVersionUID = 1828159610816199580L;

    /**
     * 0 marks a file not yet stored. Any other value identifies an existing one.
     */
    private long id;

    /**
     * Only stored and returned. Nothing in this class fills it.
     */
    private String tmpFilename;

    private String webappRelativeFilename;

    /**
     * Transient, so after deserialization it is null. isFormFileEmpty then returns true and the
     * delegating file getters throw, while the other fields survive.
     */
    private transient FormFile formFile;

    private String description;

    private String comment;
    
    private String numeroDocumento;

    /**
     * Only stored and returned. No method in this class sets or reads it.
     */
    private boolean dirty;

    public SimpleFileUploadFormBean() {
        super();
    }

    /**
     * Factory method: wraps the file in a new DiskFileForm, stored into the FormFile field of this implementation.
     * 
     * @throws IOException
     *             if file is null
     */
    public static IFileUploadFormBean getSimpleFileImpl(File file, String description, String comment, long id) throws IOException {
        // Turns a null file into a checked IOException. Without this check, DiskFileForm would
        // throw NullPointerException instead.
        if (file == null) {
            throw new IOException("Cannot createDTO a DiskFileForm from a null File");
        }
        SimpleFileUploadFormBean formBean = new SimpleFileUploadFormBean();
        formBean.setFormFile(new DiskFileForm(file));
        formBean.setDescription(description);
        formBean.setComment(comment);
        formBean.setId(id);
        return formBean;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IFileUploadFormBean#getFormFile()
     */
    public FormFile getFormFile() {
        return formFile;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IFileUploadFormBean#setFormFile(org.apache.struts.upload.FormFile)
     */
    public void setFormFile(FormFile formFile) {
        this.formFile = formFile;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTmpFilename() {
        return tmpFilename;
    }

    public void setTmpFilename(String tmpFilename) {
        this.tmpFilename = tmpFilename;
    }

    public String getWebappRelativeFilename() {
        return webappRelativeFilename;
    }

    /**
     * Protected, so only subclasses and classes in this package can set it. The webapp factory in
     * ReplaceableFileUploadFormBean goes through here.
     */
    protected void setWebappRelativeFilename(String webappRelativeFilename) {
        this.webappRelativeFilename = webappRelativeFilename;
    }

    public boolean isFormFileEmpty() {
        // True when there is no FormFile or the FormFile reports zero bytes. A DiskFileForm over a
        // missing file also counts as empty, since File.length() returns 0 for it.
        return formFile == null || formFile.getFileSize() == 0;
    }

    public boolean isValidFormFile() {
        // Only a ValidatableFormFile can report size or type problems. Any other FormFile, and a
        // null formFile (which fails instanceof), is treated as valid.
        if (formFile instanceof ValidatableFormFile) {
            ValidatableFormFile vFile = (ValidatableFormFile) formFile;
            return !vFile.isInvalidSize() && !vFile.isInvalidType();
        }
        else {
            return true;
        }
    }

    public boolean isNewFile() {
        return id == 0;
    }

    public String getNumeroDocumento() {
        return numeroDocumento;
    }

    public void setNumeroDocumento(String numeroDocumento) {
        this.numeroDocumento = numeroDocumento;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /* ************************************* INNER CLASS ************************************* */

    protected static final class DiskFileForm implements ReplaceableFormFile {

        /**
         * Holds the file-name extension, not a MIME type: for example "pdf" for report.pdf. Both
         * constructors and replaceWithFile set it from a name.
         */
        private String contentType;

        private String filename;

        /**
         * The backing disk file. Size, data and stream are read from it at each call, so they
         * follow later changes to the file.
         */
        private File file;

        public DiskFileForm(byte[] fileContent, String filename) {
            // Writes the bytes to a temp file created through FileEngineHelper on the default
            // engine. An IOException is rethrown as a RuntimeException, so a failed write aborts
            // construction without a checked exception.
            try {
                FileEngineHelper fileEngineHelper = new FileEngineHelper(FileManagerFactory.getDefaultEngine());
                File tmpFile = fileEngineHelper.createTmpFile(filename);
                FileUtils.writeByteArrayToFile(tmpFile, fileContent);
                file = tmpFile;
                this.filename = filename;
                this.contentType = FilenameUtils.getExtension(filename);
            }
            catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        public DiskFileForm(File file) {
            // Fails at once with a clear message. Otherwise the getName() call below would throw
            // anyway.
            if (file == null) {
                throw new NullPointerException("Can not instantiate DiskFileForm for a null file");
            }

            this.contentType = FilenameUtils.getExtension(file.getName());
            this.file = file;
            this.filename = file.getName();
        }

        /**
         * @see org.apache.struts.upload.FormFile#destroy()
         */
        public void destroy() {
        }

        /**
         * @see org.apache.struts.upload.FormFile#getContentType()
         */
        public String getContentType() {
            return contentType;
        }

        /**
         * @throws IOException
         * @throws FileNotFoundException
         * @see org.apache.struts.upload.FormFile#getFileData()
         */
        public byte[] getFileData() throws FileNotFoundException, IOException {
            return FileUtils.readFileToByteArray(file);
        }

        /**
         * @see org.apache.struts.upload.FormFile#getFileName()
         */
        public String getFileName() {
            return filename;
        }

        /**
         * @see org.apache.struts.upload.FormFile#getFileSize()
         */
        public int getFileSize() {
            // Read from disk on each call. setFileSize below has no effect on it.
            return (int) file.length();
        }

        /**
         * @throws IOException
         * @throws FileNotFoundException
         * @see org.apache.struts.upload.FormFile#getInputStream()
         */
        public InputStream getInputStream() throws FileNotFoundException, IOException {
            // Opens a new stream on each call. The caller owns the stream and must close it.
            return new FileInputStream(file);
        }

        /**
         * @see org.apache.struts.upload.FormFile#setContentType(java.lang.String)
         */
        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        /**
         * @see org.apache.struts.upload.FormFile#setFileName(java.lang.String)
         */
        public void setFileName(String fileName) {
            this.filename = fileName;
        }

        /**
         * @see org.apache.struts.upload.FormFile#setFileSize(int)
         */
        public void setFileSize(int fileSize) {
            // Does nothing, because the size always comes from the backing file.
            return;
        }

        /**
         * Points to the new file, keeping the current base name with the new file's extension.
         */
        public void replaceWithFile(File newFile) {
            this.file = newFile;
            // Example: filename "report.doc" replaced with "/tmp/x123.pdf" becomes "report.pdf",
            // and contentType becomes "pdf".
            this.filename = FilenameUtils.getBaseName(filename) + FilenameUtils.EXTENSION_SEPARATOR_STR + FilenameUtils.getExtension(newFile.getName());
            this.contentType = FilenameUtils.getExtension(newFile.getName());
        }

        /**
         * A file read from disk is never rejected for its size.
         * 
         * @return always false
         */
        public boolean isInvalidSize() {
            return false;
        }

        /**
         * A file read from disk is never rejected for its type.
         * 
         * @return always false
         */
        public boolean isInvalidType() {
            return false;
        }

    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IFileUploadFormBean#setNewFile()
     */
    public void setNewFile() {
        // Resets only the id, so isNewFile becomes true. The FormFile, description and the other
        // fields keep their values.
        this.id = 0;
    }

    public long getFileSize() {
        // Widens the FormFile's int size to long. Throws NullPointerException when no FormFile is
        // set.
        return (long) getFormFile().getFileSize();
    }

    public byte[] getFileData() throws IOException {
        // For a DiskFileForm, this reads the whole backing file into memory.
        return getFormFile().getFileData();
    }

    public String getFileName() {
        // Returns the FormFile's current name. After replaceWithFile, this is the old base name
        // with the new extension.
        return getFormFile().getFileName();
    }

}
