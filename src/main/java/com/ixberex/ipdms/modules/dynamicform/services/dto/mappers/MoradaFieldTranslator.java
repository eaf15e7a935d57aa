/*
 * Fits address fields into the StandardTranslator domain–DTO mapping by naming MoradaField as the
 * domain class and FieldType.MORADA as the type, overriding no extra-property hook.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.MoradaField;

import org.dozer.Mapper;

public class MoradaFieldTranslator extends StandardTranslator<MoradaField> {

	public MoradaFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return MoradaField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.MORADA;
	}

}
