/*
 * Builds one form template with a name, an age and a table of item and qty lines, stores two
 * filled-in instances of it, and checks what the XLS and XML export beans produce for that form.
 * start opens a single transaction for the whole class and flushes the Hibernate session so the
 * exports read stored rows. stop rolls everything back after the last test. The helpers field,
 * table and store set both sides of each parent link before saving. store records each new id in
 * instances, and the assertions expect that order in the workbook and in the zip.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IndexedFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;

/**
 * Export of a form's filled-in instances, through the exportInstancesToXLS and exportInstancesToXML
 * beans of the start's Spring XML, over instances stored with the start's repositories.
 */
public class ExportInstancesTest {

	/**
	 * These are shared by every test: they are set once in start, and the transaction stays open
	 * until stop, so all tests see the same uncommitted data.
	 */
	private static ConfigurableApplicationContext context;
	private static PlatformTransactionManager transactionManager;
	private static TransactionStatus transaction;
	private static DynamicFormTemplate form;
	/**
	 * Kept so table can attach its cells to this field and the workbook test can find the table's
	 * sheet by its id.
	 */
	private static TableOfFieldsField items;
	/**
	 * Ids in the order store saved them. start stores exactly two, so indexes 0 and 1 are always
	 * Ana and Rui, even after the accent test appends its own.
	 */
	private static List<Long> instances = new ArrayList<Long>();

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		transactionManager = (PlatformTransactionManager) context.getBean("transactionManager");
		// Nothing in this class commits; stop rolls this transaction back.
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());

		form = new DynamicFormTemplate();
		form.setTitle("Order");
		form.setLayout(new LinearLayout());
		// Orders 1 to 3 give the instance sheet its column order name, age, items; inside the
		// table, item and qty take orders 1 and 2.
		StringField name = field(new StringField(), "name", 1);
		IntField age = field(new IntField(), "age", 2);
		items = field(new TableOfFieldsField(), "items", 3);
		StringField item = field(new StringField(), "item", 1);
		IntField quantity = field(new IntField(), "qty", 2);
		// The table's fields are added before the table joins the form, so the form is saved with
		// its nested fields in place.
		items.addField(item);
		items.addField(quantity);
		form.addField(name);
		form.addField(age);
		form.addField(items);
		((IDynamicFormTemplateRepository) context.getBean("dynamicFormTemplateRepository")).save(form);

		// the second instance leaves the age out; the cells are given out of their order
		store(form, new GenericFieldInstance(name, "Ana"), new GenericFieldInstance(age, "30"),
				table(new IndexedFieldInstance(quantity, "5", 1), new IndexedFieldInstance(item, "ink", 1),
						new IndexedFieldInstance(quantity, "2", 0), new IndexedFieldInstance(item, "pen", 0)));
		// Rui's table has a single line at index 0, which becomes the last row of the table sheet
		// in the workbook test.
		store(form, new GenericFieldInstance(name, "Rui"), table(new IndexedFieldInstance(item, "cap", 0),
				new IndexedFieldInstance(quantity, "1", 0)));
		((SessionFactory) context.getBean("sessionFactory")).getCurrentSession().flush();
	}

	@AfterClass
	public static void stop() {
		// Discards the templates and instances saved by start and by the tests.
		transactionManager.rollback(transaction);
	}

	/**
	 * Gives a field its sigla, also used as its label, and a linear layout position. The generic
	 * type hands back the concrete field, so callers can pass it to addField and
	 * IndexedFieldInstance.
	 */
	private static <F extends DynamicFieldTemplate> F field(F field, String sigla, int order) {
		field.setSiglaId(sigla);
		field.setLabel(sigla);
		LinearLayoutData layout = new LinearLayoutData();
		layout.setOrder(order);
		field.setLayoutData(layout);
		return field;
	}

	private static GenericFieldInstance table(IndexedFieldInstance... cells) {
		// The table value holds no text of its own; its content is the set of indexed cells, each
		// pointing back to it as parent.
		GenericFieldInstance table = new GenericFieldInstance(items, null);
		// A HashSet keeps no order, so the export must order lines by index and columns by layout
		// order; the shuffled cells in start test exactly that.
		table.setFields(new HashSet<IndexedFieldInstance>());
		for (IndexedFieldInstance cell : cells) {
			cell.setParentField(table);
			table.getFields().add(cell);
		}
		return table;
	}

	/**
	 * Links each value to the new instance before saving, so both sides of every link are set when
	 * the repository stores it.
	 */
	private static void store(DynamicFormTemplate template, GenericFieldInstance... values) {
		ServicoOnlineFormInstance instance = new ServicoOnlineFormInstance();
		instance.setFormTemplate(template);
		instance.setValues(new HashSet<IGenericFieldInstance>());
		for (IGenericFieldInstance value : values) {
			value.setFormInstance(instance);
			instance.getValues().add(value);
		}
		((IDynamicFormInstanceRepository) context.getBean("dynamicFormInstanceRepository")).save(instance);
		// The id is read after save, so it is the stored one the export will write.
		instances.add(instance.getId());
	}

	/**
	 * Reads cells from column 0 up to getLastCellNum, which is one past the last cell. Every cell
	 * must exist and hold text, so numbers are compared as strings.
	 */
	private static List<String> row(Sheet sheet, int index) {
		List<String> cells = new ArrayList<String>();
		Row row = sheet.getRow(index);
		for (int i = 0; i < row.getLastCellNum(); i++) {
			cells.add(row.getCell(i).getStringCellValue());
		}
		return cells;
	}

	@Test
	public void theWorkbookHasARowForEachInstanceAndASheetForTheTableWithItsLinesInOrder() throws Exception {
		File file = ((IExportInstancesService) context.getBean("exportInstancesToXLS")).export(form.getId());
		XSSFWorkbook workbook = new XSSFWorkbook(new FileInputStream(file));

		// Row 1 holds the headers and data starts at row 2. The items column holds a key, 1 for
		// Ana and 2 for Rui, and the table sheet's first column repeats it. Rui's missing age
		// comes out as an empty string.
		Sheet instancesSheet = workbook.getSheet("dynamicForm_id_" + form.getId());
		assertEquals(Arrays.asList("INSTANCEID", "name", "age", "items"), row(instancesSheet, 1));
		assertEquals(Arrays.asList(String.valueOf(instances.get(0)), "Ana", "30", "1"), row(instancesSheet, 2));
		assertEquals(Arrays.asList(String.valueOf(instances.get(1)), "Rui", "", "2"), row(instancesSheet, 3));

		Sheet table = workbook.getSheet("TableOfField_id_" + items.getId());
		// The first header is the table field's sigla. Ana's lines come in index order, so pen
		// (index 0) comes before ink (index 1), even though ink was given first.
		assertEquals(Arrays.asList("items", "item", "qty"), row(table, 1));
		assertEquals(Arrays.asList("1", "pen", "2"), row(table, 2));
		assertEquals(Arrays.asList("1", "ink", "5"), row(table, 3));
		assertEquals(Arrays.asList("2", "cap", "1"), row(table, 4));
	}

	@Test
	public void anAccentedValueKeepsItsLettersInTheWorkbook() throws Exception {
		DynamicFormTemplate request = new DynamicFormTemplate();
		request.setTitle("Pedido");
		request.setLayout(new LinearLayout());
		StringField street = field(new StringField(), "rua", 1);
		request.addField(street);
		((IDynamicFormTemplateRepository) context.getBean("dynamicFormTemplateRepository")).save(request);
		// The template and its instance are saved in the class transaction, so stop discards them
		// too.
		store(request, new GenericFieldInstance(street, "Rua da Conceição"));

		File file = ((IExportInstancesService) context.getBean("exportInstancesToXLS")).export(request.getId());

		Sheet sheet = new XSSFWorkbook(new FileInputStream(file)).getSheet("dynamicForm_id_" + request.getId());
		// Column 1 is rua, after INSTANCEID in column 0; a wrong character encoding anywhere on
		// the way would change the ç and the ã.
		assertEquals("Rua da Conceição", row(sheet, 2).get(1));
	}

	@Test
	public void theZipHoldsOneXmlFileForEachInstance() throws Exception {
		File file = ((IExportInstancesService) context.getBean("exportInstancesToXML")).export(form.getId());
		ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
		List<String> names = new ArrayList<String>();
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			names.add(entry.getName());
			// Each entry is read to its end as ISO-8859-15 text. The first entry must contain Ana
			// and the second Rui; on failure the XML itself is the assertion message.
			String xml = IOUtils.toString(zip, "ISO-8859-15");
			assertTrue(xml, xml.contains(names.size() == 1 ? "Ana" : "Rui"));
		}
		zip.close();
		// Entries are named by instance id and come in the order the instances were stored.
		assertEquals(Arrays.asList("instance_id_" + instances.get(0) + ".xml", "instance_id_" + instances.get(1) + ".xml"),
				names);
	}
}
