/*
 * Fits alert fields into the StandardTranslator domain–DTO mapping by naming AlertField as the
 * domain class and FieldType.ALERT as the type, without overriding any extra-property hook.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.AlertField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import org.dozer.Mapper;

public class AlertFieldTranslator extends StandardTranslator<AlertField> {

	public AlertFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return AlertField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.ALERT;
	}

}
