/*
 * Creates form templates through the dynamicFormService bean from DTOs and reads them back as
 * DTOs. It checks that titles, layout, field types, extra properties, options and table subfields
 * survive the round trip. Each test runs in its own transaction, begun in begin and rolled back in
 * rollback, so created templates never outlive the test. field and form build the DTOs; bySigla
 * and property look values up in what comes back, so the checks do not depend on field order.
 */
package com.ixberex.ipdms.modules.dynamicform.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.dynamicform.services.DynamicFormService;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFieldTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLayoutDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLayoutDataDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLinearLayoutDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicLinearLayoutDataDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.FieldPropertyDTO;
import com.ixberex.ipdms.modules.dynamicform.services.dto.OptionValueDTO;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;

/**
 * Form templates created from their DTOs and read back as DTOs, through the dynamicFormService bean
 * of the start's Spring XML and its field translators.
 */
public class DynamicFormServiceImplTest {

	private static ConfigurableApplicationContext context;
	private static DynamicFormService service;
	/**
	 * This field is per instance, unlike the context and the service, because each test opens and
	 * rolls back its own transaction.
	 */
	private TransactionStatus transaction;

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		service = (DynamicFormService) context.getBean("dynamicFormService");
	}

	@Before
	public void begin() {
		transaction = transactionManager().getTransaction(new DefaultTransactionDefinition());
	}

	@After
	public void rollback() {
		transactionManager().rollback(transaction);
	}

	private static PlatformTransactionManager transactionManager() {
		return (PlatformTransactionManager) context.getBean("transactionManager");
	}

	/**
	 * Extra properties come as triples of name, type and value; properties.length / 3 drops any
	 * incomplete trailing triple. For example, "maxSize", "INTEGER", "20" gives one integer
	 * property maxSize with value 20.
	 */
	private static DynamicFieldTemplateDTO field(String type, String sigla, int order, String... properties) {
		DynamicFieldTemplateDTO field = new DynamicFieldTemplateDTO(type);
		field.setSiglaId(sigla);
		field.setLabel(sigla);
		DynamicLinearLayoutDataDTO linear = new DynamicLinearLayoutDataDTO();
		linear.setOrder(order);
		DynamicLayoutDataDTO layoutData = new DynamicLayoutDataDTO();
		// Each field carries the linear layout data key that pairs with the form's linear layout
		// set in form.
		layoutData.setLayoutData("ipdms.dynamicform.field.linearlayout.data");
		layoutData.setLinearLayoutDataDTO(linear);
		field.setSelfLayoutData(layoutData);
		FieldPropertyDTO[] extra = new FieldPropertyDTO[properties.length / 3];
		for (int i = 0; i < extra.length; i++) {
			extra[i] = new FieldPropertyDTO();
			extra[i].setProperty(properties[3 * i]);
			extra[i].setType(properties[3 * i + 1]);
			extra[i].setValue(properties[3 * i + 2]);
		}
		field.setExtraproperties(extra);
		return field;
	}

	private static DynamicFormTemplateDTO form(DynamicFieldTemplateDTO... fields) {
		DynamicFormTemplateDTO form = new DynamicFormTemplateDTO();
		form.setTitle("Licence");
		form.setSubtitle("Request");
		form.setDescription("Licence request");
		form.setFields(fields);
		DynamicLayoutDTO layout = new DynamicLayoutDTO();
		layout.setLayout("ipdms.dynamicform.form.linearlayout");
		layout.setLinearlayout(new DynamicLinearLayoutDTO());
		form.setSelfLayout(layout);
		return form;
	}

	/**
	 * Keys the fields by sigla so lookups do not depend on the order getTemplate returns them in;
	 * a repeated sigla would keep the last field.
	 */
	private static Map<String, DynamicFieldTemplateDTO> bySigla(DynamicFieldTemplateDTO[] fields) {
		Map<String, DynamicFieldTemplateDTO> map = new HashMap<String, DynamicFieldTemplateDTO>();
		for (DynamicFieldTemplateDTO field : fields) {
			map.put(field.getSiglaId(), field);
		}
		return map;
	}

	/**
	 * Returns the value of the first property with this name, or null when there is none; values
	 * are strings, so 20 is checked as "20".
	 */
	private static String property(DynamicFieldTemplateDTO field, String name) {
		for (FieldPropertyDTO property : field.getExtraproperties()) {
			if (name.equals(property.getProperty())) {
				return property.getValue();
			}
		}
		return null;
	}

	@Test
	public void aCreatedFormReadsBackWithItsFieldsTheirPropertiesOptionsColumnsAndLayout() {
		DynamicFieldTemplateDTO colour = field("COMBOBOX", "colour", 2);
		OptionValueDTO red = new OptionValueDTO();
		red.setValue("r");
		red.setLabel("Red");
		colour.setOptions(new OptionValueDTO[] { red });
		DynamicFieldTemplateDTO lines = field("TABLEOFFIELDS", "lines", 3, "numberOfRows", "INTEGER", "4", "title",
				"STRING", "Lines");
		// The table's only subfield, qty, carries its own property, which is read back through
		// getSubfields()[0].
		lines.setSubfields(new DynamicFieldTemplateDTO[] { field("INTEGER", "qty", 1, "maxValue", "INTEGER", "9") });

		// createForm returns the saved template, whose id is then used to read it back through the
		// long overload of getTemplate.
		long id = service.createForm(form(field("STRING", "name", 1, "maxSize", "INTEGER", "20"), colour, lines)).getId();
		DynamicFormTemplateDTO read = service.getTemplate(id);

		assertEquals("Licence", read.getTitle());
		assertEquals("ipdms.dynamicform.form.linearlayout", read.getSelfLayout().getLayout());
		Map<String, DynamicFieldTemplateDTO> fields = bySigla(read.getFields());
		assertEquals(3, fields.size());
		assertEquals("STRING", fields.get("name").getType());
		assertEquals("20", property(fields.get("name"), "maxSize"));
		// The linear order given when building the field, 1, comes back from the stored layout
		// data.
		assertEquals(1, fields.get("name").getSelfLayoutData().getLinearLayoutDataDTO().getOrder());
		assertEquals("Red", fields.get("colour").getOptions()[0].getLabel());
		assertEquals("4", property(fields.get("lines"), "numberOfRows"));
		assertEquals("9", property(fields.get("lines").getSubfields()[0], "maxValue"));
	}

	@Test
	public void aFormThatFailsItsChecksIsNotCreatedAndAnUnknownExternalIdIsNotFound() {
		try {
			// A form with no fields fails the validator, so createForm throws a RuntimeException;
			// its message must contain the text asserted below.
			service.createForm(form());
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("O formul\u00e1rio n\u00e3o tem campos"));
		}
		try {
			// The String overload looks a template up by external id. Nothing has the id NONE, so
			// PersistentObjectNotFoundException is expected; any other exception escapes and fails
			// the test.
			service.getTemplate("NONE");
			fail();
		} catch (PersistentObjectNotFoundException e) {
		}
	}
}
