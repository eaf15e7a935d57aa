/*
 * Converts dimensional-level field templates to and from the DTO form, carrying the linked level
 * as one extra property that holds its content number. On the way back to the domain, that number
 * is looked up in the injected repository, so the level object comes from the repository and not
 * from the DTO.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dimensoes.persistence.INivelDimensionalRepository;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.NivelDimensionalField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.dozer.Mapper;

public class NivelDimensionalFieldTranslator extends StandardTranslator<NivelDimensionalField> {
	
	/**
	 * Used only when a DTO is read back into a domain field.
	 */
	private final INivelDimensionalRepository repository;
	

	public NivelDimensionalFieldTranslator(Mapper mapper,INivelDimensionalRepository repository) {
		super(mapper);
		this.repository= repository;
		
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return NivelDimensionalField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.NIVELDIMENSIONAL;
	}

	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,NivelDimensionalField field) {
		// No property is added when the field has no level set.
		if (field.getNivel() != null) {
			extraFields.add(toProperty(NivelDimensionalField.P_NIVEL, field.getNivel().getNumeroConteudo()));
		}
	}
	
	@Override
	protected void setDomainExtraFields(NivelDimensionalField field,DynamicFieldTemplateDTO dto) {
		FieldPropertyDTO extraProperty = getExtraProperty(dto, NivelDimensionalField.P_NIVEL);
		if(extraProperty != null && !extraProperty.isEmpty()){
			// NumberUtils.toInt returns 0 for text that is not an integer, so a value such as
			// "abc" leads to a lookup with 0 instead of an exception.
			int numeroConteudo = NumberUtils.toInt(extraProperty.getValue());
			field.setNivel(this.repository.getLatest(numeroConteudo));
		}
	}
	



}
