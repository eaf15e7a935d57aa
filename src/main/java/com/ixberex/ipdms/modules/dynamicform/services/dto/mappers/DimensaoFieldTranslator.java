/*
 * Maps DimensaoField, of FieldType.DIMENSAO, between domain and DTO. It refers to the dimensao by
 * content number rather than entity id and, on import, resolves that number to the latest dimensao
 * in the IDimensaoRepository.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dimensoes.persistence.IDimensaoRepository;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DimensaoField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.dozer.Mapper;

public class DimensaoFieldTranslator extends StandardTranslator<DimensaoField> {

	private final IDimensaoRepository repository;

	public DimensaoFieldTranslator(Mapper dozerMapper,
			IDimensaoRepository repository) {
		super(dozerMapper);
		this.repository = repository;
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return DimensaoField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.DIMENSAO;
	}

	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			DimensaoField field) {
		// Exports getNumeroConteudo, not an id, so the reference is resolved by number. The
		// dimensao must be set, as it is dereferenced unchecked.
		extraFields.add(toProperty(DimensaoField.P_DIMENSAO, field
				.getDimensao().getNumeroConteudo()));
	}

	@Override
	protected void setDomainExtraFields(DimensaoField field,
			DynamicFieldTemplateDTO dto) {
		FieldPropertyDTO extraProperty = getExtraProperty(dto,
				DimensaoField.P_DIMENSAO);
		if (!extraProperty.isEmpty()) {
			// toInt yields 0 for unparsable text. For a stored "7", getLatest is asked for the
			// newest dimensao with content number 7.
			int numeroConteudo = NumberUtils.toInt(extraProperty.getValue());
			field.setDimensao(repository.getLatest(numeroConteudo));
		}
	}

}
