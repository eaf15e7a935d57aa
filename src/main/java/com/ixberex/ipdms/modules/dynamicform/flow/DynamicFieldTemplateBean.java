/*
 * Wraps one field template for editing. The constructor keeps the original, makes a property copy
 * with commons-beanutils cloneBean for the user to change, and turns the field's relation,
 * validator, option and inner-field sets into lists that editing pages can bind to. Edits land on
 * the copy and the lists, while getOriginalField still returns the untouched template.
 */
package com.ixberex.ipdms.modules.dynamicform.flow;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldRelation;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.commons.beanutils.BeanUtils;

public class DynamicFieldTemplateBean implements Serializable {
	private static final long serialVersionUID = 4508171245728021037L;

	private IDynamicFieldTemplate originalField;
	private IDynamicFieldTemplate field;

	private List<DynamicFieldRelation> relations;
	private List<DynamicValidator> validators;
	private List<OptionValue> optionValues;
	private List<IDynamicFieldTemplate> tableFields;

	public DynamicFieldTemplateBean(IDynamicFieldTemplate fieldToEdit) {
		originalField = fieldToEdit;
		try {
			// cloneBean makes a new instance and copies properties, so property values that are
			// objects are shared with the original rather than duplicated.
			field = (IDynamicFieldTemplate) BeanUtils.cloneBean(fieldToEdit);
		} catch (Exception e) {
			// Any failure of the copy is rethrown unchecked, so the constructor declares no
			// checked exceptions.
			throw new RuntimeException("Error while cloning IFieldTemplate for editing in DefineDynamicForm process", e);
		}
		relations = (List<DynamicFieldRelation>) toList(fieldToEdit.getRelations());
		validators = (List<DynamicValidator>) toList(fieldToEdit.getValidators());
		// optionValues and tableFields stay null unless the field is of the matching kind.
		if (fieldToEdit instanceof OptionField) {
			optionValues = (List<OptionValue>) toList(((OptionField) fieldToEdit).getOptions());
		}
		if (fieldToEdit instanceof TableOfFieldsField) {
			tableFields = (List<IDynamicFieldTemplate>) toList(((TableOfFieldsField) fieldToEdit).getFields());
		}
	}

	/**
	 * A null set gives an empty list, so relations and validators are never null after
	 * construction.
	 */
	private List<?> toList(Set<?> set) {
		if (set != null) {
			return new ArrayList(set);
		} else {
			return new ArrayList();
		}
	}

	public IDynamicFieldTemplate getField() {
		return field;
	}

	public void setField(IDynamicFieldTemplate field) {
		this.field = field;
	}

	public List<DynamicFieldRelation> getRelations() {
		return relations;
	}

	public void setRelations(List<DynamicFieldRelation> relations) {
		this.relations = relations;
	}

	public List<DynamicValidator> getValidators() {
		return validators;
	}

	public void setValidators(List<DynamicValidator> validators) {
		this.validators = validators;
	}

	public List<OptionValue> getOptionValues() {
		return optionValues;
	}

	public void setOptionValues(List<OptionValue> optionValues) {
		this.optionValues = optionValues;
	}

	public List<IDynamicFieldTemplate> getTableFields() {
		return tableFields;
	}

	public void setTableFields(List<IDynamicFieldTemplate> tableFields) {
		this.tableFields = tableFields;
	}
	
	public IDynamicFieldTemplate getOriginalField() {
		return originalField;
	}
}
