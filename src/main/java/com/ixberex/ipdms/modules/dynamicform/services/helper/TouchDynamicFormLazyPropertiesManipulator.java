/*
 * Reads and discards one property from each field, table sub field, relation target, field
 * validator, group, group field and form validator of a template. As a result, those associations
 * have been accessed once before the same template is returned. Fields are visited first, with
 * their sub fields, relations and validators, then groups with their fields, then the form-level
 * validators. Only one sub-field level is walked, and sub fields' relations and validators are
 * not.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.transformer.IObjectManipulator;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldRelation;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;

public class TouchDynamicFormLazyPropertiesManipulator implements IObjectManipulator<DynamicFormTemplate> {

	@Override
	public DynamicFormTemplate manipulate(DynamicFormTemplate object) throws GenericInteropException {

		for (IDynamicFieldTemplate field : object.getFields()) {
			// The return value is unused; only the access matters.
			field.getLabel();
			if (field instanceof TableOfFieldsField) {
				TableOfFieldsField tf = (TableOfFieldsField) field;
				for (IDynamicFieldTemplate df : tf.getFields()) {
					df.getLabel();
				}
			}
			for (DynamicFieldRelation r : field.getRelations()) {
				// Goes through the relation to its affected field and reads that field's id. A
				// relation with a null affected field would throw here.
				r.getAffectedField().getId();
			}
			for (DynamicValidator v : field.getValidators()) {
				v.getId();
			}
		}

		for (DynamicGroupField group : object.getGroups()) {
			group.getLabel();
			for (IDynamicFieldTemplate f : group.getFields()) {
				f.getLabel();
			}
		}
		for (DynamicValidator val : object.getValidators()) {
			// Form-level validators are read through getClassString(), while field validators are
			// read through getId().
			val.getClassString();
		}
		return object;
	}

}
