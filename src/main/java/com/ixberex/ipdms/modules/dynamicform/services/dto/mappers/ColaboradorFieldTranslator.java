/*
 * Maps ColaboradorField, of FieldType.COLABORADOR, between domain and DTO. It stores the field's
 * organica as an id property and, on the way back, reloads the organica entity by that id from the
 * IOrganicaRepository it was given.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.ColaboradorField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.dozer.Mapper;

public class ColaboradorFieldTranslator extends
		StandardTranslator<ColaboradorField> {

	private final IOrganicaRepository repository;

	public ColaboradorFieldTranslator(Mapper dozerMapper,
			IOrganicaRepository repository) {
		super(dozerMapper);
		this.repository = repository;
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return ColaboradorField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.COLABORADOR;
	}

	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			ColaboradorField field) {
		// Stores only the organica id. The field must have an organica here, because getOrganica
		// is dereferenced without a check.
		extraFields.add(toProperty(ColaboradorField.P_ORGANICA, field
				.getOrganica().getId()));
	}

	@Override
	protected void setDomainExtraFields(ColaboradorField field,
			DynamicFieldTemplateDTO dto) {
		FieldPropertyDTO extraProperty = getExtraProperty(dto,
				ColaboradorField.P_ORGANICA);
		if (!extraProperty.isEmpty()) {
			// NumberUtils.toLong returns 0 for null or unparsable text, so such input loads id 0.
			// An empty property leaves the field's organica untouched.
			long organicaid = NumberUtils.toLong(extraProperty.getValue());
			field.setOrganica(repository.load(organicaid));
		}
	}

}
