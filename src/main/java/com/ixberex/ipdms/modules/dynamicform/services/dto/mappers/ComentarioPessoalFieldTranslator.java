/*
 * Fits personal-comment fields into the StandardTranslator domain–DTO mapping, naming
 * ComentarioPessoalField as the domain class and FieldType.COMENTARIOPESSOAL as the type; no
 * extra-property hook is overridden, so only the base mapping applies.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.ComentarioPessoalField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import org.dozer.Mapper;

public class ComentarioPessoalFieldTranslator extends
		StandardTranslator<ComentarioPessoalField> {

	public ComentarioPessoalFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return ComentarioPessoalField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.COMENTARIOPESSOAL;
	}

}
