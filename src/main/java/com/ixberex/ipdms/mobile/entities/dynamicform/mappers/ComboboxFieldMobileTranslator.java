/*
 * Translates combobox fields by supplying ComboboxField and FieldType.COMBOBOX to
 * StandardMobileTranslator, with no extra properties; its constructor is protected.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.ComboboxField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import org.dozer.Mapper;

public class ComboboxFieldMobileTranslator extends StandardMobileTranslator<ComboboxField> {

	protected ComboboxFieldMobileTranslator(Mapper mapper) {
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return ComboboxField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.COMBOBOX;
	}

}
