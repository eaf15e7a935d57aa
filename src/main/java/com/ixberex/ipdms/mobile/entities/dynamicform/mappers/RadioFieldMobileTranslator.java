/*
 * Translates radio fields by supplying RadioField and FieldType.RADIOINPUT to
 * StandardMobileTranslator, with no extra properties; its constructor is protected.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.RadioField;

import org.dozer.Mapper;

public class RadioFieldMobileTranslator extends StandardMobileTranslator<RadioField> {

	protected RadioFieldMobileTranslator(Mapper mapper) {
		super(mapper);
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.RADIOINPUT;
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return RadioField.class;
	}

	
}
