/*
 * Checks which messages DynamicFormTemplateDTOValidatorHelper pushes onto a SimpleErrorStack for
 * form template DTOs built in memory, without saving anything. start fetches the context, the
 * validator and the resource bundle once. form and field build DTOs that are valid apart from what
 * each test breaks. error builds each expected message from the same bundle keys. Comparing whole
 * lists checks both which messages appear and the order in which the validator reports them.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.ixberex.ipdms.domain.business.dynamic.validator.SimpleErrorStack;
import com.ixberex.ipdms.domain.business.dynamic.validator.custom.EmailValidator;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicGroupFieldDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLayoutDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLayoutDataDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLinearLayoutDataDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicValidatorDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.OptionValueDTO;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

/**
 * The checks a form template sent by web service passes before it is saved, through the validator
 * bean of the start's Spring XML and its message bundle.
 */
public class DynamicFormTemplateDTOValidatorHelperTest {

	private static ConfigurableApplicationContext context;
	private static DynamicFormTemplateDTOValidatorHelper validator;
	private static IPDMSResourceBundleWrapper messages;

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		// The same bean the application uses, so its bundle and its lookups of validator classes
		// are the real ones.
		validator = (DynamicFormTemplateDTOValidatorHelper) context.getBean("dynamicFormTemplateDTOValidatorHelper");
		messages = (IPDMSResourceBundleWrapper) context.getBean("resourceBundle");
	}

	/**
	 * Builds an expected message: the translated kind of element, two spaces, the label in double
	 * quotes, a space, a colon, a space, and the translated rule filled with args. An empty label
	 * gives a pair of empty quotes.
	 */
	private static String error(String type, String label, String key, String... args) {
		return messages.getString(type) + "  \"" + label + "\" : " + messages.getString(key, args);
	}

	/**
	 * The properties come as name, value pairs, so their count must be even. For example,
	 * "minSize", "2", "maxSize", "20" gives two extra properties.
	 */
	private static DynamicFieldTemplateDTO field(String type, String sigla, String... properties) {
		DynamicFieldTemplateDTO field = new DynamicFieldTemplateDTO(type);
		field.setSiglaId(sigla);
		field.setLabel(sigla);
		List<FieldPropertyDTO> extra = new ArrayList<FieldPropertyDTO>();
		for (int i = 0; i < properties.length; i += 2) {
			FieldPropertyDTO property = new FieldPropertyDTO();
			property.setProperty(properties[i]);
			property.setValue(properties[i + 1]);
			extra.add(property);
		}
		field.setExtraproperties(extra.toArray(new FieldPropertyDTO[0]));
		return field;
	}

	private static OptionValueDTO option(String value, String label) {
		OptionValueDTO option = new OptionValueDTO();
		option.setValue(value);
		option.setLabel(label);
		return option;
	}

	/**
	 * Every test form has a title, subtitle, description and linear layout, so only the fields or
	 * groups passed in can raise errors.
	 */
	private static DynamicFormTemplateDTO form(DynamicFieldTemplateDTO... fields) {
		DynamicFormTemplateDTO form = new DynamicFormTemplateDTO();
		form.setTitle("Licence");
		form.setSubtitle("Request");
		form.setDescription("Licence request");
		form.setFields(fields);
		DynamicLayoutDTO layout = new DynamicLayoutDTO();
		layout.setLayout("ipdms.dynamicform.form.linearlayout");
		form.setSelfLayout(layout);
		return form;
	}

	/**
	 * Uses a fresh stack for each call, so errors from one validation never carry into the next;
	 * the returned list keeps the order in which messages were pushed.
	 */
	private static List<String> validate(DynamicFormTemplateDTO form) {
		SimpleErrorStack errors = new SimpleErrorStack();
		validator.validate(form, errors);
		return errors.getErrors();
	}

	@Test
	public void aCompleteFormPassesAndAFormWithoutTextsOrFieldsGetsOneErrorForEach() {
		// A string field with sizes 2 to 20 gives an empty list, not merely no errors of one kind.
		assertEquals(Collections.emptyList(), validate(form(field("STRING", "name", "minSize", "2", "maxSize", "20"))));

		// A title of only spaces counts as missing. The form also has no description, no subtitle
		// and no fields, so it gets four form-level errors with an empty label.
		DynamicFormTemplateDTO empty = new DynamicFormTemplateDTO();
		empty.setTitle("   ");
		String form = "ipdms.dynamicforms.webservice.form";
		// The order is part of the contract: description, then title, then subtitle, then the
		// missing fields.
		assertEquals(Arrays.asList(error(form, "", "ipdms.dynamicforms.description.required"),
				error(form, "", "ipdms.dynamicforms.form.title.required"),
				error(form, "", "ipdms.dynamicforms.form.subtitle.required"),
				error(form, "", "ipdms.dynamicforms.form.nofield")), validate(empty));
	}

	@Test
	public void aSiglaMustBeAlphanumericAndUniqueAmongNewFields() {
		// first and second share the sigla code, so each gets a duplicated error naming code;
		// spaced fails only on its characters, under its own label.
		DynamicFieldTemplateDTO first = field("INTEGER", "code");
		DynamicFieldTemplateDTO second = field("DATE", "code");
		DynamicFieldTemplateDTO spaced = field("BOOLEAN", "a b");
		String field = "ipdms.dynamicforms.webservice.field";
		assertEquals(Arrays.asList(error(field, "", "ipdms.dynamicforms.webservice.field.siglaId.duplicated", "code"),
				error(field, "", "ipdms.dynamicforms.webservice.field.siglaId.duplicated", "code"),
				error(field, "a b", "ipdms.dynamicform.field.fieldid.invalidchars")),
				validate(form(first, second, spaced)));

		// Once second has an id, the same pair of fields raises one error instead of two, so the
		// uniqueness check applies only to new fields.
		second.setId(7);
		assertEquals(1, validate(form(first, second)).size());
	}

	@Test
	public void aStringFieldsSizesArePositiveAndTheMinimumIsNotAboveTheMaximum() {
		String string = "ipdms.dynamicforms.webservice.field.string";
		// minSize 10 above maxSize 3 gives a single error, which names the field.
		assertEquals(Collections.singletonList(error("ipdms.dynamicforms.webservice.field.int", "name",
				"ipdms.dynamicforms.field.minsizegreaterthenmaxsize", "name")),
				validate(form(field("STRING", "name", "minSize", "10", "maxSize", "3"))));
		// A maxSize of 0 is not positive, and the rejected value 0 is the message argument.
		assertEquals(Collections.singletonList(error(string, "name", "ipdms.dynamicforms.field.numbernotpositive", "0")),
				validate(form(field("STRING", "name", "maxSize", "0"))));
	}

	@Test
	public void aStringFieldWithAMinimumSizeAndNoMaximumPasses() {
		// A minimum alone has no maximum to compare with, so it passes.
		assertEquals(Collections.emptyList(), validate(form(field("STRING", "name", "minSize", "5"))));
	}

	@Test
	public void aDateFieldsBoundsAndDefaultsMustAgree() {
		String date = "ipdms.dynamicforms.webservice.field.date";
		// This day field breaks three rules at once: it asks for a current-day default and also
		// has a default value, its afterThen is later than its beforeThen, and it sets both
		// beforeToday and afterToday. Each rule gives one error, in that order.
		DynamicFieldTemplateDTO day = field("DATE", "day", "defaultValueIsCurrentDay", "true", "beforeThen", "01-01-2020",
				"afterThen", "10-01-2020", "beforeToday", "true", "afterToday", "true");
		day.setDefaultValue("05-01-2020");
		assertEquals(Arrays.asList(error(date, "day", "ipdms.dynamicforms.field.date.onlychooseonedefault"),
				error(date, "day", "ipdms.dynamicforms.field.date.aftergreaterthenbefore"),
				error(date, "day", "ipdms.dynamicforms.field.date.afterandbeforetoday")), validate(form(day)));
		// A value that does not parse as a date gives invaliddate, with no argument.
		assertEquals(Collections.singletonList(error(date, "day", "ipdms.dynamicforms.field.invaliddate")),
				validate(form(field("DATE", "day", "afterThen", "someday"))));
	}

	@Test
	public void anOptionFieldNeedsOptionsWithDistinctValuesLabelsAndAMatchingDefault() {
		String options = "ipdms.dynamicforms.webservice.field.optionsfield";
		// A combo with no options gets only the empty-options error, even though it also has no
		// default to check.
		DynamicFieldTemplateDTO combo = field("COMBOBOX", "colour");
		assertEquals(Collections.singletonList(error(options, "colour", "ipdms.dynamicforms.field.options.empty")),
				validate(form(combo)));

		// The first two options repeat the value r, the second has an empty label, the third has
		// an empty value, and the default g matches none of them. These give four errors, in this
		// order.
		combo.setOptions(new OptionValueDTO[] { option("r", "Red"), option("r", ""), option("", "None") });
		combo.setDefaultValue("g");
		assertEquals(Arrays.asList(error(options, "colour", "ipdms.dynamicforms.field.options.repeatedvalue", "r"),
				error(options, "colour", "ipdms.dynamicforms.description.required"),
				error(options, "colour", "ipdms.dynamicforms.field.option.value.required", ""),
				error(options, "colour", "ipdms.dynamicforms.webservice.field.no.option.match.default.value")),
				validate(form(combo)));
	}

	@Test
	public void fieldValidatorsMustBeFieldValidatorClassesOnFieldsThatTakeThem() {
		String field = "ipdms.dynamicforms.webservice.field";
		// email lists a real field validator, a class that is not a validator, and a name that no
		// class has. Only the last two report, each with its class name.
		DynamicFieldTemplateDTO email = field("STRING", "email");
		email.setValidators(new DynamicValidatorDTO[] { validator(EmailValidator.class.getName()),
				validator("java.lang.String"), validator("no.such.Validator") });
		// A photo field takes no validators, so even EmailValidator is refused, and the field type
		// PHOTO is the argument.
		DynamicFieldTemplateDTO photo = field("PHOTO", "photo");
		photo.setValidators(new DynamicValidatorDTO[] { validator(EmailValidator.class.getName()) });
		assertEquals(Arrays.asList(
				error(field, "email", "ipdms.dynamicforms.webservice.field.validator.invalidclass", "java.lang.String"),
				error(field, "email", "ipdms.dynamicforms.webservice.classnotfound", "no.such.Validator"),
				error(field, "photo", "ipdms.dynamicforms.webservice.fieldnotvalidatable", "PHOTO")),
				validate(form(email, photo)));
	}

	private static DynamicValidatorDTO validator(String clazz) {
		DynamicValidatorDTO validator = new DynamicValidatorDTO();
		validator.setClazz(clazz);
		return validator;
	}

	@Test
	public void aTableOfFieldsNeedsAPositiveNumberOfRowsAndFieldsAndAnExternalOptionAFillerClass() {
		String table = "ipdms.dynamicforms.webservice.field.tableoffields";
		String external = "ipdms.dynamicforms.webservice.field.externaloption";
		// The table fails on numberOfRows 0, and on having no subfields, which is reported under
		// its title Lines rather than its sigla. The external option is refused because its
		// classString is java.lang.String.
		assertEquals(Arrays.asList(error(table, "lines", "ipdms.dynamicforms.field.tableoffield.numberofrows.notpositive"),
				error(table, "Lines", "ipdms.dynamicforms.field.tableoffields.nofield"),
				error(external, "town", "ipdms.dynamicform.webservice.field.externaloption.invalidclass", "java.lang.String")),
				validate(form(field("TABLEOFFIELDS", "lines", "numberOfRows", "0", "title", "Lines"),
						field("EXTERNALOPTION", "town", "classString", "java.lang.String"))));
	}

	@Test
	public void inALinearFormTwoGroupsMayNotShareAnOrderAndEachNeedsUuidLabelAndFields() {
		// Both groups take order 1. The first has a uuid and a label but no fields; the second
		// lacks all three. Each group's errors come first, then one form-level error for the
		// shared order.
		DynamicFormTemplateDTO form = form(field("STRING", "name"));
		form.setGroups(new DynamicGroupFieldDTO[] { group("g1", "First", 1), group(null, "", 1) });
		String group = "ipdms.dynamicforms.webservice.group";
		assertEquals(Arrays.asList(error(group, "First", "ipdms.dynamicforms.webservice.group.fields.empty"),
				error(group, "", "ipdms.dynamicforms.uuid.required"),
				error(group, "", "ipdms.dynamicforms.label.required"),
				error(group, "", "ipdms.dynamicforms.webservice.group.fields.empty"),
				error("ipdms.dynamicforms.webservice.form", "", "ipdms.dynamicforms.form.groups.order.duplicated", "0")),
				validate(form));
	}

	/**
	 * Builds a group placed only by linear layout data, with no fields; the group test relies on
	 * this.
	 */
	private static DynamicGroupFieldDTO group(String uuid, String label, int order) {
		DynamicGroupFieldDTO group = new DynamicGroupFieldDTO();
		group.setUuid(uuid);
		group.setLabel(label);
		DynamicLinearLayoutDataDTO linear = new DynamicLinearLayoutDataDTO();
		linear.setOrder(order);
		DynamicLayoutDataDTO data = new DynamicLayoutDataDTO();
		data.setLinearLayoutDataDTO(linear);
		group.setSelfLayoutData(data);
		return group;
	}
}
