/*
 * Maps IntField, of FieldType.INTEGER, between domain and DTO. It exports seven numeric-input
 * settings as named extra properties and reads the same seven back: bounds, input size, decimal
 * places and separator, table totalizer field and expression field.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

public class IntFieldTranslator extends StandardTranslator<IntField> {

	public IntFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return IntField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.INTEGER;
	}

	/**
	 * Each toProperty call pairs a property name with the field's current value. A property added
	 * here must also be read in setDomainExtraFields, or it will be exported but never restored.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			IntField field) {
		extraFields.add(toProperty(IntField.P_MINVALUE, field.getMinValue()));
		extraFields.add(toProperty(IntField.P_MAXVALUE, field.getMaxValue()));
		extraFields.add(toProperty(IntField.P_INPUTSIZE, field.getInputSize()));
		extraFields.add(toProperty(IntField.P_DECIMAL_PLACES_SIZE, field.getDecimalPlacesSize()));
		extraFields.add(toProperty(IntField.P_DECIMAL_SEPARATOR, field.getDecimalSeparator()));
		extraFields.add(toProperty(IntField.P_TABLE_TOTALIZER_FIELD, field.getTableTotalizerField()));
		extraFields.add(toProperty(IntField.P_EXPRESSION_FIELD, field.getExpressionField()));
	}

	/**
	 * Reads each of the seven named properties from the DTO and sets it on the field through
	 * setDomainProperty, mirroring the list in addExtraFieldsToDto.
	 */
	@Override
	protected void setDomainExtraFields(IntField field,
			DynamicFieldTemplateDTO dto) {
		setDomainProperty(field, dto, IntField.P_MINVALUE);
		setDomainProperty(field, dto, IntField.P_MAXVALUE);
		setDomainProperty(field, dto, IntField.P_INPUTSIZE);
		setDomainProperty(field, dto, IntField.P_DECIMAL_PLACES_SIZE);
		setDomainProperty(field, dto, IntField.P_DECIMAL_SEPARATOR);
		setDomainProperty(field, dto, IntField.P_TABLE_TOTALIZER_FIELD);
		setDomainProperty(field, dto, IntField.P_EXPRESSION_FIELD);
	}

}
