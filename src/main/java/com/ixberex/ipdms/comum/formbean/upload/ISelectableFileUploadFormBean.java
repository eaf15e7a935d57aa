/*
 * Adds a selection flag to the upload-bean contract.
 */
package com.ixberex.ipdms.comum.formbean.upload;

public interface ISelectableFileUploadFormBean extends IFileUploadFormBean {
    public boolean isSelected();

    public void setSelected(boolean selected);

}
