/*
 * Fits boolean fields into the StandardTranslator domain–DTO mapping, naming BooleanField as the
 * domain class and FieldType.BOOLEAN as the type; no extra-property hook is overridden, so only
 * the base mapping applies.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.BooleanField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import org.dozer.Mapper;

public class BooleanFieldTranslator extends StandardTranslator<BooleanField> {

	public BooleanFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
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
