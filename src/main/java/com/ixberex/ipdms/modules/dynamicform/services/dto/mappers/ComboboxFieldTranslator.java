/*
 * Fits combobox fields into the StandardTranslator domain–DTO mapping, naming ComboboxField as the
 * domain class and FieldType.COMBOBOX as the type; no extra-property hook is overridden, so only
 * the base mapping applies.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.ComboboxField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import org.dozer.Mapper;

public class ComboboxFieldTranslator extends StandardTranslator<ComboboxField> {

	public ComboboxFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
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
