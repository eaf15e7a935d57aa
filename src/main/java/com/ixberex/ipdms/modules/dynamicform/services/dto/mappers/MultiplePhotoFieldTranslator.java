/*
 * Converts multiple-photo field templates to and from the DTO form. It supplies the domain class
 * and type name that the base translator matches on, and carries height, width and the maximum
 * number of photos as extra properties.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.MultiplePhotoField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

public class MultiplePhotoFieldTranslator extends StandardTranslator<MultiplePhotoField> {

	
	public MultiplePhotoFieldTranslator(Mapper mapper){
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return MultiplePhotoField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.MULTIPLEPHOTO;
	}

	/**
	 * Always adds three entries, so toDto always sets the extra-property array for this type.
	 */
	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			MultiplePhotoField field) {
		extraFields.add(toProperty(MultiplePhotoField.P_HEIGHT, field.getHeight()));
		extraFields.add(toProperty(MultiplePhotoField.P_WIDTH, field.getWidth()));
		extraFields.add(toProperty(MultiplePhotoField.P_MAXNUMBEROFPHOTOS, field.getMaxNumberOfPhotos()));
	}

	/**
	 * Each property that is missing from the DTO or has an empty value is skipped, and the field
	 * keeps whatever value the mapper copied.
	 */
	@Override
	protected void setDomainExtraFields(MultiplePhotoField field,
			DynamicFieldTemplateDTO dto) {
		setDomainProperty(field,dto,MultiplePhotoField.P_HEIGHT);
		setDomainProperty(field,dto,MultiplePhotoField.P_WIDTH);
		setDomainProperty(field,dto,MultiplePhotoField.P_MAXNUMBEROFPHOTOS);		
		
	}


	
	
	
}
