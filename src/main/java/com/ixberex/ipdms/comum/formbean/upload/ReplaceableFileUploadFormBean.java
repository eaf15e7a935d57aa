/*
 * Adds a toDelete flag, false by default, to SimpleFileUploadFormBean. Two factories wrap a file
 * on disk in DiskFileForm. The webapp factory also records a webapp-relative filename. Neither
 * factory sets a comment, so the comment stays null.
 */
package com.ixberex.ipdms.comum.formbean.upload;

import java.io.File;

public class ReplaceableFileUploadFormBean extends SimpleFileUploadFormBean implements IReplaceableFileUploadFormBean {

    private static final long serialVersionUID = -5108819981271691057L;

    private boolean toDelete;

    /**
     * Unlike the parent's getSimpleFileImpl, this does not check for a null file. A null file
     * reaches DiskFileForm, which throws NullPointerException rather than IOException. An id of 0
     * leaves the bean counted as new by isNewFile.
     */
    public static IReplaceableFileUploadFormBean getSimpleFileImpl(File file, String description, long id) {
        ReplaceableFileUploadFormBean formBean = new ReplaceableFileUploadFormBean();
        formBean.setFormFile(new DiskFileForm(file));
        formBean.setDescription(description);
        formBean.setId(id);
        return formBean;
    }

    /**
     * webappFile is the disk file that data is read from. webappRelativeFilename is only kept as a
     * string, through the parent's protected setter, which this subclass may call.
     */
    public static IReplaceableFileUploadFormBean getWebappFileImpl(File webappFile, String webappRelativeFilename, String description, long id) {
        ReplaceableFileUploadFormBean formBean = new ReplaceableFileUploadFormBean();
        formBean.setWebappRelativeFilename(webappRelativeFilename);
        formBean.setFormFile(new DiskFileForm(webappFile));
        formBean.setDescription(description);
        formBean.setId(id);
        return formBean;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean#isToDelete()
     */
    public boolean isToDelete() {
        return toDelete;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean#setToDelete(boolean)
     */
    public void setToDelete(boolean toDelete) {
        this.toDelete = toDelete;
    }
}
