/*
 * Translates date fields by supplying CalendarField and FieldType.DATE to
 * StandardMobileTranslator. It also carries five date-rule settings as extra name/value properties
 * in both directions.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFieldTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.FieldPropertyDTOMobile;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.CalendarField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;

import java.util.List;

import org.dozer.Mapper;

public class CalendarFieldMobileTranslator extends StandardMobileTranslator<CalendarField> {

	/**
	 * The constructor is protected, so instances can be created only from this package or from
	 * subclasses.
	 */
	protected CalendarFieldMobileTranslator(Mapper mapper) {
		super(mapper);
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.DATE;
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return CalendarField.class;
	}

	/**
	 * Writes each setting under its CalendarField P_ key. These are the keys that
	 * setDomainExtraFields reads back, so the two methods must list the same five.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTOMobile> extraFields, CalendarField field) {
		extraFields.add(toProperty(CalendarField.P_DEFAULTVALUEISCURRENTDAY, field.isDefaultValueIsCurrentDay()));
		extraFields.add(toProperty(CalendarField.P_BEFORETODAY, field.isBeforeToday()));
		extraFields.add(toProperty(CalendarField.P_AFTERTODAY, field.isAfterToday()));
		extraFields.add(toProperty(CalendarField.P_AFTERTHEN, field.getAfterThen()));
		extraFields.add(toProperty(CalendarField.P_BEFORETHEN, field.getBeforeThen()));
	}

	/**
	 * Restores the same five keys from the DTO. A key added to addExtraFieldsToDto but missing
	 * here would be lost when converting back to the domain object.
	 */
	@Override
	protected void setDomainExtraFields(CalendarField field, DynamicFieldTemplateDTOMobile dto) {
		setDomainProperty(field, dto, CalendarField.P_DEFAULTVALUEISCURRENTDAY);
		setDomainProperty(field, dto, CalendarField.P_BEFORETODAY);
		setDomainProperty(field, dto, CalendarField.P_AFTERTODAY);
		setDomainProperty(field, dto, CalendarField.P_AFTERTHEN);
		setDomainProperty(field, dto, CalendarField.P_BEFORETHEN);
	}

}
