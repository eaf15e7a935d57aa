package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;

import java.util.TreeSet;

/**
 * This will destroy all ids found in the harvested object
 */
public class BuildUpDynamicFormFromXMLManipulator implements IObjectManipulator<DynamicFormTemplate> {

	@Override
	public DynamicFormTemplate manipulate(DynamicFormTemplate object) throws GenericInteropException {
		// The ids are cleared so the object read from XML does not carry over ids.
		DynamicFormHelper.clearIds(object);
		// XStream reads the implicit sets back as HashSets; the form keeps its fields and groups,
		// and a table its fields, sorted.
		object.setFields(new TreeSet<IDynamicFieldTemplate>(object.getFields()));
		for (IDynamicFieldTemplate field : object.getFields())
			if (field instanceof TableOfFieldsField)
				((TableOfFieldsField) field).setFields(new TreeSet<IDynamicFieldTemplate>(((TableOfFieldsField) field).getFields()));
		if (object.getGroups() != null)
			object.setGroups(new TreeSet<DynamicGroupField>(object.getGroups()));
		return object;
	}

}
