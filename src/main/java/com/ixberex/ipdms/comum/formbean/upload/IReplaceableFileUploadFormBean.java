/*
 * Adds a to-delete flag to the upload-bean contract.
 */
package com.ixberex.ipdms.comum.formbean.upload;

public interface IReplaceableFileUploadFormBean extends IFileUploadFormBean {

    public boolean isToDelete();

    public void setToDelete(boolean delete);
}
