/*
 * Tests ImportExportDynamicFormService as the Spring context from ProgramContext.shared() provides
 * it, taking the service by type and the repository and transaction manager by bean name. Each
 * test runs in a transaction begun before and rolled back after, so templates saved through the
 * repository vanish between tests. storedForm saves a one-field template that tests export to an
 * XML file and import back: the import must store fresh ids throughout and refuse an external id
 * already stored, and the repository's XStream serializer must read unset text fields back as
 * null.
 */
package com.ixberex.ipdms.modules.dynamicform.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.domain.DimensaoField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.NivelDimensionalField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.dynamicform.services.exception.DuplicatedIdExternoException;
import com.thoughtworks.xstream.XStream;

/**
 * A form template exported to XML and imported back, through the service the start's Spring XML
 * makes (looked up by type, as the import and export actions do).
 */
public class ImportExportDynamicFormServiceTest {

	/**
	 * The static objects are fetched once in start; only transaction changes per test.
	 */
	private static ConfigurableApplicationContext context;
	private static PlatformTransactionManager transactionManager;
	private static ImportExportDynamicFormService service;
	private static IDynamicFormTemplateRepository repository;
	private TransactionStatus transaction;

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		transactionManager = (PlatformTransactionManager) context.getBean("transactionManager");
		service = SpringAppContext.getUniqueBeanByType(ImportExportDynamicFormService.class);
		repository = (IDynamicFormTemplateRepository) context.getBean("dynamicFormTemplateRepository");
	}

	@Before
	public void begin() {
		// Begun before each test with default settings, so the saves below run inside it.
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
	}

	@After
	public void rollback() {
		// Rolled back after each test, so a form stored with external id LIC cannot clash with a
		// later test.
		transactionManager.rollback(transaction);
	}

	/**
	 * Saves a template titled Licence with one text field, name, in a linear layout; externalId
	 * may be null.
	 */
	private static DynamicFormTemplate storedForm(String externalId) {
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setTitle("Licence");
		form.setExternalId(externalId);
		form.setLayout(new LinearLayout());
		StringField name = new StringField();
		name.setSiglaId("name");
		name.setLabel("Name");
		name.setLayoutData(new LinearLayoutData());
		form.addField(name);
		repository.save(form);
		return form;
	}

	@Test
	public void anImportedFormIsStoredAsANewFormWithItsOwnFieldsAndLayout() {
		DynamicFormTemplate exported = storedForm(null);
		// Kept to compare ids with the imported copy's field.
		IDynamicFieldTemplate exportedField = exported.getFields().iterator().next();

		// The export writes a File, which the import reads back into a newly stored template.
		DynamicFormTemplate imported = service.importFromXml(service.exportToXml(exported));

		// A non-zero id shows the import stored the copy, and a different one that it did not
		// overwrite the exported form.
		assertTrue(imported.getId() != 0 && imported.getId() != exported.getId());
		// Layout, field and the field's layout data are copies with their own ids, not shared with
		// the exported form.
		assertTrue(imported.getLayout().getId() != exported.getLayout().getId());
		IDynamicFieldTemplate field = imported.getFields().iterator().next();
		assertEquals("name", field.getSiglaId());
		assertTrue(field.getId() != exportedField.getId());
		assertTrue(field.getLayoutData().getId() != exportedField.getLayoutData().getId());
	}

	/** The form's serializer, as export and import use it: a null text field stays null. */
	@Test
	public void aDimensionWithoutDescriptionOrALevelWithoutNameIsReadBackWithNull() {
		// Only the dimension's sigla is set, leaving its description null; the level is left
		// empty.
		DimensaoField field = new DimensaoField();
		field.getDimensao().setSigla("TER");
		NivelDimensionalField level = new NivelDimensionalField();
		// The same serializer the export and import use, taken from the repository.
		XStream serializer = repository.getXstreamSerializer();

		// Each object is written to XML and read straight back.
		DimensaoField dimensionRead = (DimensaoField) serializer.fromXML(serializer.toXML(field));
		NivelDimensionalField levelRead = (NivelDimensionalField) serializer.fromXML(serializer.toXML(level));

		assertEquals("TER", dimensionRead.getDimensao().getSigla());
		// Unset text fields come back null.
		assertNull(dimensionRead.getDimensao().getDescricao());
		assertNull(levelRead.getNivel().getDesignacao());
	}

	@Test
	public void aFormWhoseExternalIdIsAlreadyStoredIsNotImported() {
		// The form stays stored while its own export is imported, so its external id LIC is
		// already taken.
		File xml = service.exportToXml(storedForm("LIC"));
		try {
			service.importFromXml(xml);
			// Reaching this line means no exception was thrown, which fails the test.
			fail();
		} catch (DuplicatedIdExternoException e) {
			// The exception carries the external id that clashed.
			assertEquals("LIC", e.getIdExterno());
		}
	}
}
