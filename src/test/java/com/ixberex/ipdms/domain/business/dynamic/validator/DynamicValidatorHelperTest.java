/*
 * Checks DynamicValidatorHelper, taken from the started application's context, on hand-built field
 * templates and their values. fill() records each value in an insertion-ordered map, and
 * validate() runs the helper against an empty form template and returns what it wrote to the
 * shared SimpleErrorStack. The map and the error stack are instance fields, so each test starts
 * with both empty.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.domain.business.dynamic.validator.custom.EmailValidator;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicValidator;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;
import com.ixberex.ipdms.modules.dynamicform.domain.MultilineField;
import com.ixberex.ipdms.modules.dynamicform.domain.PhotoField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicValidatorExecutor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The validation of a filled dynamic form by the start's dynamicValidatorHelper: each field by
 * the validator of its type, the cells of a table of fields row by row.
 */
public class DynamicValidatorHelperTest {

	/**
	 * The bean comes from the started context, so the validators are the ones that Spring has
	 * wired.
	 */
	private final DynamicValidatorHelper helper = (DynamicValidatorHelper) StartedWebApp.bean("dynamicValidatorHelper");
	/**
	 * A LinkedHashMap keeps the fill order, so the errors come out in a predictable order, which
	 * the second test checks.
	 */
	private final Map<IDynamicFieldTemplate, IGenericFieldInstance> values = new LinkedHashMap<IDynamicFieldTemplate, IGenericFieldInstance>();
	private final SimpleErrorStack errors = new SimpleErrorStack();

	/**
	 * Returns the same subtype it was given, so type-specific setters such as setMaxSize can be
	 * called afterwards; the label is set to the sigla.
	 */
	private static <T extends DynamicFieldTemplate> T field(T field, long id, String sigla, boolean required) {
		field.setId(id);
		field.setSiglaId(sigla);
		field.setLabel(sigla);
		field.setRequired(required);
		return field;
	}

	/**
	 * Returns the instance so that a table field can have its rows added afterwards.
	 */
	private GenericFieldInstance fill(IDynamicFieldTemplate field, String value) {
		GenericFieldInstance instance = new GenericFieldInstance(field, value);
		values.put(field, instance);
		return instance;
	}

	private List<String> validate() throws Exception {
		// The form template is empty; the fields to check come only from the values map.
		helper.validate(new DynamicFormTemplate(), values, errors);
		return errors.getErrors();
	}

	@Test
	public void aWellFilledFormHasNoErrors() throws Exception {
		StringField name = field(new StringField(), 1, "nome", true);
		name.setMaxSize(10);
		fill(name, "Maria");
		IntField age = field(new IntField(), 2, "idade", false);
		age.setMinValue(18);
		fill(age, "40");
		// A blank optional multiline field and a null optional photo field must both pass.
		fill(field(new MultilineField(), 3, "obs", false), "");
		fill(field(new PhotoField(), 4, "foto", false), null);
		assertEquals(0, validate().size());
	}

	@Test
	public void eachFieldIsCheckedByTheRulesOfItsType() throws Exception {
		// Five errors in fill order: required obs left empty, "Maria" over a maximum of 3, 121
		// over a maximum of 120, "2.5" not an integer, and "doze" not a number.
		fill(field(new MultilineField(), 1, "obs", true), "");
		StringField name = field(new StringField(), 2, "nome", false);
		name.setMaxSize(3);
		fill(name, "Maria");
		IntField age = field(new IntField(), 3, "idade", false);
		age.setMaxValue(120);
		fill(age, "121");
		fill(field(new IntField(), 4, "filhos", false), "2.5");
		fill(field(new IntField(), 5, "casa", false), "doze");

		List<String> found = validate();
		assertEquals(found.toString(), 5, found.size());
		assertTrue(found.get(0), found.get(0).startsWith("obs: "));
		for (int i = 1; i < found.size(); i++) {
			// The empty first entry lines the list up with found, so for i = 2 the error must
			// start with "idade: ".
			assertTrue(found.get(i), found.get(i).startsWith(Arrays.asList("", "nome", "idade", "filhos", "casa").get(i) + ": "));
		}
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void anEmailFieldLeftBlankIsNoErrorWhenOptionalAndAWrongOneIs() throws Exception {
		DynamicValidator email = new DynamicValidator();
		// Casting through the raw Class satisfies the generic type of setClazz.
		email.setClazz((Class<IDynamicValidatorExecutor>) (Class) EmailValidator.class);
		StringField optional = field(new StringField(), 1, "email", false);
		optional.setValidators(new HashSet<DynamicValidator>(Arrays.asList(email)));
		// A blank optional value is not checked by the email validator; the second field's value
		// is refused.
		fill(optional, "");
		StringField other = field(new StringField(), 2, "outro", false);
		other.setValidators(new HashSet<DynamicValidator>(Arrays.asList(email)));
		fill(other, "ana.ipdms.local");

		List<String> found = validate();
		assertEquals(found.toString(), 1, found.size());
		assertTrue(found.get(0), found.get(0).startsWith("outro: "));
	}

	@Test
	public void aTableOfFieldsValidatesTheCellsOfEachFilledRow() throws Exception {
		StringField cell = field(new StringField(), 2, "artigo", true);
		IntField quantity = field(new IntField(), 3, "quantidade", false);
		quantity.setMinValue(1);
		TableOfFieldsField table = field(new TableOfFieldsField(), 1, "linhas", false);
		// The table field has a null value of its own; its rows are indexed cells in a set.
		GenericFieldInstance rows = fill(table, null);
		rows.setFields(new HashSet<IndexedFieldInstance>());
		addCell(rows, cell, "papel", 0);
		addCell(rows, quantity, "2", 0);
		// Row 0 is valid, while row 2 has the required article empty and quantity 0 below the
		// minimum of 1, giving two errors.
		addCell(rows, cell, "", 2);
		addCell(rows, quantity, "0", 2);

		List<String> found = validate();
		assertEquals(found.toString(), 2, found.size());
		// The two messages are concatenated because the cells sit in a HashSet, so the order of
		// their errors is not fixed.
		assertTrue(found.get(0) + found.get(1), (found.get(0) + found.get(1)).contains("linhas[2].quantidade: "));
	}

	/**
	 * Each cell is linked to its parent instance and added to the parent's set of cells.
	 */
	private static void addCell(GenericFieldInstance rows, IDynamicFieldTemplate template, String value, int index) {
		IndexedFieldInstance cell = new IndexedFieldInstance(template, value, index);
		cell.setParentField(rows);
		rows.getFields().add(cell);
	}

	@Test
	public void aFieldTypeWithNoValidatorIsRefused() throws Exception {
		DynamicFieldTemplate untyped = field(new StringField(), 1, "x", false);
		// With the type cleared, no validator for the field is found, and validation throws
		// instead of recording an error.
		untyped.setType(null);
		fill(untyped, "y");
		try {
			validate();
			fail();
		} catch (RuntimeException expected) {
			assertTrue(expected.getMessage().startsWith("Webflow Validator not found"));
		}
	}
}
