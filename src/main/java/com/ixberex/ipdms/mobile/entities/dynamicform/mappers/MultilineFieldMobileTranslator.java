/*
 * Translates multiline text fields by supplying MultilineField and FieldType.MULTILINE to
 * StandardMobileTranslator. The row and column counts travel as extra name/value properties in
 * both directions.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.mappers;

import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFieldTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.FieldPropertyDTOMobile;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.MultilineField;

import java.util.List;

import org.dozer.Mapper;

public class MultilineFieldMobileTranslator extends StandardMobileTranslator<MultilineField> {

	protected MultilineFieldMobileTranslator(Mapper mapper) {
		super(mapper);
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.MULTILINE;
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return MultilineField.class;
	}


	/**
	 * Adds the row count and then the column count, each under its MultilineField P_ key.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTOMobile> extraFields, MultilineField field) {
		extraFields.add(toProperty(MultilineField.P_NUMBEROFROWS, field.getNumberOfRows()));
		extraFields.add(toProperty(MultilineField.P_NUMBEROFCOLUMNS, field.getNumberOfColumns()));
	}

	/**
	 * Restores both counts using the same two keys; any key written in addExtraFieldsToDto has to
	 * be restored here too, or it is lost on the way back.
	 */
	@Override
	protected void setDomainExtraFields(MultilineField field, DynamicFieldTemplateDTOMobile dto) {
		setDomainProperty(field, dto, MultilineField.P_NUMBEROFROWS);
		setDomainProperty(field, dto, MultilineField.P_NUMBEROFCOLUMNS);
	}

}
