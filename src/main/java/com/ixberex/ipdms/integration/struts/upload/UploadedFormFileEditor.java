package com.ixberex.ipdms.integration.struts.upload;

import com.ixberex.ipdms.io.util.FileUploadPolicyProperties;

import java.beans.PropertyEditorSupport;
import java.io.IOException;

import org.apache.struts.upload.FormFile;
import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.PropertyEditorRegistry;
import org.springframework.web.multipart.MultipartFile;

/**
 * Binds the files that the web flows' pages upload (Spring's MultipartFile) to the form files of
 * their flow beans: the registrar of the flows' form actions, which gives each binder an editor of
 * its own. A field left without a file binds no form file.
 */
public class UploadedFormFileEditor extends PropertyEditorSupport implements PropertyEditorRegistrar {

    private final FileUploadPolicyProperties policy;

    public UploadedFormFileEditor(FileUploadPolicyProperties policy) {
        this.policy = policy;
    }

    public void registerCustomEditors(PropertyEditorRegistry registry) {
        // A new editor per registry, because PropertyEditorSupport holds the bound value in the
        // instance and would clash if binders shared one.
        registry.registerCustomEditor(FormFile.class, new UploadedFormFileEditor(policy));
    }

    @Override
    public void setValue(Object value) {
        // Values that are not a MultipartFile, including null and an existing FormFile, pass
        // through unchanged.
        if (value instanceof MultipartFile) {
            MultipartFile upload = (MultipartFile) value;
            if (upload.isEmpty()) {
                value = null;
            } else {
                try {
                    // The whole upload is read into memory. Its size is judged only afterwards,
                    // through the policy flags.
                    value = new UploadedFormFile(upload.getOriginalFilename(), upload.getContentType(), upload.getBytes(), policy);
                } catch (IOException e) {
                    // Binding reports an IllegalArgumentException from an editor as a conversion
                    // failure of the field.
                    throw new IllegalArgumentException("The upload " + upload.getOriginalFilename() + " could not be read", e);
                }
            }
        }
        super.setValue(value);
    }
}
