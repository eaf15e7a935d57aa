/*
 * Contract for checking one field of a form template DTO. It is given the whole template for
 * context and an error stack to collect any problems.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.domain.business.dynamic.validator.SimpleErrorStack;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;

public interface FieldDTOValidator {

	void execute(DynamicFormTemplateDTO template, DynamicFieldTemplateDTO field, SimpleErrorStack errors);

}
