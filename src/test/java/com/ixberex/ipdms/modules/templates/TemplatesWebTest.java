/*
 * Checks the templates, their types and the module page through the browser, with a single sign-in
 * shared by all tests. Setup grants the templates module and inserts template type 26011, which
 * the template form must offer. Each test uses distinct names, so the order of tests does not
 * matter. Saved rows are then checked directly with SQL through ModulosWeb.sql().
 */
package com.ixberex.ipdms.modules.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.modules.ModulosWeb;
import com.ixberex.ipdms.web.Browser;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/** The templates, their types and the module's page, through the pages. */
public class TemplatesWebTest {

	/**
	 * Signed in once in setup and reused by every test.
	 */
	private static Browser browser;

	@BeforeClass
	public static void signIn() throws Exception {
		browser = ModulosWeb.signIn(26011, "templates26", false);
		ModulosWeb.grant(26011, 26002, "templates", "Templates", "/showTemplateModule.do2");
		// The type the template form must offer and the saved template uses.
		ModulosWeb.sql().update("INSERT INTO TIPOTEMPLATE (ID, DESIGNACAO, REMOVED) VALUES (26011, 'Oficio26', FALSE)");
	}

	@Test
	public void savesATemplateWithItsFileAndRemovesTheOnesChecked() throws Exception {
		Browser.Page form = browser.get("/templates.do2?method=edit");
		assertTrue(form.body(), form.body().contains("<option value=\"26011\">Oficio26</option>"));

		// A multipart post saving a new template (templateId 0) with type 26011 and an uploaded
		// file; the file part carries a name, a content type and bytes.
		Browser.Page saved = browser.postMultipart("/templates.do2", "method", "save", "templateId", "0",
				"tipoTemplate", "26011", "titulo", "Licenca26", "sigla", "LIC26", "descricao", "Modelo de licenca",
				"organicas", "", "ficheiro.dirty", "true",
				"ficheiro.formFile", new Browser.Upload("modelo.odt", "application/octet-stream", "modelo".getBytes(StandardCharsets.UTF_8)));
		// The list row shows title, sigla, type name, description and the uploaded file's original
		// name.
		assertTrue(saved.text(), saved.text().contains("Licenca26 LIC26 Oficio26 Modelo de licenca modelo.odt"));
		// Looked up by the file's original name as well, so the match proves the upload was
		// stored.
		long id = ModulosWeb.sql().queryForLong("SELECT ID FROM TEMPLATE WHERE TITULO = 'Licenca26' AND NOMEORIGINALFICHEIRO = 'modelo.odt'");

		// The checkbox for a row is named removeRow_ followed by the template id.
		Browser.Page removed = browser.post("/templates.do2", "method", "remove", "removeRow_" + id, "checked");
		assertFalse(removed.text(), removed.text().contains("Licenca26"));
		// Removal leaves the row in place with REMOVED set; it vanishes only from the list.
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM TEMPLATE WHERE ID = ? AND REMOVED", id));
	}

	@Test
	public void savesATemplateTypeAndOpensItAgain() throws Exception {
		// tipotemplate_id 0 makes this a new type.
		Browser.Page saved = browser.post("/tipoTemplate.do2", "method", "save", "tipotemplate_id", "0",
				"tipotemplate_designacao", "Parecer26", "tipotemplate_descricao", "Pareceres", "tipotemplate_idsequencia", "PAR",
				"tipotemplate_descsequencia", "Sequencia dos pareceres");
		assertTrue(saved.text(), saved.text().contains("O tipo de template foi guardado."));
		Browser.Page list = browser.get("/tipoTemplate.do2");
		assertTrue(list.text(), list.text().contains("Parecer26 Pareceres PAR Sequencia dos pareceres"));
		long id = ModulosWeb.sql().queryForLong("SELECT ID FROM TIPOTEMPLATE WHERE DESIGNACAO = 'Parecer26'");
		// The edit page reopens the saved type by its generated id and fills in its designation.
		Browser.Page edit = browser.get("/tipoTemplate.do2?method=edit&tipoTemplateId=" + id);
		assertTrue(edit.body(), edit.body().contains("value=\"Parecer26\""));
	}

	@Test
	public void refusesATemplateTypeWithoutDesignation() throws Exception {
		// An empty designation is refused, and the count below confirms nothing was stored.
		Browser.Page refused = browser.post("/tipoTemplate.do2", "method", "save", "tipotemplate_id", "0",
				"tipotemplate_designacao", "", "tipotemplate_descricao", "Sem designacao26");
		assertTrue(refused.text(), refused.text().contains("A designação é obrigatória"));
		assertEquals(0, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM TIPOTEMPLATE WHERE DESCRICAO = 'Sem designacao26'"));
	}

	@Test
	public void theModulePageLeadsToItsTwoPages() throws Exception {
		Browser.Page module = browser.get("/showTemplateModule.do2");
		assertTrue(module.text(), module.text().contains("Templates Tipos de template"));
		Browser.Page types = browser.get("/showTemplateModule.do2?tab=tiposTemplate");
		// The tab parameter makes the module page redirect to the template types page.
		assertTrue(types.toString(), types.location.endsWith("/tipoTemplate.do2"));
	}
}
