/*
 * Converts radio-input field templates to and from the DTO form by class and type name alone, so
 * the base mapper copy is the whole conversion.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.RadioField;

import org.dozer.Mapper;

public class RadioFieldTranslator extends StandardTranslator<RadioField> {
	
	
	public RadioFieldTranslator(Mapper mapper) {
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return RadioField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.RADIOINPUT;
	}

}
