/*
 * Converts dynamic form templates between domain objects and DTOs, in both directions. The Dozer
 * mapper copies plain properties of forms and groups, and also converts the layout objects. Each
 * field goes to the first DtoDomainMapper in the injected list that accepts it, and table fields
 * go one level down into their sub fields. Layout and layout data travel in DTO wrapper objects
 * whose concrete kind is chosen by a resource key string. They are attached by reflection through
 * setSelfLayout, getSelfLayout, setSelfLayoutData and getSelfLayoutData, so an object without
 * those public accessors is skipped with only a debug log. A field that no mapper accepts is
 * dropped without error.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.ILayoutable;
import com.ixberex.ipdms.modules.dynamicform.domain.IRenderableObject;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.IDynamicLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.ILayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicGridLayoutDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicGridLayoutDataDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicGroupFieldDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLayoutDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLayoutDataDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLinearLayoutDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLinearLayoutDataDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.mappers.DtoDomainMapper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dozer.Mapper;

public class DynamicFormDTOTranslator {

	private static final Log log = LogFactory.getLog(DynamicFormDTOTranslator.class);

	/**
	 * Lookup returns the first mapper whose supports check passes, so list order matters: a broad
	 * mapper placed early hides any narrower mapper placed after it.
	 */
	private List<DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate>> fieldMappers;
	/**
	 * Converts forms, groups and layout objects; fields never go through it directly, only through
	 * fieldMappers.
	 */
	private Mapper mapper;

	public DynamicFormDTOTranslator(Mapper mapper,
			List<DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate>> fieldMappers) {

		this.mapper = mapper;
		this.fieldMappers = fieldMappers;
	}

	/**
	 * Fields get mapper output plus layout data, groups get both layout and layout data, and the
	 * form itself gets layout only. No form-level layout data is set here.
	 */
	public DynamicFormTemplateDTO toDto(DynamicFormTemplate template) {

		DynamicFormTemplateDTO tempDto = mapper.map(template, DynamicFormTemplateDTO.class);

		List<DynamicFieldTemplateDTO> dtoFields = new ArrayList<>();
		// Unsupported fields are skipped, so the DTO field array can be shorter than the domain
		// field set.
		for (IDynamicFieldTemplate field : template.getFields()) {
			DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> fmap = getFieldMapper(field);
			if (fmap != null) {
				DynamicFieldTemplateDTO dto = fmap.toDto(field);
				layoutDataToDTO(field, dto);
				// Only one nesting level is handled: sub fields get mapper output, but they get no
				// layout data and their own sub fields are not visited.
				if (field instanceof TableOfFieldsField) {
					toDtoSubFields(dto, (TableOfFieldsField) field);
				}
				dtoFields.add(dto);
			}
		}

		ArrayList<DynamicGroupFieldDTO> groupDTOs = new ArrayList<>();
		for (DynamicGroupField group : template.getGroups()) {
			DynamicGroupFieldDTO groupDTO = mapper.map(group, DynamicGroupFieldDTO.class);
			layoutToDTO(group, groupDTO);
			layoutDataToDTO(group, groupDTO);

			groupDTOs.add(groupDTO);
		}

		tempDto.setGroups(groupDTOs.toArray(new DynamicGroupFieldDTO[groupDTOs.size()]));
		// Runs after the Dozer copy, so whatever the reflective setter stores is the value left on
		// the DTO.
		layoutToDTO(template, tempDto);
		tempDto.setFields(dtoFields.toArray(new DynamicFieldTemplateDTO[0]));

		return tempDto;
	}

	/**
	 * Runs the single-form toDto on each element in iteration order and collects the results into
	 * a new collection. An element that is not a DynamicFormTemplate fails the cast.
	 */
	public Collection<DynamicFormTemplateDTO> toDto(List<DynamicFormTemplate> dynamicFormTemplates) {
		Collection<DynamicFormTemplateDTO> dtosCollection = CollectionUtils.collect(dynamicFormTemplates,
				new Transformer() {

					@Override
					public Object transform(Object input) {
						return DynamicFormDTOTranslator.this.toDto((DynamicFormTemplate) input);
					}
				});
		return dtosCollection;
	}

	/**
	 * Unlike top-level fields, sub fields get no layout data here.
	 */
	private void toDtoSubFields(DynamicFieldTemplateDTO dto, TableOfFieldsField tableOfFieldsField) {
		List<DynamicFieldTemplateDTO> dtoFields = new ArrayList<>();
		for (IDynamicFieldTemplate field : tableOfFieldsField.getFields()) {
			DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> fmap = getFieldMapper(field);
			if (fmap != null) {
				dtoFields.add(fmap.toDto(field));
			}
		}
		dto.setSubfields(dtoFields.toArray(new DynamicFieldTemplateDTO[0]));
	}

	/**
	 * Dozer output is then overridden: fields and groups are rebuilt into fresh TreeSets. This
	 * means elements must be mutually comparable, and two elements that compare as equal keep only
	 * one. templateDTO.getFields() must not be null, whereas a null groups array is tolerated.
	 */
	public DynamicFormTemplate toDomain(DynamicFormTemplateDTO templateDTO) {

		DynamicFormTemplate template = mapper.map(templateDTO, DynamicFormTemplate.class);
		template.setFields(new TreeSet<IDynamicFieldTemplate>());
		for (DynamicFieldTemplateDTO dtoField : templateDTO.getFields()) {
			DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> fmap = getFieldMapper(dtoField);
			if (fmap != null) {
				IDynamicFieldTemplate field = fmap.toDomain(dtoField);
				layoutDataToDomain(dtoField, field);
				// Sub fields
				if (ArrayUtils.isNotEmpty(dtoField.getSubfields()) && field instanceof TableOfFieldsField) {
					toDomainSubFields((TableOfFieldsField) field, dtoField);
				}

				template.getFields().add(field);
				field.setForm(template);
			}
		}
		System.out.println("Form with " + template.getFields().size() + " fields");

		Set<DynamicGroupField> groups = new TreeSet<>();
		if (templateDTO.getGroups() != null) {
			for (DynamicGroupFieldDTO groupDTO : templateDTO.getGroups()) {
				DynamicGroupField group = mapper.map(groupDTO, DynamicGroupField.class);
				layoutToDomain(groupDTO, group);
				layoutDataToDomain(groupDTO, group);
				groups.add(group);
			}
		}
		// Always replaces the groups, with an empty set when the DTO has none.
		template.setGroups(groups);

		// If reflection or the cast fails, the template keeps the layout Dozer gave it. If the key
		// is unknown, the layout is set to null.
		layoutToDomain(templateDTO, template);

		return template;
	}

	/**
	 * Replaces any existing sub field set and drops unsupported entries. The new sub fields get no
	 * layout data and no form back-reference.
	 */
	public void toDomainSubFields(TableOfFieldsField field, DynamicFieldTemplateDTO dtoField) {
		field.setFields(new TreeSet<IDynamicFieldTemplate>());
		for (DynamicFieldTemplateDTO dtoSubField : dtoField.getSubfields()) {
			DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> fmap = getFieldMapper(dtoSubField);
			if (fmap != null) {
				field.getFields().add(fmap.toDomain(dtoSubField));
			}
		}
		System.out.println(
				"TableOfFields[\"" + field.getSiglaId() + "\"]: " + field.getFields().size()
						+ " fields");
	}

	/**
	 * Linear scan of fieldMappers; returns null when none supports the domain field, and callers
	 * treat that as skip.
	 */
	private DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> getFieldMapper(IDynamicFieldTemplate f) {
		for (DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> m : fieldMappers) {
			if (m.supportsDomain(f)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Same scan keyed on the DTO. A DTO with no matching mapper is skipped by callers.
	 */
	private DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> getFieldMapper(DynamicFieldTemplateDTO dtoF) {
		for (DtoDomainMapper<DynamicFieldTemplateDTO, IDynamicFieldTemplate> m : fieldMappers) {
			if (m.supportsDto(dtoF)) {
				return m;
			}
		}
		return null;
	}

	/**
	 * Both getLayout() and its name key are used before the try. A null layout, or a null key in
	 * the switch, therefore throws NullPointerException to the caller instead of being logged. An
	 * unrecognised key keeps the key but leaves both typed layouts null.
	 */
	private void layoutToDTO(ILayoutable template, Object tempDto) {
		DynamicLayoutDTO layoutDTO = new DynamicLayoutDTO();
		layoutDTO.setLayout(template.getLayout().getNameResourceKey());

		DynamicLinearLayoutDTO ldto = null;
		DynamicGridLayoutDTO gdto = null;

		switch (layoutDTO.getLayout()) {
		case "ipdms.dynamicform.form.linearlayout":
			ldto = mapper.map(template.getLayout(), DynamicLinearLayoutDTO.class);
			break;

		case "ipdms.dynamicform.form.gridlayout":
			gdto = mapper.map(template.getLayout(), DynamicGridLayoutDTO.class);
			break;
		default:
			break;
		}
		layoutDTO.setGridlayout(gdto);
		layoutDTO.setLinearlayout(ldto);

		// The target DTO type is not known here, so the setter is looked up by name
		Method method;
		try {
			// getMethod finds only public methods, inherited ones included, and the parameter type
			// must be exactly DynamicLayoutDTO.
			method = tempDto.getClass().getMethod("setSelfLayout", DynamicLayoutDTO.class);
			method.invoke(tempDto, layoutDTO);

		} catch (NoSuchMethodException | SecurityException e) {
			// Every reflective failure is logged only at debug, and the DTO is left without a
			// layout.
			log.debug("Couldn't translate layout");
		} catch (IllegalAccessException e) {
			log.debug("Couldn't translate layout");
		} catch (IllegalArgumentException e) {
			log.debug("Couldn't translate layout");
		} catch (InvocationTargetException e) {
			log.debug("Couldn't translate layout");
		}

	}

	/**
	 * Every step is inside the catch-all, so a missing getter, a null wrapper, a null key or a
	 * failed cast all end in a debug log with the layout untouched.
	 */
	private void layoutToDomain(Object templateDTO, ILayoutable template) {
		IDynamicLayout layout = null;

		Method method;
		try {
			method = templateDTO.getClass().getMethod("getSelfLayout");

			DynamicLayoutDTO layoutDTO = (DynamicLayoutDTO) method.invoke(templateDTO);

			switch (layoutDTO.getLayout()) {
			case "ipdms.dynamicform.form.gridlayout":
				layout = mapper.map(layoutDTO.getGridlayout(), GridLayout.class);
				break;
			case "ipdms.dynamicform.form.linearlayout":
				layout = mapper.map(layoutDTO.getLinearlayout(), LinearLayout.class);
				break;
			default:
				log.debug("Invalid layout specification in DynamicFormTemplateDTO: " + templateDTO);
				break;
			}
			// This is also reached from the default branch, so an unknown key such as an empty
			// string clears the layout to null.
			template.setLayout(layout);

		} catch (Exception e) {
			log.debug("Couldn't get layout from " + templateDTO);
		}

	}

	/**
	 * This mirrors layoutToDTO but reads the key from getIdentifier(). A null layoutData, or a
	 * null identifier, throws NullPointerException before the try.
	 */
	private void layoutDataToDTO(IRenderableObject domain, Object tempDto) {
		DynamicLayoutDataDTO layoutDataDTO = new DynamicLayoutDataDTO();
		layoutDataDTO.setLayoutData(domain.getLayoutData().getIdentifier());

		DynamicLinearLayoutDataDTO ldto = null;
		DynamicGridLayoutDataDTO gdto = null;

		switch (layoutDataDTO.getLayoutData()) {
		case "ipdms.dynamicform.field.linearlayout.data":
			ldto = mapper.map(domain.getLayoutData(), DynamicLinearLayoutDataDTO.class);
			break;
		case "ipdms.dynamicform.field.gridlayout.data":
			gdto = mapper.map(domain.getLayoutData(), DynamicGridLayoutDataDTO.class);
			break;
		default:
			break;
		}
		layoutDataDTO.setGridLayoutDataDTO(gdto);
		layoutDataDTO.setLinearLayoutDataDTO(ldto);

		Method method;
		try {
			method = tempDto.getClass().getMethod("setSelfLayoutData", DynamicLayoutDataDTO.class);
			method.invoke(tempDto, layoutDataDTO);

		} catch (NoSuchMethodException | SecurityException e) {
			log.debug("Couldn't translate layout");
		} catch (IllegalAccessException e) {
			log.debug("Couldn't translate layout");
		} catch (IllegalArgumentException e) {
			log.debug("Couldn't translate layout");
		} catch (InvocationTargetException e) {
			log.debug("Couldn't translate layout");
		}
	}

	/**
	 * This mirrors layoutToDomain for layout data. Its visibility is protected, so a subclass can
	 * override how field and group layout data are restored.
	 */
	protected void layoutDataToDomain(Object templateDTO, IRenderableObject domain) {
		ILayoutData layout = null;

		Method method;
		try {
			method = templateDTO.getClass().getMethod("getSelfLayoutData");

			DynamicLayoutDataDTO layoutDataDTO = (DynamicLayoutDataDTO) method.invoke(templateDTO);

			switch (layoutDataDTO.getLayoutData()) {
			case "ipdms.dynamicform.field.gridlayout.data":
				layout = mapper.map(layoutDataDTO.getGridLayoutDataDTO(), GridLayoutData.class);
				break;
			case "ipdms.dynamicform.field.linearlayout.data":
				layout = mapper.map(layoutDataDTO.getLinearLayoutDataDTO(), LinearLayoutData.class);
				break;
			default:
				log.debug("Invalid layout specification in DynamicFormTemplateDTO: " + templateDTO);
				break;
			}
			// An unknown key sets the layout data to null. Exceptions leave the existing value in
			// place.
			domain.setLayoutData(layout);

		} catch (Exception e) {
			log.debug("Couldn't get layout from " + templateDTO);
		}
	}

}
