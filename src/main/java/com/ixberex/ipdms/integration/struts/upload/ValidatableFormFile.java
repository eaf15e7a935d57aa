/*
 * Declares a Struts form file that also reports type and size validity.
 */
package com.ixberex.ipdms.integration.struts.upload;

import org.apache.struts.upload.FormFile;

public interface ValidatableFormFile extends FormFile {
    public boolean isInvalidType();
    public boolean isInvalidSize();
}
