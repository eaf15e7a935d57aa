/*
 * Translates boolean fields by giving StandardMobileTranslator the BooleanField class and
 * FieldType.BOOLEAN. It overrides neither extra-property hook, so only the base class's handling
 * applies.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.BooleanField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import org.dozer.Mapper;

public class BooleanFieldMobileTranslator extends StandardMobileTranslator<BooleanField> {

	public BooleanFieldMobileTranslator(Mapper mapper) {
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return BooleanField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.BOOLEAN;
	}

}
