/*
 * Extends IFileUpload with read and write access to a Struts FormFile, and with a call that marks
 * the bean as holding a new file.
 */
package com.ixberex.ipdms.comum.formbean.upload;

import com.ixberex.agora.io.file.upload.IFileUpload;

import java.io.Serializable;

import org.apache.struts.upload.FormFile;

public interface IFileUploadFormBean extends IFileUpload, Serializable {
    public FormFile getFormFile();

    public void setFormFile(FormFile formFile);

    /**
     * make this a NEW file: i.e. id = 0
     */
    public void setNewFile();

}
