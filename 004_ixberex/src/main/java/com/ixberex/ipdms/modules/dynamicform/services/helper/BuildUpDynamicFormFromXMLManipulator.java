package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;

/**
 * This will destroy all ids found in the harvested object
 */
public class BuildUpDynamicFormFromXMLManipulator implements IObjectManipulator<DynamicFormTemplate> {

	@Override
	public DynamicFormTemplate manipulate(DynamicFormTemplate object) throws GenericInteropException {
		// The ids are cleared so the object read from XML does not carry over ids.
		DynamicFormHelper.clearIds(object);
		return object;
	}

}
