/*
 * Maps CalendarField, tagged FieldType.DATE, between domain and DTO through StandardTranslator. It
 * carries five date-rule settings as extra properties: current-day default, before-today,
 * after-today, and the after-then and before-then values.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.CalendarField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

public class CalendarFieldTranslator extends StandardTranslator<CalendarField> {

	public CalendarFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return CalendarField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.DATE;
	}

	/**
	 * Writes each setting as a named FieldPropertyDTO via toProperty. The names must match the
	 * ones read back in setDomainExtraFields, or a value is lost on the return trip.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			CalendarField field) {
		extraFields.add(toProperty(CalendarField.P_DEFAULTVALUEISCURRENTDAY,
				field.isDefaultValueIsCurrentDay()));
		extraFields.add(toProperty(CalendarField.P_BEFORETODAY, field.isBeforeToday()));
		extraFields.add(toProperty(CalendarField.P_AFTERTODAY, field.isAfterToday()));
		extraFields.add(toProperty(CalendarField.P_AFTERTHEN, field.getAfterThen()));
		extraFields.add(toProperty(CalendarField.P_BEFORETHEN, field.getBeforeThen()));
	}

	/**
	 * Copies the same five properties from the DTO back onto the field by name, through
	 * setDomainProperty.
	 */
	@Override
	protected void setDomainExtraFields(CalendarField field,
			DynamicFieldTemplateDTO dto) {
		setDomainProperty(field, dto, CalendarField.P_DEFAULTVALUEISCURRENTDAY);
		setDomainProperty(field, dto, CalendarField.P_BEFORETODAY);
		setDomainProperty(field, dto, CalendarField.P_AFTERTODAY);
		setDomainProperty(field, dto, CalendarField.P_AFTERTHEN);
		setDomainProperty(field, dto, CalendarField.P_BEFORETHEN);
	}

}
