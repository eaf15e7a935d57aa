/*
 * Checks uploaded files against the upload policy, which is a Spring bean looked up on first use
 * and cached in a static field. validateFileUpload has the signature of a Commons Validator rule:
 * it reads the file from the bean property, reports only the first failed check and returns false.
 * validate serves ActionErrors-based validation and may add both messages for one file. Both
 * methods cast the upload to ValidatableFormFile and let it decide whether size and type are
 * invalid; the policy object supplies only the maximum size and the allowed-types text used in the
 * messages.
 */
package com.ixberex.ipdms.integration.struts.multipart;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.struts.upload.ValidatableFormFile;
import com.ixberex.ipdms.io.util.FileUploadPolicyProperties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.Resources;

public class MultipartValidationUtils {

    /**
     * Set by initialize on the first call to either public method and reused afterwards.
     */
    private static FileUploadPolicyProperties fileUploadProperties;

    /**
     * Checks if the selected form file is valid to the configured file type and size
     *
     * @param bean    The bean validation is being performed on.
     * @param va      The <code>ValidatorAction</code> that is currently being
     *                performed.
     * @param field   The <code>Field</code> object associated with the current
     *                field being validated.
     * @param errors  The <code>ActionMessages</code> object to add errors to if
     *                any validation errors occur.
     * @param request Current request object.
     * @return true if the file has a valid size and type.
     */
    public static boolean validateFileUpload(Object bean, ValidatorAction va, Field field,
            ActionMessages errors, Validator validator,
            HttpServletRequest request) {

        initialize();

        // The label shown as the message's first argument defaults to the field key and is
        // replaced by the resource text of the field's first argument when one is configured.
        String page = field.getKey();
        if (field.getArg(0) != null) {
            page = Resources.getMessage(request, field.getArg(0).getKey());
        }

        Object multipartRequestObject;
        try {
            // PropertyUtils accepts nested and indexed property names; any lookup failure aborts
            // validation with a RuntimeException instead of a validation message.
            multipartRequestObject = PropertyUtils.getProperty(bean, field.getProperty());
        } catch (Exception e) {
            throw new RuntimeException(
                    "Error getting " + field.getProperty() + " from bean " + bean, e);
        }

        // A null property means no file was chosen, which counts as valid.
        if (multipartRequestObject != null) {
            ValidatableFormFile formFile = (ValidatableFormFile) multipartRequestObject;
            // Size is checked before type, so an oversized file of a wrong type gets only the size
            // message. Message arguments are label, file name, actual size and maximum size.
            if (formFile.isInvalidSize()) {

                errors.add(field.getKey(), new ActionMessage("errors.fileupload.invalidfilesize",
                        new String[]{page, formFile.getFileName(), toText(formFile.getFileSize()),
                                toText(fileUploadProperties.getMaxFileSizeInBytes())}));

                return false;

            } else if (formFile.isInvalidType()) {

                errors.add(field.getKey(), new ActionMessage("errors.fileupload.invalidfiletype",
                        new String[]{page, formFile.getFileName(), fileUploadProperties.getValidTypesDescription()}));

                return false;
            }
        }
        return true;
    }

    /**
     * The two checks are independent, so one file can add both the size and the type messages
     * under the same property; null uploads add nothing.
     */
    public static void validate(String propertyName, String page, IFileUpload fileUpload, ActionErrors errors) {

        initialize();

        if (fileUpload != null) {
            ValidatableFormFile formFile = (ValidatableFormFile) fileUpload;

            if (formFile.isInvalidSize()) {
                errors.add(propertyName, new ActionMessage("errors.fileupload.invalidfilesize",
                        new String[]{page, formFile.getFileName(), toText(formFile.getFileSize()),
                                toText(fileUploadProperties.getMaxFileSizeInBytes())}));
            }

            if (formFile.isInvalidType()) {
                errors.add(propertyName, new ActionMessage("errors.fileupload.invalidfiletype",
                        new String[]{page, formFile.getFileName(), fileUploadProperties
                                .getValidTypesDescription()}));
            }
        }
    }

    private static String toText(long sizeInBytes) {
        // byteCountToDisplaySize truncates to whole units, for example 1572864 bytes gives "1 MB",
        // so an actual size just over the limit can display the same text as the limit.
        return FileUtils.byteCountToDisplaySize(sizeInBytes);
    }

    private static void initialize() {
        // The lookup only happens while the cached field is still null.
        if (fileUploadProperties == null) {
            fileUploadProperties = (FileUploadPolicyProperties) SpringAppContext
                    .getBeanByName("fileUploadProperties");
        }
    }
}
