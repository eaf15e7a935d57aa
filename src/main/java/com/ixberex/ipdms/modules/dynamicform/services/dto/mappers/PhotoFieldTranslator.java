/*
 * Converts single-photo field templates to and from the DTO form, carrying height and width as
 * extra properties alongside what the mapper copies.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.PhotoField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

public class PhotoFieldTranslator extends StandardTranslator<PhotoField> {
	
	
	public PhotoFieldTranslator(Mapper mapper){
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return PhotoField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.PHOTO;
	}

	/**
	 * Adds both entries unconditionally, so the extra-property array is always set for this type.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			PhotoField field) {
		extraFields.add(toProperty(PhotoField.P_HEIGHT, field.getHeight()));
		extraFields.add(toProperty(PhotoField.P_WIDTH, field.getWidth()));
	}

	/**
	 * Height is applied before width; if setting the height throws, width is never set.
	 */
	@Override
	protected void setDomainExtraFields(PhotoField field,
			DynamicFieldTemplateDTO dto) {
		setDomainProperty(field,dto,PhotoField.P_HEIGHT);
		setDomainProperty(field,dto,PhotoField.P_WIDTH);
		
	}

}
