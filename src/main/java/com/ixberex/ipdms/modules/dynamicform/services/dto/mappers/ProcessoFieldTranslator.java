package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.ProcessoField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.dozer.Mapper;

/**
 * Translator for process fields; the start action travels as an extra property.
 */
public class ProcessoFieldTranslator extends StandardTranslator<ProcessoField> {
	
	
	public ProcessoFieldTranslator(Mapper mapper){
		super(mapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return ProcessoField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.PROCESS;
	}

	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			ProcessoField field) {
		// A missing action goes out as a null value. The action goes out as its toString
		// text, and on the way back setDomainProperty falls back to enum valueOf, so that text
		// must match the constant name.
		extraFields.add(toProperty(ProcessoField.P_ACTION_ON_START, field.getAction() == null ? null : field.getAction().toString()));
	}

	@Override
	protected void setDomainExtraFields(ProcessoField field,
			DynamicFieldTemplateDTO dto) {
		setDomainProperty(field,dto,ProcessoField.P_ACTION_ON_START);
	}

}
