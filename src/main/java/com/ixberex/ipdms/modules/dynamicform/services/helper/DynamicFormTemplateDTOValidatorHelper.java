/*
 * Checks a dynamic form template DTO and collects localized error messages in a SimpleErrorStack
 * instead of throwing, so one call reports every problem found. validate first checks the form's
 * own text fields and the uniqueness of its external id through the repository, then the groups,
 * then each field. Field checks go through a map from field-type string to a FieldDTOValidator
 * adapter built in the constructor. Most type validators first run validateStandardField, then
 * read the field's extra properties into a map and check sizes, dates, options, referenced records
 * or named classes. The resource bundle wrapper and the repository come in through setters and
 * must be set before validate runs, because every error is built by newError through the wrapper.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.domain.business.dynamic.validator.SimpleErrorStack;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.business.IExternalOptionFieldFiller;
import com.ixberex.ipdms.modules.dynamicform.domain.CalendarField;
import com.ixberex.ipdms.modules.dynamicform.domain.ColaboradorField;
import com.ixberex.ipdms.modules.dynamicform.domain.DimensaoField;
import com.ixberex.ipdms.modules.dynamicform.domain.EntidadeField;
import com.ixberex.ipdms.modules.dynamicform.domain.ExternalOptionField;
import com.ixberex.ipdms.modules.dynamicform.domain.MultilineField;
import com.ixberex.ipdms.modules.dynamicform.domain.MultiplePhotoField;
import com.ixberex.ipdms.modules.dynamicform.domain.NivelDimensionalField;
import com.ixberex.ipdms.modules.dynamicform.domain.PhotoField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldRelationDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicGroupFieldDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicValidatorDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.OptionValueDTO;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicFieldValidatorExecutor;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicValidatorExecutor;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Keeps no per-form state in its fields: they change only in the constructor and the setters. One
 * configured instance can therefore validate many forms in turn, each call writing only to the
 * error stack it is given.
 */
public class DynamicFormTemplateDTOValidatorHelper {
	/**
	 * Compared with the form's self layout in validateGroups; group order duplicates are checked
	 * only when the layout equals this value.
	 */
	private static final String IPDMS_DYNAMICFORM_FORM_LINEARLAYOUT = "ipdms.dynamicform.form.linearlayout";
	private static final String IPDMS_DYNAMICFORM_FORM_GRIDLAYOUT = "ipdms.dynamicform.form.gridlayout";
	private IPDMSResourceBundleWrapper resourceBundleWrapper;
	private IDynamicFormTemplateRepository repository;
	/**
	 * Keyed by FieldType.toString() and looked up with the DTO's getType() string, so the type
	 * names must match exactly; a type with no entry gets no field checks at all.
	 */
	private Map<String, FieldDTOValidator> fieldsValidator;
	/**
	 * Field types that may not carry validators; validateFieldValidators reports one error for
	 * such a field if any validators are attached.
	 */
	private Set<String> notvalidatableFields = new HashSet<String>();
	private Set<String> relationableFields = new HashSet<String>();

	public DynamicFormTemplateDTOValidatorHelper() {
		// These assignments replace the sets made by the field initializers, so the entries added
		// below are the only ones in them.
		notvalidatableFields = new HashSet<String>();
		relationableFields = new HashSet<String>();
		fieldsValidator = new HashMap<String, FieldDTOValidator>();

		// BOOLEAN is also mapped to the standard-only adapter below, and validateStandardField
		// ends in validateFieldValidators, so a boolean field with validators gets the
		// fieldnotvalidatable error.
		notvalidatableFields.add(FieldType.PHOTO.toString());
		notvalidatableFields.add(FieldType.MULTIPLEPHOTO.toString());
		notvalidatableFields.add(FieldType.COMENTARIOPESSOAL.toString());
		notvalidatableFields.add(FieldType.BOOLEAN.toString());

		relationableFields.add(FieldType.STRING.toString());
		relationableFields.add(FieldType.INTEGER.toString());
		relationableFields.add(FieldType.DATE.toString());
		relationableFields.add(FieldType.RADIOINPUT.toString());
		relationableFields.add(FieldType.COMBOBOX.toString());
		relationableFields.add(FieldType.NIVELDIMENSIONAL.toString());
		relationableFields.add(FieldType.BOOLEAN.toString());

		// One shared adapter instance, registered for both RADIOINPUT and COMBOBOX, because both
		// hold their choices in the DTO's options array.
		FieldDTOValidator optionFieldValidator = new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateOptionFields(form, field, errors);
			}
		};

		// Shared by BOOLEAN, ALERT, COMENTARIOPESSOAL, MORADA and ORGANICA, which need only the
		// label, sigla, relation and validator checks and have no type-specific properties.
		FieldDTOValidator standardValidatorOnly = new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateStandardField(form, field, errors);
			}
		};

		// Each type below gets its own adapter that forwards to a private or public validate
		// method of this class, so adding a field type means adding an entry here as well as its
		// method.
		fieldsValidator.put(FieldType.STRING.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateStringField(form, field, errors);
			}
		});
		fieldsValidator.put(FieldType.INTEGER.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateIntField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.COLABORADOR.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateColaboradorField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.DATE.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateDateField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.DIMENSAO.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateDimensaoField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.ENTIDADE.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateEntidadeField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.EXTERNALOPTION.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateExternalOptionField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.MULTILINE.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateMultilineField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.MULTIPLEPHOTO.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateMultiplePhotoField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.NIVELDIMENSIONAL.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateNivelDimensionalField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.PHOTO.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validatePhotoField(form, field, errors);
			}
		});

		// Unlike the other adapters, the method behind this one does not call
		// validateStandardField; it repeats part of those checks itself.
		fieldsValidator.put(FieldType.TABLEOFFIELDS.toString(), new FieldDTOValidator() {
			@Override
			public void execute(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
				validateTableOfFieldsField(form, field, errors);
			}
		});

		fieldsValidator.put(FieldType.BOOLEAN.toString(), standardValidatorOnly);
		fieldsValidator.put(FieldType.ALERT.toString(), standardValidatorOnly);
		fieldsValidator.put(FieldType.COMENTARIOPESSOAL.toString(), standardValidatorOnly);
		fieldsValidator.put(FieldType.MORADA.toString(), standardValidatorOnly);
		fieldsValidator.put(FieldType.ORGANICA.toString(), standardValidatorOnly);

		fieldsValidator.put(FieldType.RADIOINPUT.toString(), optionFieldValidator);
		fieldsValidator.put(FieldType.COMBOBOX.toString(), optionFieldValidator);
	}

	/**
	 * Checks description, title and subtitle as whitespace-trimmed text, so "   " is reported as
	 * missing. Checks never stop early: a form with no title and no fields yields both messages
	 * plus any from groups and fields.
	 */
	public void validate(DynamicFormTemplateDTO formTemplateDto, SimpleErrorStack errors) {
		checkNotEmpty("ipdms.dynamicforms.webservice.form", "", formTemplateDto.getDescription(), errors,
				"ipdms.dynamicforms.description.required");

		checkNotEmpty("ipdms.dynamicforms.webservice.form", "", formTemplateDto.getTitle(), errors,
				"ipdms.dynamicforms.form.title.required");

		checkNotEmpty("ipdms.dynamicforms.webservice.form", "", formTemplateDto.getSubtitle(), errors,
				"ipdms.dynamicforms.form.subtitle.required");

		// ArrayUtils.isEmpty is true for both null and a zero-length array, so either case gives
		// this one message; validateFields then returns at once on null or loops zero times.
		if (ArrayUtils.isEmpty(formTemplateDto.getFields())) {
			newError("ipdms.dynamicforms.webservice.form", "", errors, "ipdms.dynamicforms.form.nofield");
		}

		String externalID = formTemplateDto.getExternalId();

		// Needs the repository only when an external id is given. A stored form with that id is a
		// conflict unless it is this same form: a found id of 7 for a DTO whose id is 7 passes,
		// while 7 for a new DTO with id 0 is reported.
		if (StringUtils.isNotEmpty(externalID)) {
			Long id = repository.getFormIdByExternalID(externalID);
			if (id != null && id.longValue() != formTemplateDto.getId())
				newError("ipdms.dynamicforms.webservice.form", "", errors, "ipdms.dynamicforms.form.externalidduplicated");
		}

		// Groups are checked before fields, so their messages appear first in the stack; both
		// steps always run whatever was reported before.
		validateGroups(formTemplateDto, errors);
		validateFields(formTemplateDto, errors);
	}

	private void validateFields(DynamicFormTemplateDTO formTemplateDto, SimpleErrorStack errors) {
		DynamicFieldTemplateDTO[] fields = formTemplateDto.getFields();
		if (fields == null)
			return;
		// Each field is checked against the whole form, because the sigla duplicate checks scan
		// all of the form's fields.
		for (int i = 0; i < fields.length; i++) {
			invokeMethodValidator(fields[i], formTemplateDto, errors);
		}
	}

	private void invokeMethodValidator(DynamicFieldTemplateDTO dynamicFieldTemplateDTO, DynamicFormTemplateDTO formTemplateDto, SimpleErrorStack errors) {
		// A null or unknown type finds no entry in the map, so the field is skipped without any
		// message.
		FieldDTOValidator validator = fieldsValidator.get(dynamicFieldTemplateDTO.getType());
		if (validator != null)
			validator.execute(formTemplateDto, dynamicFieldTemplateDTO, errors);
	}

	private void validateGroups(DynamicFormTemplateDTO form, SimpleErrorStack errors) {
		// Duplicate orders are tracked only within this one call; the set starts empty for each
		// form.
		if (!ArrayUtils.isEmpty(form.getGroups())) {
			Set<Integer> groupsOrders = new HashSet<Integer>();
			for (DynamicGroupFieldDTO gDTO : form.getGroups()) {
				validateGroupField(gDTO, errors);
				// form.getSelfLayout() is dereferenced for every group, so it must be non-null
				// whenever groups exist. Under any other layout no order check is made.
				if (StringUtils.equals(form.getSelfLayout().getLayout(), IPDMS_DYNAMICFORM_FORM_LINEARLAYOUT)) {
					// Orders come from each group's linear layout data; with orders 1, 2, 1 the
					// third group is reported and the first two are recorded.
					if (groupsOrders.contains(gDTO.getSelfLayoutData().getLinearLayoutDataDTO().getOrder())) {
						newError("ipdms.dynamicforms.webservice.form", "", errors,
								"ipdms.dynamicforms.form.groups.order.duplicated", String.valueOf(gDTO.getOrder()));
					} else
						groupsOrders.add(gDTO.getSelfLayoutData().getLinearLayoutDataDTO().getOrder());
				}
			}
		}
	}

	/**
	 * Reports a missing uuid and a missing label separately, then an empty or null fields array
	 * under the group's label.
	 */
	private void validateGroupField(DynamicGroupFieldDTO groupDTO, SimpleErrorStack errors) {
		checkNotEmpty("ipdms.dynamicforms.webservice.group", "", groupDTO.getUuid(), errors,
				"ipdms.dynamicforms.uuid.required");

		checkNotEmpty("ipdms.dynamicforms.webservice.group", "", groupDTO.getLabel(), errors,
				"ipdms.dynamicforms.label.required");

		if (ArrayUtils.isEmpty(groupDTO.getFields())) {
			newError("ipdms.dynamicforms.webservice.group", groupDTO.getLabel(), errors,
					"ipdms.dynamicforms.webservice.group.fields.empty");
		}
	}

	private void validateStandardField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		// The sigla is the field's identifier used by relations; a missing one is reported with
		// the field label both in the prefix and as a message argument.
		checkNotEmpty("ipdms.dynamicforms.webservice.field", field.getLabel(), field.getSiglaId(), errors,
				"ipdms.dynamicforms.sigla.required", field.getLabel());

		// isAlphanumeric accepts only letters and digits, so "campo1" passes while "campo_1" or
		// "campo 1" is reported.
		if (StringUtils.isNotEmpty(field.getSiglaId()) && !StringUtils.isAlphanumeric(field.getSiglaId())) {
			newError("ipdms.dynamicforms.webservice.field", field.getLabel(), errors,
					"ipdms.dynamicform.field.fieldid.invalidchars");
		}

		checkNotEmpty("ipdms.dynamicforms.webservice.field", "", field.getLabel(), errors, "ipdms.dynamicforms.label.required");

		// Only fields with id 0 are checked, so stored fields are not compared. The reference
		// comparison f != field skips the field itself, and break stops at the first match: two
		// new fields both using "abc" each report once, giving two messages.
		if (StringUtils.isNotEmpty(field.getSiglaId()) && field.getId() == 0) {
			for (DynamicFieldTemplateDTO f : form.getFields()) {
				if (field.getSiglaId().equals(f.getSiglaId()) && f != field) {
					newError("ipdms.dynamicforms.webservice.field", "", errors, "ipdms.dynamicforms.webservice.field.siglaId.duplicated",
							field.getLabel());
					break;
				}
			}
		}

		// Relations and attached validators are checked for every type that goes through this
		// method, including the option, date and reference types.
		validateRelations(field, errors);
		validateFieldValidators(field, errors);
	}

	/**
	 * Turns the extra properties array into a name-to-value map; with a repeated property name the
	 * later entry overwrites the earlier one, and a null or empty array gives an empty map.
	 */
	private Map<String, String> getExtraProperties(DynamicFieldTemplateDTO field) {
		Map<String, String> map = new HashMap<String, String>();

		if (ArrayUtils.isNotEmpty(field.getExtraproperties()))
			for (FieldPropertyDTO dtoProp : field.getExtraproperties()) {
				map.put(dtoProp.getProperty(), dtoProp.getValue());
			}

		return map;
	}

	private void validateStringField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO stringfield, SimpleErrorStack errors) {
		validateStandardField(form, stringfield, errors);

		Map<String, String> props = getExtraProperties(stringfield);

		String minSize = props.get(StringField.P_MINSIZE.getName());
		String maxSize = props.get(StringField.P_MAXSIZE.getName());
		String inputSize = props.get(StringField.P_INPUTSIZE.getName());

		// The && short-circuits: when minSize is invalid, maxSize is not checked at all and
		// isNumbers is false, so neither a maxSize message nor the comparison below is produced.
		boolean isNumbers = validatePositiveIntValue("ipdms.dynamicforms.webservice.field.string", stringfield.getLabel(),
				minSize, errors)
				&& validatePositiveIntValue("ipdms.dynamicforms.webservice.field.string", stringfield.getLabel(), maxSize,
						errors);

		// The input size is optional and independent of min and max; only a non-numeric or
		// non-positive value is reported.
		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.int", stringfield.getLabel(), inputSize, errors);

		// The comparison runs only when maxSize is given; an absent minSize reads as 0 through
		// NumberUtils.toInt. With "3" and "10" nothing is reported.
		if (isNumbers && StringUtils.isNotEmpty(maxSize) && NumberUtils.toInt(maxSize) < NumberUtils.toInt(minSize)) {
			newError("ipdms.dynamicforms.webservice.field.int", stringfield.getLabel(), errors,
					"ipdms.dynamicforms.field.minsizegreaterthenmaxsize", stringfield.getLabel());
		}
	}

	private void validateIntField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);
		// An empty default value is accepted; "0" or "-2" gives the numbernotpositive message and
		// "abc" the invalidnumber message.
		String defaultValue = field.getDefaultValue();
		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.int", field.getLabel(), defaultValue, errors);
	}

	private void validateDateField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);
		Map<String, String> props = getExtraProperties(field);

		// BooleanUtils.toBoolean treats "true", "on" and "yes" in any case as true and anything
		// else, including an absent property, as false.
		boolean defaultDayIsCurDay = BooleanUtils
				.toBoolean(props.get(CalendarField.P_DEFAULTVALUEISCURRENTDAY.getName()));

		boolean beforetoday = BooleanUtils.toBoolean(props.get(CalendarField.P_BEFORETODAY.getName()));
		boolean aftertoday = BooleanUtils.toBoolean(props.get(CalendarField.P_AFTERTODAY.getName()));
		String beforethen = props.get(CalendarField.P_BEFORETHEN.getName());
		String afterthen = props.get(CalendarField.P_AFTERTHEN.getName());

		// A fixed default value and the current-day default are exclusive; setting both is
		// reported even if the fixed value is itself a valid date.
		if (StringUtils.isNotEmpty(field.getDefaultValue()) && defaultDayIsCurDay) {
			newError("ipdms.dynamicforms.webservice.field.date", field.getLabel(), errors,
					"ipdms.dynamicforms.field.date.onlychooseonedefault");
		}

		// Each bound is parsed separately; an unparseable bound is reported there and comes back
		// null, which turns off the comparison below.
		Calendar beforeThen = validateDate("ipdms.dynamicforms.webservice.field.date", field.getLabel(), beforethen, errors);
		Calendar afterThen = validateDate("ipdms.dynamicforms.webservice.field.date", field.getLabel(), afterthen, errors);

		// The "before then" bound is the latest allowed date and "after then" the earliest, so a
		// latest bound that falls earlier than the earliest bound leaves no valid day and is
		// reported.
		if (beforeThen != null && afterThen != null && beforeThen.before(afterThen)) {
			newError("ipdms.dynamicforms.webservice.field.date", field.getLabel(), errors,
					"ipdms.dynamicforms.field.date.aftergreaterthenbefore");
		}

		// Requiring a date both after today and before today can never be met, so the pair is
		// reported once.
		if (aftertoday && beforetoday) {
			newError("ipdms.dynamicforms.webservice.field.date", field.getLabel(), errors,
					"ipdms.dynamicforms.field.date.afterandbeforetoday");

		}
	}

	/**
	 * Shared by radio and combo fields; an empty or null options array is reported and skips all
	 * per-option checks, including the default value check.
	 */
	private void validateOptionFields(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		OptionValueDTO[] options = field.getOptions();
		if (ArrayUtils.isEmpty(options)) {
			newError("ipdms.dynamicforms.webservice.field.optionsfield", field.getLabel(), errors,
					"ipdms.dynamicforms.field.options.empty");
		} else {
			// Collects each distinct non-empty value seen so far; it drives both the repeat check
			// and the default value match below.
			Set<String> values = new HashSet<String>();
			for (int i = 0; i < options.length; i++) {
				OptionValueDTO ov = options[i];
				// An empty value is reported and not added, so two empty values give two required
				// messages rather than a repeat message; values "a", "b", "a" report the third as
				// repeated.
				if (StringUtils.isEmpty(ov.getValue()))
					newError("ipdms.dynamicforms.webservice.field.optionsfield", field.getLabel(), errors,
							"ipdms.dynamicforms.field.option.value.required", ov.getValue());
				else if (values.contains(ov.getValue()))
					newError("ipdms.dynamicforms.webservice.field.optionsfield", field.getLabel(), errors,
							"ipdms.dynamicforms.field.options.repeatedvalue", ov.getValue());
				else
					values.add(ov.getValue());
				
				// The label is checked for every option independently of the value result, so one
				// option can add two messages.
				if (StringUtils.isEmpty(ov.getLabel()))
					newError("ipdms.dynamicforms.webservice.field.optionsfield", field.getLabel(), errors,
							"ipdms.dynamicforms.description.required");
			}

			// A given default must equal one of the collected values: with options "a" and "b", a
			// default of "c" is reported, while an empty default passes.
			if (!StringUtils.isEmpty(field.getDefaultValue()) && !values.contains(field.getDefaultValue()))
				newError("ipdms.dynamicforms.webservice.field.optionsfield", field.getLabel(), errors,
						"ipdms.dynamicforms.webservice.field.no.option.match.default.value");
		}
	}

	private void validateNivelDimensionalField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String stringNivel = props.get(NivelDimensionalField.P_NIVEL.getName());
		// NumberUtils.isNumber accepts forms such as "1.5", but toInt then returns 0 for them, so
		// "1.5", like a missing or non-numeric value, falls to the required message.
		if (NumberUtils.isNumber(stringNivel) && NumberUtils.toInt(stringNivel) > 0) {
			int nivelID = NumberUtils.toInt(stringNivel);
			// The level must exist in the repository; a positive id that finds nothing is reported
			// as absent with the original string.
			NivelDimensional nivel = RepositoryFactory.getNivelDimensionalRepository().getLatest(nivelID);
			if (nivel == null) {
				newError("ipdms.dynamicforms.webservice.field.niveldimensional", field.getLabel(), errors,
						"ipdms.dynamicforms.field.niveldimensional.absent", stringNivel);
			}
		} else {
			newError("ipdms.dynamicforms.webservice.field.niveldimensional", field.getLabel(), errors,
					"ipdms.dynamicforms.field.niveldimensional.required");
		}
	}

	public void validateDimensaoField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String stringDimensaoID = props.get(DimensaoField.P_DIMENSAO.getName());
		// Same pattern as the level check: a positive int id is required, then the dimension must
		// be found through getLatest.
		if (NumberUtils.isNumber(stringDimensaoID) && NumberUtils.toInt(stringDimensaoID) > 0) {
			int dimensaoID = NumberUtils.toInt(stringDimensaoID);
			Dimensao dimensao = RepositoryFactory.getDimensaoRepository().getLatest(dimensaoID);
			if (dimensao == null) {
				newError("ipdms.dynamicforms.webservice.field.entidade", field.getLabel(), errors,
						"ipdms.dynamicforms.field.dimensao.absent", stringDimensaoID);
			}
		} else {
			newError("ipdms.dynamicforms.webservice.field.entidade", field.getLabel(), errors,
					"ipdms.dynamicforms.field.dimensao.required");
		}
	}

	public void validateEntidadeField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String stringEntidadeRoleID = props.get(EntidadeField.P_ENTIDADEROLE.getName());

		// Parsed as long, so ids beyond int range are accepted here, unlike the int-based id
		// checks in the level, dimension and collaborator validators.
		if (NumberUtils.isNumber(stringEntidadeRoleID) && NumberUtils.toLong(stringEntidadeRoleID) > 0) {
			long entidadeRoleID = NumberUtils.toLong(stringEntidadeRoleID);
			EntidadeRole entidadeRole = RepositoryFactory.getEntidadeRoleRepository().get(entidadeRoleID);
			if (entidadeRole == null) {
				newError("ipdms.dynamicforms.webservice.field.entidade", field.getLabel(), errors,
						"ipdms.dynamicforms.field.entidaderole.absent", stringEntidadeRoleID);
			}
		} else {
			newError("ipdms.dynamicforms.webservice.field.entidade", field.getLabel(), errors,
					"ipdms.dynamicforms.field.entidade.required");
		}
	}

	public void validateMultilineField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String rows = props.get(MultilineField.P_NUMBEROFROWS.getName());
		String cols = props.get(MultilineField.P_NUMBEROFCOLUMNS.getName());

		// Rows and columns are optional; each present value must be a positive int.
		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.muliline", field.getLabel(), rows, errors);
		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.muliline", field.getLabel(), cols, errors);
	}

	public void validateExternalOptionField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field,
			SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String classeString = props.get(ExternalOptionField.P_CLASSESTRING.getName());

		// The property names a class that fills the field's options; it is required, must load by
		// name and must be assignable to IExternalOptionFieldFiller.
		if (StringUtils.isEmpty(classeString)) {
			newError("ipdms.dynamicforms.webservice.field.externaloption", field.getLabel(), errors,
					"ipdms.dynamicforms.field.externaloption.classeservico.required");
		} else {
			try {
				// A name that cannot be loaded raises ClassNotFoundException, caught below and
				// reported as a class-not-found message rather than failing the whole validation.
				Class<IExternalOptionFieldFiller> clazz = ClassUtils.getClass(classeString);
				if (!ClassUtils.isAssignable(clazz, IExternalOptionFieldFiller.class)) {
					newError("ipdms.dynamicforms.webservice.field.externaloption", field.getLabel(), errors,
							"ipdms.dynamicform.webservice.field.externaloption.invalidclass", classeString);
				}

			} catch (ClassNotFoundException e) {
				newError("ipdms.dynamicforms.webservice.field.externaloption", field.getLabel(), errors,
						"ipdms.dynamicforms.webservice.classnotfound", classeString);
			}
		}
	}

	private void validatePhotoField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String height = props.get(PhotoField.P_HEIGHT.getName());
		String width = props.get(PhotoField.P_WIDTH.getName());

		// Height and width are optional for a single photo; only present values must be positive
		// ints.
		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.photo", field.getLabel(), height, errors);
		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.photo", field.getLabel(), width, errors);
	}

	private void validateMultiplePhotoField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String height = props.get(MultiplePhotoField.P_HEIGHT.getName());
		String width = props.get(MultiplePhotoField.P_WIDTH.getName());
		String maxNumberOfPhotos = props.get(MultiplePhotoField.P_MAXNUMBEROFPHOTOS.getName());

		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.multiplephotos", field.getLabel(), height, errors);
		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.multiplephotos", field.getLabel(), width, errors);

		// The maximum photo count is required. A value like "abc" fails here and again in
		// validatePositiveIntValue below, giving two messages, while a missing value gives only
		// this one because empty values pass that check.
		if (!NumberUtils.isNumber(maxNumberOfPhotos)) {
			newError("ipdms.dynamicforms.webservice.field.multiplephotos", field.getLabel(), errors,
					"ipdms.dynamicforms.field.multiplephoto.maxnumber.required");
		}

		validatePositiveIntValue("ipdms.dynamicforms.webservice.field.multiplephotos", field.getLabel(), maxNumberOfPhotos,
				errors);
	}

	private void validateColaboradorField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		validateStandardField(form, field, errors);

		Map<String, String> props = getExtraProperties(field);

		String stringorganica = props.get(ColaboradorField.P_ORGANICA.getName());
		// The positivity test uses toInt, so a value beyond int range such as "3000000000" reads
		// as 0 and gives the required message even though the later toLong could hold it.
		if (NumberUtils.isNumber(stringorganica) && NumberUtils.toInt(stringorganica) > 0) {
			Long organicaID = NumberUtils.toLong(stringorganica);
			Organica organica = RepositoryFactory.getOrganicaRepository().get(organicaID);
			if (organica == null) {
				newError("ipdms.dynamicforms.webservice.field.colaborador", field.getLabel(), errors,
						"ipdms.dynamicforms.field.organica.absent", stringorganica);
			}
		} else {
			newError("ipdms.dynamicforms.webservice.field.colaborador", field.getLabel(), errors,
					"ipdms.dynamicforms.field.organica.required");
		}
	}

	private void validateTableOfFieldsField(DynamicFormTemplateDTO form, DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		// Repeats the alphanumeric sigla, label and duplicate checks of validateStandardField, but
		// does not require a sigla and does not check relations.
		Map<String, String> props = getExtraProperties(field);
		if (StringUtils.isNotEmpty(field.getSiglaId()) && !StringUtils.isAlphanumeric(field.getSiglaId())) {
			newError("ipdms.dynamicforms.webservice.field", field.getLabel(), errors,
					"ipdms.dynamicform.field.fieldid.invalidchars");
		}

		checkNotEmpty("ipdms.dynamicforms.webservice.field", "", field.getLabel(), errors, "ipdms.dynamicforms.label.required");

		if (StringUtils.isNotEmpty(field.getSiglaId()) && field.getId() == 0) {
			for (DynamicFieldTemplateDTO f : form.getFields()) {
				// No break here, so each other field sharing the sigla adds a message: three new
				// fields using "abc" give each one two messages.
				if (field.getSiglaId().equals(f.getSiglaId()) && f != field) {
					newError("ipdms.dynamicforms.webservice.field", "", errors,
							"ipdms.dynamicforms.webservice.field.siglaId.duplicated", field.getLabel());
				}
			}
		}

		String numberOfRows = props.get(TableOfFieldsField.P_NUMBEROFROWS.getName());
		String title = props.get(TableOfFieldsField.P_TITLE.getName());

		// The row count is required and must be at least 1; "1.5" passes isNumber but toInt gives
		// 0, so it is reported as not positive.
		if (!NumberUtils.isNumber(numberOfRows)) {
			newError("ipdms.dynamicforms.webservice.field.tableoffields", field.getLabel(), errors,
					"ipdms.dynamicforms.field.tableoffield.numberofrows.required");
		} else {
			if (NumberUtils.toInt(numberOfRows) < 1) {
				newError("ipdms.dynamicforms.webservice.field.tableoffields", field.getLabel(), errors,
						"ipdms.dynamicforms.field.tableoffield.numberofrows.notpositive");
			}
		}

		// This message uses the table's title property as the label in its prefix, not the field
		// label.
		if (ArrayUtils.isEmpty(field.getSubfields()))
			newError("ipdms.dynamicforms.webservice.field.tableoffields", title, errors,
					"ipdms.dynamicforms.field.tableoffields.nofield");

		// TABLEOFFIELDS is not in the not-validatable set, so any attached validator classes are
		// checked one by one.
		validateFieldValidators(field, errors);
	}

	/**
	 * Each relation must name both the triggering value and the sigla of the field it affects; the
	 * two checks are separate, so one relation can add two messages.
	 */
	private void validateRelations(DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		DynamicFieldRelationDTO[] relations = field.getRelations();
		if (ArrayUtils.isNotEmpty(relations)) {
			for (int i = 0; i < relations.length; i++) {
				DynamicFieldRelationDTO relation = relations[i];
				if (StringUtils.isEmpty(relation.getOnValue()))
					newError("ipdms.dynamicforms.webservice.field", field.getLabel(), errors,
							"ipdms.dynamicforms.field.relation.valor.required");

				if (StringUtils.isEmpty(relation.getSiglaAffectedField()))
					newError("ipdms.dynamicforms.webservice.field", field.getLabel(), errors,
							"ipdms.dynamicforms.field.relation.affectedfield.required");
			}
		}
	}

	/**
	 * Does nothing without validators. For a type in notvalidatableFields one message is reported
	 * for the whole field, otherwise each validator's class is checked.
	 */
	private void validateFieldValidators(DynamicFieldTemplateDTO field, SimpleErrorStack errors) {
		DynamicValidatorDTO[] validators = field.getValidators();

		if (ArrayUtils.isNotEmpty(validators)) {
			if (!notvalidatableFields.contains(field.getType())) {
				for (int i = 0; i < validators.length; i++) {
					validateFieldValidatorClass("ipdms.dynamicforms.webservice.field", field.getLabel(), field,
							validators[i], errors);
				}
			} else {
				newError("ipdms.dynamicforms.webservice.field", field.getLabel(), errors,
						"ipdms.dynamicforms.webservice.fieldnotvalidatable", field.getType());
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void validateFieldValidatorClass(String objectTypeKey, String label, DynamicFieldTemplateDTO field,
			DynamicValidatorDTO validator, SimpleErrorStack errors) {
		try {
			// The named class must load and be assignable to IDynamicFieldValidatorExecutor; a
			// load failure is caught and reported like the external option class check.
			@SuppressWarnings("rawtypes")
			Class<IDynamicValidatorExecutor> clazz = ClassUtils.getClass(validator.getClazz());

			if (!ClassUtils.isAssignable(clazz, IDynamicFieldValidatorExecutor.class)) {
				newError(objectTypeKey, label, errors, "ipdms.dynamicforms.webservice.field.validator.invalidclass",
						validator.getClazz());
			}
		} catch (ClassNotFoundException e) {
			newError(objectTypeKey, label, errors, "ipdms.dynamicforms.webservice.classnotfound", validator.getClazz());
		}
	}

	// Utility Dates

	private Calendar validateDate(String objectType, String label, String date, SimpleErrorStack errors) {
		// An empty or null date returns null without a message; a value DateUtils cannot parse,
		// signalled by a RuntimeException, returns null after reporting invalid date.
		if (StringUtils.isNotEmpty(date)) {
			try {
				return DateUtils.getInstance().toCalendar(date);
			} catch (RuntimeException e) {
				newError(objectType, label, errors, "ipdms.dynamicforms.field.invaliddate");
			}
		}

		return null;
	}

	/**
	 * Returns true for an empty or null value, so this checks only values that are given. "abc"
	 * reports invalidnumber, while "0", "-3" and "1.5" (toInt gives 0) report numbernotpositive;
	 * each failure returns false.
	 */
	private boolean validatePositiveIntValue(String objectTypeKey, String label, String value, SimpleErrorStack errors) {
		if (StringUtils.isNotEmpty(value)) {
			if (!NumberUtils.isNumber(value)) {
				newError(objectTypeKey, label, errors, "ipdms.dynamicforms.field.invalidnumber", value);
				return false;
			}

			if (NumberUtils.toInt(value) < 1) {
				newError(objectTypeKey, label, errors, "ipdms.dynamicforms.field.numbernotpositive", value);
				return false;
			}
		}

		return true;
	}

	private void checkNotEmpty(String objType, String label, String value, SimpleErrorStack errors, String errorKey,
			String... errorMsgArgs) {
		// trimToEmpty maps null to "" and strips whitespace, so null, "" and "  " all produce the
		// error with the given message arguments.
		String trimmed = StringUtils.trimToEmpty(value);
		if (StringUtils.isEmpty(trimmed)) {
			newError(objType, label, errors, errorKey, errorMsgArgs);
		}
	}

	// Getters and Setters

	public IPDMSResourceBundleWrapper getResourceBundleWrapper() {
		return resourceBundleWrapper;
	}

	/**
	 * Must be set before validate, because every message, including the object type prefix, is
	 * looked up through this wrapper.
	 */
	public void setResourceBundleWrapper(IPDMSResourceBundleWrapper resourceBundleWrapper) {
		this.resourceBundleWrapper = resourceBundleWrapper;
	}

	public IDynamicFormTemplateRepository getRepository() {
		return repository;
	}

	/**
	 * Needed by validate whenever the form has a non-empty external id, for the duplicate lookup.
	 */
	public void setRepository(IDynamicFormTemplateRepository repository) {
		this.repository = repository;
	}

	/**
	 * Formats the message for key with args, then, for a non-empty object type key, prefixes the
	 * localized type name and the label in quotes. For a label Idade the result reads as the type
	 * name, two spaces, "Idade", a colon and the message. Every call in this class passes a
	 * non-empty type key, so the prefix is always added.
	 */
	private void newError(String object_type_key, String objectLabel, SimpleErrorStack errorStack, String key,
			String... args) {
		String msg = resourceBundleWrapper.getString(key, args);
		if (!StringUtils.isEmpty(object_type_key)) {
			String objTypeName = resourceBundleWrapper.getString(object_type_key);
			msg = objTypeName + "  \"" + objectLabel + "\" : " + msg;
		}
		errorStack.addError(msg);
	}
}
