/*
 * Converts organic field templates to and from the DTO form by domain class and type name only.
 * With no extra properties, toDto never sets the extra-property array.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OrganicaField;

import org.dozer.Mapper;

public class OrganicaFieldTranslator extends StandardTranslator<OrganicaField> {
	
	
	public OrganicaFieldTranslator(Mapper mapper) {
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return OrganicaField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.ORGANICA;
	}

}
