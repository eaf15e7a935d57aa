package com.ixberex.ipdms.modules.dynamicform.services.export;

import com.ixberex.ipdms.modules.dynamicform.services.exception.ImportExportDynamicFormException;

import java.io.File;
import java.io.IOException;

/**
 * Writes all instances of one template to a temporary file and returns it.
 */
public interface IExportInstancesService {

    /**
     * Export the instances of a dynamic form template to a file
     *
     * @param templateId
     *            id of the template whose instances are exported
     */
    File export(long templateId) throws ImportExportDynamicFormException, IOException;
}
