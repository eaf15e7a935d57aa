/*
 * Converts dynamic form templates between domain objects and mobile DTOs, in both directions.
 * Dozer copies the form-level properties, and then each field goes to the first mapper in the
 * injected list that reports support for it. Fields that no mapper supports are dropped without
 * notice. A TableOfFieldsField also has its subfields translated in the same way, but only one
 * level deep: subfields that are themselves tables are not descended into.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.helper;

import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFieldTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFormTemplateDTOMobile;
import com.ixberex.ipdms.mobile.entities.dynamicform.mappers.DtoDomainMapper;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.ArrayUtils;
import org.dozer.Mapper;

public class DynamicFormDTOMobileTranslator {

	/**
	 * The list order decides which mapper handles a field: getFieldMapper returns the first match,
	 * so a broad mapper placed early hides any later, more specific one.
	 */
	private List<DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate>> fieldMappers;
	private Mapper mapper;

	public DynamicFormDTOMobileTranslator(Mapper mapper, List<DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate>> fieldMappers) {
		this.mapper = mapper;
		this.fieldMappers = fieldMappers;
	}

	// from entity to dto
	public DynamicFormTemplateDTOMobile toDto(DynamicFormTemplate template) {
		// Dozer fills the form's own properties here; the fields array is overwritten below with
		// the mapper-built DTOs.
		DynamicFormTemplateDTOMobile tempDto = mapper.map(template, DynamicFormTemplateDTOMobile.class);

		List<DynamicFieldTemplateDTOMobile> dtoFields = new ArrayList<DynamicFieldTemplateDTOMobile>();
		for (IDynamicFieldTemplate field : template.getFields()) {
			DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> fmap = getFieldMapper(field);
			if (fmap != null) {
				DynamicFieldTemplateDTOMobile dto = fmap.toDto(field);
				// Subfields are attached to the DTO the mapper just produced, so they land on the
				// object that is added to the result.
				if (field instanceof TableOfFieldsField)
					toDtoSubFields(dto, (TableOfFieldsField) field);
				dtoFields.add(dto);
			}
		}
		// The array follows the iteration order of template.getFields(); a template with no fields
		// gives a zero-length array.
		tempDto.setFields(dtoFields.toArray(new DynamicFieldTemplateDTOMobile[0]));
		return tempDto;
	}

	/**
	 * Applies the single-template toDto to each element and returns a new collection holding one
	 * DTO per input template.
	 */
	public Collection<DynamicFormTemplateDTOMobile> toDto(List<DynamicFormTemplate> dynamicFormTemplates) {
		Collection<DynamicFormTemplateDTOMobile> dtosCollection = CollectionUtils.collect(dynamicFormTemplates, new Transformer() {

			public Object transform(Object input) {
				return toDto((DynamicFormTemplate) input);
			}
		});
		return dtosCollection;
	}

	/**
	 * Skips unsupported subfields and does not recurse, so a table nested inside a table keeps no
	 * subfields in the DTO.
	 */
	private void toDtoSubFields(DynamicFieldTemplateDTOMobile dto, TableOfFieldsField tableOfFieldsField) {
		List<DynamicFieldTemplateDTOMobile> dtoFields = new ArrayList<DynamicFieldTemplateDTOMobile>();
		for (IDynamicFieldTemplate field : tableOfFieldsField.getFields()) {
			DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> fmap = getFieldMapper(field);
			if (fmap != null)
				dtoFields.add(fmap.toDto(field));
		}
		dto.setSubfields(dtoFields.toArray(new DynamicFieldTemplateDTOMobile[0]));

	}

	// from dto to entity
	public DynamicFormTemplate toDomain(DynamicFormTemplateDTOMobile templateDTO) {
		DynamicFormTemplate template = mapper.map(templateDTO, DynamicFormTemplate.class);
		// Resets the field set so that it holds only what the loop below builds, whatever Dozer
		// copied; being a HashSet, it keeps fields that are equal under equals/hashCode only once.
		template.setFields(new HashSet<IDynamicFieldTemplate>());

		for (DynamicFieldTemplateDTOMobile dtoField : templateDTO.getFields()) {
			DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> fmap = getFieldMapper(dtoField);
			if (fmap != null) {
				IDynamicFieldTemplate field = fmap.toDomain(dtoField);
				if (ArrayUtils.isNotEmpty(dtoField.getSubfields()) && field instanceof TableOfFieldsField)
					toDomainSubFields((TableOfFieldsField) field, dtoField);

				template.getFields().add(field);
			}
		}
		// The printed count is taken after the HashSet has merged any equal fields, so it can be
		// lower than the number of DTO fields.
		System.out.println("Form with " + template.getFields().size() + " fields");
		return template;
	}

	/**
	 * Replaces the table's existing subfields. The caller must pass a DTO whose subfield array is
	 * non-null, because iterating a null array throws NullPointerException.
	 */
	public void toDomainSubFields(TableOfFieldsField field, DynamicFieldTemplateDTOMobile dtoField) {
		field.setFields(new HashSet<IDynamicFieldTemplate>());
		for (DynamicFieldTemplateDTOMobile dtoSubField : dtoField.getSubfields()) {
			DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> fmap = getFieldMapper(dtoSubField);
			if (fmap != null)
				field.getFields().add(fmap.toDomain(dtoSubField));
		}
		System.out.println("TableOfFields[\"" + field.getSiglaId() + "\"]: " + field.getFields().size() + " fields");
	}

	/**
	 * Linear scan using supportsDomain; returns null when no mapper matches, and callers treat
	 * that as "skip this field".
	 */
	private DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> getFieldMapper(IDynamicFieldTemplate f) {
		for (DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> m : fieldMappers)
			if (m.supportsDomain(f))
				return m;

		return null;
	}

	/**
	 * Same first-match scan as the domain-side lookup, but asks supportsDto, so a mapper has to
	 * recognise both sides for a round trip to keep a field.
	 */
	private DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> getFieldMapper(DynamicFieldTemplateDTOMobile dtoF) {
		for (DtoDomainMapper<DynamicFieldTemplateDTOMobile, IDynamicFieldTemplate> m : fieldMappers)
			if (m.supportsDto(dtoF))
				return m;
		return null;
	}
}
