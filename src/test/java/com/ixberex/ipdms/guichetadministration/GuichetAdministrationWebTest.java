/*
 * Drives the portal administration pages through one shared, signed-in browser and checks both the
 * page text and the rows behind it. It covers menus (with an attachment, an upper menu and a
 * deletion that is refused while a submenu exists), a menu item tied to a service variant, and
 * news items. Each test creates data under titles ending in 26, looks up the ids by those titles,
 * and reuses them in its later requests.
 */
package com.ixberex.ipdms.guichetadministration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.modules.ModulosWeb;
import com.ixberex.ipdms.web.Browser;

import java.nio.charset.StandardCharsets;

import org.junit.BeforeClass;
import org.junit.Test;

/** 18. The administration of the portal: its menus, their items, its news and the services that an item may offer. */
public class GuichetAdministrationWebTest {

	/**
	 * Signed in once before all tests and never reset, so every test runs in the same session.
	 */
	private static Browser browser;

	@BeforeClass
	public static void signIn() throws Exception {
		browser = ModulosWeb.signIn(26031, "portaladmin26", true);
	}

	/**
	 * The bytes are only a PDF header line, labelled application/pdf. The given name is what the
	 * first test later finds stored as NOMEDOC.
	 */
	private static Browser.Upload pdf(String name) {
		return new Browser.Upload(name, "application/pdf", "%PDF-1.4".getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * A nameless, empty file part, as a file input left blank posts it. It is sent where the form
	 * expects the part but nothing is attached.
	 */
	private static Browser.Upload noFile() {
		return new Browser.Upload("", "application/octet-stream", new byte[0]);
	}

	/** A menu saved through its form, under the given upper menu, with one attachment when named. */
	private static Browser.Page saveMenu(String titulo, String superior, String anexo, Object file) throws Exception {
		// The edit form is opened before each save, as a user would do. The save posts id 0 for a
		// new menu, and an empty superior for a top-level one. The attachment fields are always
		// posted, so calls with an empty description and noFile() attach nothing.
		browser.get("/editMenuGuichet.do2");
		return browser.postMultipart("/saveMenuGuichet.do2", "id", "0", "titulo", titulo, "descricao", titulo + " do portal",
				"idMenuSuperior", superior, "ordem", "1", "permSingular", "on", "dataInicio", "01-01-2020", "dataFim", "",
				"newAnexos[0].description", anexo, "newAnexos[0].formFile", file);
	}

	private static long menu(String titulo) throws Exception {
		// queryForLong requires exactly one row, so menu titles must be unique across the tests.
		return ModulosWeb.sql().queryForLong("SELECT ID FROM MENUGUICHET WHERE TITULO = ?", titulo);
	}

	@Test
	public void savesMenusWithTheirAttachmentsAndDeletesOnlyTheOnesWithoutSubmenus() throws Exception {
		Browser.Page saved = saveMenu("Licencas26", "", "Regulamento", pdf("regulamento.pdf"));
		assertTrue(saved.text(), saved.text().contains("O novo menu Licencas26 foi criado com sucesso."));
		assertTrue(saved.text(), saved.text().contains("Licencas26 1 false true false 01-01-2020"));
		long licencas = menu("Licencas26");
		// Exactly one attachment row must join the new menu to the uploaded file name and its
		// description.
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM ANEXOGUICHET WHERE MENUGUICHET_ID = ? AND NOMEDOC = 'regulamento.pdf'"
				+ " AND DESCRICAO = 'Regulamento'", licencas));
		// Obras26 becomes a submenu of Licencas26, so its edit page must show the upper menu's
		// title as a value.
		saveMenu("Obras26", String.valueOf(licencas), "", noFile());
		Browser.Page edit = browser.get("/editMenuGuichet.do2?menuId=" + menu("Obras26"));
		assertTrue(edit.body(), edit.body().contains("value=\"Licencas26\""));

		// The delete is refused while the submenu exists, so the parent row stays and its id stays
		// usable for the tree request below.
		Browser.Page kept = browser.get("/deleteMenuGuichet.do2?menuId=" + licencas);
		assertTrue(kept.text(), kept.text().contains("O menu não foi apagado: tem menus dependentes."));
		// The childless submenu goes through the multi-delete form, and the count confirms that no
		// row with its title remains.
		Browser.Page deleted = browser.post("/deleteMultiMenuGuichet.do2", "menu", String.valueOf(menu("Obras26")));
		assertTrue(deleted.text(), deleted.text().contains("O menu Obras26 foi apagado com sucesso."));
		assertEquals(0, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM MENUGUICHET WHERE TITULO = 'Obras26'"));

		Browser.Page tree = browser.get("/listAllMenuGuichet.do2?parentId=" + licencas + "&includeParent=true");
		assertTrue(tree.text(), tree.text().contains("Acima Licencas26 Submenus"));
	}

	@Test
	public void refusesAnAttachmentDescribedWithoutItsFile() throws Exception {
		// A description with an empty file is refused, and no menu row is saved either.
		Browser.Page refused = saveMenu("Ambiente26", "", "Planta", noFile());
		assertTrue(refused.text(), refused.text().contains("A descrição não tem documento"));
		assertEquals(0, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM MENUGUICHET WHERE TITULO = 'Ambiente26'"));
	}

	@Test
	public void savesAnItemOfAMenuThatOffersAServiceAndDeletesIt() throws Exception {
		// Variant 26032, which the item below links through numeroConteudoVariante, must first
		// appear in the list of valid variants.
		ModulosWeb.variante(26032, "Licenca de ruido26", "/servicos.do2");
		Browser.Page variantes = browser.get("/listAllValidVariante.do2");
		assertTrue(variantes.text(), variantes.text().contains("26032 Licenca de ruido26 V26032"));

		saveMenu("Ruido26", "", "", noFile());
		browser.get("/editMenuItemGuichet.do2?tipo=instrucao");
		Browser.Page saved = browser.postMultipart("/saveMenuItemGuichet.do2", "id", "0", "tipo", "instrucao",
				"descricaoCurta", "Pedir licenca26", "descricao", "Licenca especial de ruido", "idMenuSuperior",
				String.valueOf(menu("Ruido26")), "ordem", "2", "dataInicio", "", "dataFim", "", "conteudo", "", "linkUrl", "",
				"linkVisualizacao", "", "numeroConteudoVariante", "26032", "newAnexos[0].description", "", "newAnexos[0].formFile", noFile());
		assertTrue(saved.text(), saved.text().contains("Um novo item de menu foi criado com sucesso."));
		// The listed row joins the item's short text, type, menu, order and the variant's title.
		assertTrue(saved.text(), saved.text().contains("Pedir licenca26 instrucao Ruido26 2 Licenca de ruido26"));

		long item = ModulosWeb.sql().queryForLong("SELECT ID FROM MENUITEMGUICHET WHERE DESCRICAOCURTA = 'Pedir licenca26'");
		// Rows are deleted by a checkbox field named removeRow_ plus the id.
		Browser.Page deleted = browser.post("/deleteMenuItemGuichet.do2", "removeRow_" + item, "checked");
		assertFalse(deleted.text(), deleted.text().contains("Pedir licenca26"));
	}

	@Test
	public void savesANewsItemEditsItAndDeletesIt() throws Exception {
		// Posted as a plain form, because a news item has no attachment fields.
		Browser.Page saved = browser.post("/saveNoticiaGuichet.do2", "id", "0", "titulo", "Feira26", "subtitulo", "Feira do livro",
				"descricao", "A feira abre em maio", "dataInicio", "01-05-2026", "dataFim", "31-05-2026");
		assertTrue(saved.text(), saved.text().contains("Uma nova notícia foi criada com sucesso."));
		long id = ModulosWeb.sql().queryForLong("SELECT ID FROM NOTICIAGUICHET WHERE TITULO = 'Feira26'");

		Browser.Page edit = browser.get("/editNoticiaGuichet.do2?id=" + id);
		assertTrue(edit.body(), edit.body().contains("value=\"Feira do livro\"") && edit.body().contains("value=\"31-05-2026\""));
		browser.post("/deleteNoticiaGuichet.do2", "removeRow_" + id, "checked");
		// The row count by id, not the page, proves the removal.
		assertEquals(0, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM NOTICIAGUICHET WHERE ID = ?", id));
	}
}
