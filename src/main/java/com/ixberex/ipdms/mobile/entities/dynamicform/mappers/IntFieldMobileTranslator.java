/*
 * Translates integer fields by supplying IntField and FieldType.INTEGER to
 * StandardMobileTranslator. It carries seven extra settings as name/value properties in both
 * directions.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFieldTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.FieldPropertyDTOMobile;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;

import java.util.List;

import org.dozer.Mapper;

public class IntFieldMobileTranslator extends StandardMobileTranslator<IntField> {

	public IntFieldMobileTranslator(Mapper mapper) {
		super(mapper);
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
	 * Writes each setting under its IntField P_ key, in a fixed order. The keys here must match
	 * the ones that setDomainExtraFields reads back.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTOMobile> extraFields, IntField field) {
		extraFields.add(toProperty(IntField.P_MINVALUE, field.getMinValue()));
		extraFields.add(toProperty(IntField.P_MAXVALUE, field.getMaxValue()));
		extraFields.add(toProperty(IntField.P_INPUTSIZE, field.getInputSize()));
		extraFields.add(toProperty(IntField.P_DECIMAL_PLACES_SIZE, field.getDecimalPlacesSize()));
		extraFields.add(toProperty(IntField.P_DECIMAL_SEPARATOR, field.getDecimalSeparator()));
		extraFields.add(toProperty(IntField.P_TABLE_TOTALIZER_FIELD, field.getTableTotalizerField()));
		extraFields.add(toProperty(IntField.P_EXPRESSION_FIELD, field.getExpressionField()));
	}

	/**
	 * Reads back the same seven keys. A key added to addExtraFieldsToDto but left out here would
	 * not survive the trip from DTO back to IntField.
	 */
	@Override
	protected void setDomainExtraFields(IntField field, DynamicFieldTemplateDTOMobile dto) {
		setDomainProperty(field, dto, IntField.P_MINVALUE);
		setDomainProperty(field, dto, IntField.P_MAXVALUE);
		setDomainProperty(field, dto, IntField.P_INPUTSIZE);
		setDomainProperty(field, dto, IntField.P_DECIMAL_PLACES_SIZE);
		setDomainProperty(field, dto, IntField.P_DECIMAL_SEPARATOR);
		setDomainProperty(field, dto, IntField.P_TABLE_TOTALIZER_FIELD);
		setDomainProperty(field, dto, IntField.P_EXPRESSION_FIELD);
	}

}
