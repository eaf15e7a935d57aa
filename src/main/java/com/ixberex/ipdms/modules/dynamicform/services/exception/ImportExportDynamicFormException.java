/*
 * Exception wrapping a failure during dynamic form import or export; ExportInstancesXMLUtil throws
 * it around manipulator and I/O errors, keeping the original cause.
 */
package com.ixberex.ipdms.modules.dynamicform.services.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class ImportExportDynamicFormException extends IpdmsRuntimeException {

    private static final long serialVersionUID = -4950506213531089367L;

    public ImportExportDynamicFormException(String message, Throwable exception) {
        super(message, exception);
    }

    public ImportExportDynamicFormException(Throwable exception) {
        super(exception);
    }
}
