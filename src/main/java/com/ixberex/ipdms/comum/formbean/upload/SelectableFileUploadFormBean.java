/*
 * Adds a selected flag, false by default, to SimpleFileUploadFormBean. Its factory wraps a file on
 * disk in DiskFileForm and sets the description and id, but not the comment.
 */
package com.ixberex.ipdms.comum.formbean.upload;

import java.io.File;

public class SelectableFileUploadFormBean extends SimpleFileUploadFormBean implements ISelectableFileUploadFormBean {

    private static final long serialVersionUID = -440396079463465617L;

    private boolean selected;

    /**
     * Does not check the file for null. A null file makes DiskFileForm throw NullPointerException.
     * An id of 0 yields a bean that isNewFile reports as new.
     */
    public static ISelectableFileUploadFormBean getUploadFileImpl(File file, String description, long id) {
        SelectableFileUploadFormBean formBean = new SelectableFileUploadFormBean();
        formBean.setFormFile(new DiskFileForm(file));
        formBean.setDescription(description);
        formBean.setId(id);
        return formBean;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * @see com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean#setSelected(boolean)
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
