/*
 * Maps MultilineField, of FieldType.MULTILINE, between domain and DTO. Its text-area size, the
 * number of rows and the number of columns, travels as two named extra properties in each
 * direction.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.MultilineField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

public class MultilineFieldTranslator extends StandardTranslator<MultilineField> {

	public MultilineFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return MultilineField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.MULTILINE;
	}
	
	/**
	 * Exports rows and columns as separate properties, keyed by MultilineField's property names.
	 */
	@Override
	protected void addExtraFieldsToDto(
			List<FieldPropertyDTO> extraFields,
			MultilineField field) {
		extraFields.add(toProperty(MultilineField.P_NUMBEROFROWS, field.getNumberOfRows()));
		extraFields.add(toProperty(MultilineField.P_NUMBEROFCOLUMNS, field.getNumberOfColumns()));
	}

	/**
	 * Restores the same two properties by name. Keep this list in step with addExtraFieldsToDto so
	 * both sizes survive a round trip.
	 */
	@Override
	protected void setDomainExtraFields(MultilineField field,
			DynamicFieldTemplateDTO dto) {
		setDomainProperty(field, dto, MultilineField.P_NUMBEROFROWS);
		setDomainProperty(field, dto, MultilineField.P_NUMBEROFCOLUMNS);
	}

}
