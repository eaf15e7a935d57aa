/*
 * Exercises the dynamic-form pages through a Browser signed in as 26001, a user setup also grants
 * the dynamicForms module. The form() helper saves a one-field template through Hibernate, with
 * one filled instance when a value is given, and each test then reads the list and its popup, the
 * view page, the deletion, or the export and import of a definition, checking rows by SQL. Export
 * and import are chained: export() fetches a template's XML, tests rename its external id in the
 * text, and importXml() posts it back as a multipart upload. Descriptions carry a 26 suffix so
 * filters and counts meet only rows made here.
 */
package com.ixberex.ipdms.modules.dynamicform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.modules.ModulosWeb;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/** 12. The dynamic forms: their list, view, deletion, export and import, through the pages. */
public class DynamicFormsWebTest {

	/**
	 * Shared by all tests; signed in once in signIn.
	 */
	private static Browser browser;

	@BeforeClass
	public static void signIn() throws Exception {
		browser = ModulosWeb.signIn(26001, "forms26", true);
		ModulosWeb.grant(26001, 26001, "dynamicForms", "Formulários dinâmicos", "/listDynamicForms.do2");
	}

	/** A form of one text field, "nome", with one filled instance when a value is given. */
	private static DynamicFormTemplate form(String description, String externalId, String value) throws Exception {
		// Active, created now, in a linear layout; the title is the description plus " title",
		// which the list and view assertions rely on.
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setDescription(description);
		form.setTitle(description + " title");
		form.setExternalId(externalId);
		form.setActive(true);
		form.setCreation(Calendar.getInstance());
		form.setLayout(new LinearLayout());
		StringField field = new StringField();
		field.setSiglaId("nome");
		field.setLabel("Nome do requerente");
		field.setLayoutData(new LinearLayoutData());
		form.addField(field);
		// The template is saved before the instance that refers to it.
		WebApp.hibernate().save(form);
		if (value != null) {
			ServicoOnlineFormInstance instance = new ServicoOnlineFormInstance();
			instance.setFormTemplate(form);
			// Both sides of the link are set: the value knows its instance, and the instance holds
			// the value in its set.
			GenericFieldInstance fieldValue = new GenericFieldInstance(field, value);
			fieldValue.setFormInstance(instance);
			instance.setValues(new HashSet<IGenericFieldInstance>(Collections.singleton(fieldValue)));
			WebApp.hibernate().save(instance);
		}
		return form;
	}

	@Test
	public void listsTheFormsThatMatchTheFilterAlsoInThePopup() throws Exception {
		// Two forms differing in the word the filter looks for; only the first should match
		// Obras26.
		DynamicFormTemplate obras = form("Obras26 licenca", null, null);
		form("Ruido26 licenca", null, null);
		Browser.Page list = browser.get("/listDynamicForms.do2?params(description)=Obras26");
		assertEquals(list.toString(), 200, list.status);
		assertTrue(list.text(), list.text().contains("Obras26 licenca Obras26 licenca title"));
		assertFalse(list.text(), list.text().contains("Ruido26"));
		// Each row links to its form by dynamicFormId, checked on the raw body since links are not
		// in the visible text.
		assertTrue(list.body(), list.body().contains("dynamicFormId=" + obras.getId()));

		// The popup takes the same description filter plus a window name and the id of a field,
		// formField26.
		Browser.Page popup = browser.get("/listDynamicFormsPopup.do2?window=w&dynamicFormId=formField26"
				+ "&params(description)=Ruido26");
		assertTrue(popup.text(), popup.text().contains("Ruido26 licenca") && !popup.text().contains("Obras26"));
		// The popup's script looks up the field id it was given.
		assertTrue(popup.body(), popup.body().contains("getElementById('formField26')"));
	}

	@Test
	public void showsAFormAndDeletesTheOnesChecked() throws Exception {
		DynamicFormTemplate form = form("Vistoria26", null, null);
		Browser.Page view = browser.get("/dynamicFormModule.do2?method=view&dynamicFormId=" + form.getId());
		assertTrue(view.text(), view.text().contains("Descrição: Vistoria26 Título: Vistoria26 title"));
		assertTrue(view.text(), view.text().contains("nome Nome do requerente STRING"));

		// Deletion posts one removeRow_<id> flag per checked form.
		Browser.Page deleted = browser.post("/dynamicFormModule.do2", "method", "deleteMultiple",
				"removeRow_" + form.getId(), "checked");
		assertTrue(deleted.toString(), deleted.location.endsWith("/listDynamicForms.do2"));
		// Deletion keeps the row and clears ACTIVE.
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM DYNAMICFORMTEMPLATE WHERE ID = ? AND NOT ACTIVE", form.getId()));
	}

	/**
	 * Fetches the form's XML definition, failing the test unless the page answers 200, and returns
	 * its raw bytes.
	 */
	private static byte[] export(DynamicFormTemplate form) throws Exception {
		Browser.Page xml = browser.get("/exportDynamicForm.do2?dynamicFormId=" + form.getId());
		assertEquals(xml.toString(), 200, xml.status);
		return xml.bytes;
	}

	/**
	 * Posts the bytes as configFile of the importConfig method, named form.xml with type text/xml.
	 */
	private static Browser.Page importXml(byte[] xml) throws Exception {
		return browser.postMultipart("/importDynamicForm.do2", "method", "importConfig", "configFile",
				new Browser.Upload("form.xml", "text/xml", xml));
	}

	@Test
	public void importsTheDefinitionThatAFormExported() throws Exception {
		// ISO-8859-1 maps each byte to one char and back, so decoding, replacing and re-encoding
		// alter only the replaced id.
		String xml = new String(export(form("Ocupacao26", "ocupacao26", null)), StandardCharsets.ISO_8859_1);
		assertTrue(xml, xml.contains("Ocupacao26") && xml.contains("Nome do requerente"));

		// The external id becomes ocupacao26b because an import whose id is already stored is
		// refused, as refusesToImportAFormWhoseExternalIdIsTaken shows.
		Browser.Page imported = importXml(xml.replace("ocupacao26", "ocupacao26b").getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(imported.text(), imported.text().contains("Importado: Ocupacao26"));
		// The import stored a new template under the new id, with a field carrying the exported
		// label.
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM DYNAMICFORMTEMPLATE f JOIN DYNAMICFIELDTEMPLATE c"
				+ " ON c.FORM_ID = f.ID WHERE f.EXTERNALID = 'ocupacao26b' AND c.LABEL = 'Nome do requerente'"));
	}

	@Test
	public void importsAFormWhoseDimensionFieldKeepsItsStoredDimension() throws Exception {
		DynamicFormTemplate form = form("Captacao26", "captacao26", null);
		// A content row 26901 version 1 and a dimension on it are made by SQL, then a
		// DimensaoField of the form is pointed at that dimension; the imported copy must still
		// point at 26901 version 1.
		ModulosWeb.sql().update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (26901, 1, 'S', 1, 'Bacias26')");
		ModulosWeb.sql().update("INSERT INTO DIMENSAO (NUMEROCONTEUDO, VERSAOCONTEUDO, SIGLA, DESIGNACAO) VALUES (26901, 1, 'BAC26', 'Bacias26')");
		ModulosWeb.sql().update("INSERT INTO DYNAMICFIELDTEMPLATE (ID, DTYPE, FORM_ID, SIGLAID, LABEL, ENABLED, VISIBLE, REQUIRED,"
				+ " INHERITVALUE, SIGNER, DIMENSAO_NUM, DIMENSAO_VER) VALUES (26901, 'DimensaoField', ?, 'bacia', 'Bacia', TRUE, TRUE,"
				+ " FALSE, FALSE, FALSE, 26901, 1)", form.getId());

		String xml = new String(export(form), StandardCharsets.ISO_8859_1);
		Browser.Page imported = importXml(xml.replace("captacao26", "captacao26b").getBytes(StandardCharsets.ISO_8859_1));
		assertTrue(imported.text(), imported.text().contains("Importado: Captacao26"));
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM DYNAMICFORMTEMPLATE f JOIN DYNAMICFIELDTEMPLATE c"
				+ " ON c.FORM_ID = f.ID WHERE f.EXTERNALID = 'captacao26b' AND c.DIMENSAO_NUM = 26901 AND c.DIMENSAO_VER = 1"));
	}

	@Test
	public void refusesToImportAFormWhoseExternalIdIsTaken() throws Exception {
		// The export is posted back unchanged, so its external id publicidade26 is already taken.
		Browser.Page refused = importXml(export(form("Publicidade26", "publicidade26", null)));
		assertTrue(refused.text(), refused.text().contains("Já existe um formulário com o identificador externo publicidade26"));
		// Still exactly one template with that id: the refused import stored nothing.
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM DYNAMICFORMTEMPLATE WHERE EXTERNALID = 'publicidade26'"));
	}

	@Test
	public void exportsTheFilledInstancesAsAZipOfXmlAndAsAWorkbook() throws Exception {
		// This form gets one filled instance, whose value the exports must carry.
		DynamicFormTemplate form = form("Esplanada26", null, "Ana Esplanada");
		Browser.Page zip = browser.get("/exportDynamicFormInstancesXML.do2?dynamicFormId=" + form.getId());
		// The XML export arrives as a zip; only its first entry is read.
		ZipInputStream entries = new ZipInputStream(new ByteArrayInputStream(zip.bytes));
		ZipEntry entry = entries.getNextEntry();
		assertTrue(zip.toString(), entry.getName().startsWith("instance_id_"));
		// The entry is read as ISO-8859-15 text and must hold the stored value.
		assertTrue(IOUtils.toString(entries, "ISO-8859-15").contains("Ana Esplanada"));

		Browser.Page xlsx = browser.get("/exportDynamicFormInstancesXLS.do2?dynamicFormId=" + form.getId());
		assertEquals(xlsx.toString(), 200, xlsx.status);
		// An .xlsx is a zip file, so the workbook export must start with the zip signature PK.
		assertTrue(new String(xlsx.bytes, 0, 2, StandardCharsets.ISO_8859_1).equals("PK"));
	}
}
