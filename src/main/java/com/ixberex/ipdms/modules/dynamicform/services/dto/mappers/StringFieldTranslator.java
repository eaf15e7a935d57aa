/*
 * Converts text field templates to and from the DTO form, carrying minimum size, maximum size,
 * input size and a dynamic value as extra properties.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

public class StringFieldTranslator extends StandardTranslator<StringField> {
	
	
	public StringFieldTranslator(Mapper mapper){
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return StringField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.STRING;
	}


	/**
	 * All four entries are added every time, so a DTO from this translator always lists them in
	 * this order.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			StringField field) {
		extraFields.add(toProperty(StringField.P_MINSIZE, field.getMinSize()));
		extraFields.add(toProperty(StringField.P_MAXSIZE, field.getMaxSize()));
		extraFields.add(toProperty(StringField.P_INPUTSIZE, field.getInputSize()));
		extraFields.add(toProperty(StringField.P_DYNAMICVALUE, field.getDynamicValue()));
	}

	/**
	 * Properties are applied one after another. A type mismatch or a failed set on one stops the
	 * rest, while a missing or empty one is just skipped.
	 */
	@Override
	protected void setDomainExtraFields(StringField field,	DynamicFieldTemplateDTO dto) {
		setDomainProperty(field,dto,StringField.P_MINSIZE);
		setDomainProperty(field,dto,StringField.P_MAXSIZE);
		setDomainProperty(field,dto,StringField.P_INPUTSIZE);
		setDomainProperty(field,dto,StringField.P_DYNAMICVALUE);
		
	}

	

}
