/*
 * Maps ExternalOptionField, of FieldType.EXTERNALOPTION, between domain and DTO. It carries the
 * field's class name as a string property and, on import, resolves that name to a Class object for
 * the field's implClass.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto.mappers;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.ExternalOptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;

import java.util.List;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dozer.Mapper;

public class ExternalOptionFieldTranslator extends
		StandardTranslator<ExternalOptionField> {
	private static final Log log = LogFactory
			.getLog(ExternalOptionFieldTranslator.class);

	public ExternalOptionFieldTranslator(Mapper dozerMapper) {
		super(dozerMapper);
	}

	@Override
	protected Class<? extends IDynamicFieldTemplate> getDomainClass() {
		return ExternalOptionField.class;
	}

	@Override
	protected FieldType getFieldType() {
		return FieldType.EXTERNALOPTION;
	}

	@Override
	protected void addExtraFieldsToDto(List<FieldPropertyDTO> extraFields,
			ExternalOptionField field) {
		extraFields.add(toProperty(ExternalOptionField.P_CLASSESTRING,
				field.getClassString()));
	}

	@Override
	protected void setDomainExtraFields(ExternalOptionField field,
			DynamicFieldTemplateDTO dto) {
		// The class string must be copied first, because the class lookup below reads it back from
		// the field.
		setDomainProperty(field, dto, ExternalOptionField.P_CLASSESTRING);
		try {
			field.setImplClass(ClassUtils.getClass(field.getClassString()));
		} catch (ClassNotFoundException e) {
			log.debug("Couldn't set implClass property for field "
					+ field.getSiglaId());
		}
	}

}
