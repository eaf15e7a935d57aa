/*
 * Object manipulator for form instances. It returns the same instance, null included, without
 * reading any of its properties.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.domain.entity.dynamic.DynamicFormInstance;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;

public class TouchDynamicFormInstanceLazyPropertiesManipulator implements IObjectManipulator<DynamicFormInstance> {

	@Override
	public DynamicFormInstance manipulate(DynamicFormInstance object) throws GenericInteropException {

		return object;
	}

}
