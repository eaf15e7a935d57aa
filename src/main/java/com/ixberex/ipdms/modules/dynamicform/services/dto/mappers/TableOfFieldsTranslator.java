/*
 * Converts table-of-fields templates to and from the DTO form, carrying a title and a number of
 * rows as extra properties while the mapper copies everything else.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

public class TableOfFieldsTranslator extends StandardTranslator<TableOfFieldsField> {
	
	
	public TableOfFieldsTranslator(Mapper mapper){
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return TableOfFieldsField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.TABLEOFFIELDS;
	}

	/**
	 * Both entries are always added, so the extra-property array is never left unset for this
	 * type.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			TableOfFieldsField field) {
		extraFields.add(toProperty(TableOfFieldsField.P_TITLE, field.getTitle()));
		extraFields.add(toProperty(TableOfFieldsField.P_NUMBEROFROWS, field.getNumberOfRows()));
	}

	/**
	 * A DTO without a title or row count keeps the mapper's values for them. An entry sent with
	 * the wrong declared type makes getExtraProperty throw.
	 */
	@Override
	protected void setDomainExtraFields(TableOfFieldsField field,
			DynamicFieldTemplateDTO dto) {
		setDomainProperty(field,dto,TableOfFieldsField.P_TITLE);
		setDomainProperty(field,dto,TableOfFieldsField.P_NUMBEROFROWS);
	}

}
