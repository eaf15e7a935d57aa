/*
 * Maps EntidadeField, of FieldType.ENTIDADE, between domain and DTO. It exports the field's role
 * as an id and, on import, reloads the EntidadeRole by that id through the
 * IEntidadeRoleRepository.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.EntidadeField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.dozer.Mapper;

public class EntidadeFieldTranslator extends StandardTranslator<EntidadeField> {

	private final IEntidadeRoleRepository repository;

	public EntidadeFieldTranslator(Mapper dozerMapper,
			IEntidadeRoleRepository repository) {
		super(dozerMapper);
		this.repository = repository;
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return EntidadeField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.ENTIDADE;
	}

	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			EntidadeField field) {
		// A field without a role exports no role property at all, so the DTO simply lacks
		// P_ENTIDADEROLE for it.
		if (field.getRole() != null) {
			extraFields.add(toProperty(EntidadeField.P_ENTIDADEROLE, field
					.getRole().getId()));
		}
	}

	@Override
	protected void setDomainExtraFields(EntidadeField field,
			DynamicFieldTemplateDTO dto) {
		FieldPropertyDTO extraProperty = getExtraProperty(dto,
				EntidadeField.P_ENTIDADEROLE);
		// Only a non-empty property replaces the role; otherwise any role already on the field
		// stays. toLong turns unparsable text into 0, so "abc" loads id 0.
		if (!extraProperty.isEmpty()) {
			long roleid = NumberUtils.toLong(extraProperty.getValue());
			field.setRole(repository.load(roleid));
		}
	}

}
