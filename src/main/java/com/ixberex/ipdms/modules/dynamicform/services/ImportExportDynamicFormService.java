/*
 * Declares XML round-tripping of form templates. Export writes a DynamicFormTemplate to a File,
 * and import reads one back, reporting a DuplicatedIdExternoException apart from general
 * import/export failures.
 */
package com.ixberex.ipdms.modules.dynamicform.services;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.exception.DuplicatedIdExternoException;
import com.ixberex.ipdms.modules.dynamicform.services.exception.ImportExportDynamicFormException;

import java.io.File;

public interface ImportExportDynamicFormService {

	File exportToXml(DynamicFormTemplate form) throws ImportExportDynamicFormException;
	
	DynamicFormTemplate importFromXml(File xmlFile) throws ImportExportDynamicFormException, DuplicatedIdExternoException;
	
}
