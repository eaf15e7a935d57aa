/*
 * Drives the entity register through its web pages with a signed-in Browser, making fixtures
 * through EntidadesWeb.save and checking each result twice: in the page text and with SQL counts
 * on the ENTIDADE, MORADA, CONTACTO and relation tables. The edit pages keep the entity being
 * edited, with its addresses, contacts and relations, in the session between requests, and a post
 * to /saveEntidade.do2 writes that state. Each editing test therefore loads a form (a new one or
 * an entity by id) before adding addresses or contacts, and saves last. gravar adds the hidden
 * tipoEntidadeAntigo value of the edit page to a save, as a browser does. NIFs are grouped per
 * test (2510…, 2520…, 2530… and so on), so the searches and counts only see the test's own rows.
 */
package com.ixberex.ipdms.modules.entidade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.modules.entidade.domain.EntidadeColectiva;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.GenderType;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** The entity register through its pages: list, search, popups, edit, save, delete, relations. */
public class EntidadesWebTest {

	/**
	 * Captures the value of the hidden tipoEntidadeAntigo input in the edit page HTML; the name
	 * attribute must come before value, and group 1 may be empty since [^"]* allows no characters.
	 */
	private static final Pattern TIPO_ANTIGO = Pattern.compile("name=\"tipoEntidadeAntigo\" value=\"([^\"]*)\"");

	/**
	 * One signed-in session for the list, popup and delete tests; tests that build an entity in
	 * the session use a browser of their own, so their session state stays apart.
	 */
	private static Browser browser;

	@BeforeClass
	public static void signIn() throws Exception {
		browser = EntidadesWeb.browser();
	}

	/**
	 * Fails with the whole page as the message unless the answer is 200, so no text check runs
	 * against an error page.
	 */
	private static Browser.Page page(String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	private static void activas(int expected, long... ids) throws Exception {
		// Arrays.toString gives "[5, 7]" for ids 5 and 7, which becomes "(5, 7)" for the SQL IN
		// list.
		String in = java.util.Arrays.toString(ids).replace('[', '(').replace(']', ')');
		// Counts only rows still ACTIVA, so a deleted entity counts 0 here whether its row is gone
		// or only no longer active.
		EntidadesWeb.count(expected, "SELECT COUNT(*) FROM ENTIDADE WHERE ACTIVA AND ID IN " + in);
	}

	@Test
	public void listsSearchesAndPicksEntitiesInThePopups() throws Exception {
		long ana = EntidadesWeb.save(new EntidadeSingular(), "Ana Lista25", "251000001");
		EntidadesWeb.save(new EntidadeColectiva(), "Obras Lista25 SA", "251000002");

		// The name filter is lower case while the names hold "Lista25", so this also checks that
		// the search ignores case.
		String list = page("/listEntidades.do2?params(nomeEntidade)=lista25").text();
		assertTrue(list, list.contains("Ana Lista25 251000001") && list.contains("Obras Lista25 SA 251000002"));
		// Filtering by NIF answers a list whose rows link to the entity by id.
		assertTrue(page("/listEntidades.do2?params(nif)=251000001").body().contains("id=" + ana));
		String found = page("/searchEntidade.do2?params(nomeEntidade)=Ana%20Lista25").text();
		assertTrue(found, found.contains("Ana Lista25 251000001 0") && !found.contains("Obras"));

		// tipoEntidade=2 limits the popup to companies, so only the EntidadeColectiva saved above
		// is listed and the person is not.
		String companies = page("/listEntidadePopup.do2?window=w25&tipoEntidade=2&nome=lista25").text();
		assertTrue(companies, companies.contains("Obras Lista25 SA") && !companies.contains("Ana"));
		// The simple popup picks by NIF alone, with no kind of entity.
		String byNif = page("/listEntidadeSimplePopup.do2?window=w25&nif=251000001").text();
		assertTrue(byNif, byNif.contains("Ana Lista25") && !byNif.contains("Obras"));
	}

	@Test
	public void thePopupRefusesAnUnknownKindOfEntity() throws Exception {
		// Only 1 and 2 are kinds of entity, so 3 gets an error page naming the permitted values.
		EntidadesWeb.erro(browser.get("/listEntidadePopup.do2?window=w25&tipoEntidade=3"),
				"Request parameter tipoEntidade is unknown (only 1 and 2 are permitted): 3");
	}

	@Test
	public void deletesOneAndManyEntitiesFromTheList() throws Exception {
		long one = EntidadesWeb.save(new EntidadeSingular(), "Rui Apaga25", "252000001");
		long two = EntidadesWeb.save(new EntidadeSingular(), "Eva Apaga25", "252000002");
		long three = EntidadesWeb.save(new EntidadeColectiva(), "Lda Apaga25", "252000003");

		// The list filter rides along with the delete, so the answer is the filtered list without
		// the deleted entity.
		String after = page("/deleteEntidade.do2?id=" + one + "&params(nomeEntidade)=apaga25").text();
		assertFalse(after, after.contains("Rui"));
		activas(0, one);
		// Each row to delete is posted as a removeRow_<id> checkbox set to "on"; the filter again
		// decides which list comes back.
		Browser.Page many = browser.post("/deleteMultipleEntidade.do2", "removeRow_" + two, "on", "removeRow_" + three, "on",
				"params(nomeEntidade)", "apaga25");
		// "Apaga25 2520" would match the name and NIF of any remaining row of this test, so no
		// deleted row may still be listed.
		assertTrue(many.text(), many.text().contains("Entidades removidas.") && !many.text().contains("Apaga25 2520"));
		activas(0, two, three);
	}

	@Test
	public void deletingNeedsTheIdOfTheEntity() throws Exception {
		long kept = EntidadesWeb.save(new EntidadeSingular(), "Ivo Fica25", "252000009");
		// A NIF does not stand in for the id: without id the delete fails and the entity stays
		// active.
		EntidadesWeb.erro(browser.get("/deleteEntidade.do2?params(nif)=252000009"), "An error occured while fetching field id");
		activas(1, kept);
	}

	/**
	 * Pairs of name and value are posted; with none the path is fetched with a GET instead.
	 */
	private static String text(Browser b, String path, String... namesAndValues) throws Exception {
		return EntidadesWeb.text(namesAndValues.length == 0 ? b.get(path) : b.post(path, namesAndValues));
	}

	private static long id(String sql) throws Exception {
		// Counts the query's rows first, so a test fails on no match or on several instead of
		// reading an arbitrary one.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM (" + sql + ")");
		return WebApp.jdbc().queryForLong(sql);
	}

	/** A new entity's form, in a session of its own. */
	private static Browser novaEntidade() throws Exception {
		// A fresh session, so addresses, contacts or relations left by another test's session
		// can't reach the new entity.
		Browser b = EntidadesWeb.browser();
		String form = text(b, "/editEntidade.do2?method=loadEntidadeForm");
		// The new form carries its lists: kinds of entity, countries and titles.
		assertTrue(form, form.contains("Pessoa singular") && form.contains("Espanha") && form.contains("Doutor"));
		return b;
	}

	/** Adds a Portuguese address typed in (postal code OUTRO) to the entity being edited. */
	private static String moradaOutra(Browser b, String morada) throws Exception {
		// cp4 "-1" selects the OUTRO postal code, so the typed *_outro fields are used instead of
		// the lists. The answer is the list of addresses, e.g. "(principal) Largo 25 2600-100
		// Outra25" for the first one.
		return text(b, "/moradaEntidadePt.do2?method=save", "morada_cp4", "-1", "morada_cp4_outro", "2600", "morada_cp3_outro",
				"100", "morada_localidade_outro", "Outra25", "morada_morada_outro", morada, "morada_principal", "0");
	}

	@Test
	public void savesAPersonWithItsAddressesAndEditsItAgain() throws Exception {
		Browser b = novaEntidade();
		// The first address added is shown as the main one.
		assertTrue(moradaOutra(b, "Largo 25").contains("(principal) Largo 25 2600-100 Outra25"));
		String moradas = text(b, "/moradaEstrangeira.do2?method=save", "moradaes_pais", "Espanha", "moradaes_morada",
				"Calle Mayor 25");
		assertTrue(moradas, moradas.contains("Calle Mayor 25 Espanha"));
		// Switching the form to a company keeps the session's addresses; the save below still
		// posts tipoEntidade 1, and the saved row is a person.
		assertTrue(text(b, "/editEntidade.do2?method=loadEntidadeColectivaForm").contains("Sociedade anónima"));
		String saved = text(b, "/saveEntidade.do2", "tipoEntidade", "1", "nome", "Ana Grava25", "nif", "253000001",
				"siglaPais", "ES", "singular.siglaTitulo", "DR", "singular.sexo", "2", "singular.pai", "Rui");
		assertTrue(saved, saved.contains("Entidade gravada Ana Grava25 253000001"));

		// DESCRICAOPAIS is filled from the posted siglaPais, ES giving "Espanha", and the person's
		// title and father land in ENTIDADESINGULAR.
		long ana = id("SELECT E.ID FROM ENTIDADE E JOIN ENTIDADESINGULAR S ON S.ID = E.ID WHERE E.NIF = '253000001'"
				+ " AND E.SIGLAPAIS = 'ES' AND E.DESCRICAOPAIS = 'Espanha' AND S.SIGLATITULO = 'DR' AND S.PAI = 'Rui'");
		// DTYPE 'EES' is the foreign address and 'EPT' the Portuguese one added here; only the
		// latter is PRINCIPAL.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM MORADA WHERE ENTIDADE_ID = ? AND DTYPE = 'EES' AND MORADA = 'Calle Mayor 25'", ana);
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM MORADA WHERE ENTIDADE_ID = ? AND DTYPE = 'EPT' AND PRINCIPAL", ana);
		// Opened again by id, the form is filled from storage, the foreign address included.
		String edit = text(b, "/editEntidade.do2?method=loadEntidadeForm&id=" + ana);
		assertTrue(edit, edit.contains("Calle Mayor 25") && b.get("/editEntidade.do2?id=" + ana).body().contains("value=\"Ana Grava25\""));
		// The NIF check answers JSON with the id as a string.
		assertTrue(text(b, "/checkEntidade.do2?nif=253000001").contains("\"entidadeId\":\"" + ana + "\""));

		// a new entity, in the same session, starts without the foreign address of the last one
		text(b, "/editEntidade.do2?method=loadEntidadeForm");
		// Only a Portuguese address is added for the second entity, so any foreign address it ends
		// up with must have come from the first.
		moradaOutra(b, "Largo Novo 25");
		assertTrue(text(b, "/saveEntidade.do2", "tipoEntidade", "2", "nome", "Nova25 Lda", "nif", "253000002", "siglaPais", "PT")
				.contains("Entidade gravada Nova25 Lda 253000002"));
		EntidadesWeb.count(0, "SELECT COUNT(*) FROM MORADA M JOIN ENTIDADE E ON E.ID = M.ENTIDADE_ID WHERE E.NIF = '253000002'"
				+ " AND M.DTYPE = 'EES'");
	}

	@Test
	public void anEntityIsNotSavedWithoutAnAddress() throws Exception {
		Browser b = novaEntidade();
		// tipoForm names the form shown again when the save is refused, here the company form.
		String page = text(b, "/saveEntidade.do2", "tipoEntidade", "2", "tipoForm", "loadEntidadeColectivaForm", "nome", "Sem Morada25",
				"nif", "253000009", "siglaPais", "PT");
		assertTrue(page, page.contains("A entidade tem de ter pelo menos uma morada") && page.contains("Sociedade anónima"));
		// The refused entity leaves no row behind.
		EntidadesWeb.count(0, "SELECT COUNT(*) FROM ENTIDADE WHERE NIF = '253000009'");
	}

	@Test
	public void anEntityWithOnlyAForeignAddressIsSaved() throws Exception {
		Browser b = novaEntidade();
		// No Portuguese address at all; the foreign one alone is enough for a save.
		text(b, "/moradaEstrangeira.do2?method=save", "moradaes_pais", "Espanha", "moradaes_morada", "Calle Sola 25",
				"moradaes_principal", "0");
		String saved = text(b, "/saveEntidade.do2", "tipoEntidade", "2", "nome", "Sola25 SL", "nif", "253000011", "siglaPais", "ES");
		assertTrue(saved, saved.contains("Entidade gravada Sola25 SL 253000011"));
		// The only address is stored as the main one.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM MORADA M JOIN ENTIDADE E ON E.ID = M.ENTIDADE_ID WHERE E.NIF = '253000011'"
				+ " AND M.DTYPE = 'EES' AND M.PRINCIPAL");
	}

	/** Gravar on the entity page: these values, with the hidden kind that the page holds (as a browser posts it). */
	private static Browser.Page gravar(Browser b, Browser.Page edit, String... namesAndValues) throws Exception {
		// Copies the pairs into a list, since the hidden kind may have to be appended.
		List<String> values = new ArrayList<String>(Arrays.asList(namesAndValues));
		Matcher antigo = TIPO_ANTIGO.matcher(edit.body());
		// A page without the hidden input (a new entity's form) adds nothing to the post.
		if (antigo.find()) {
			values.add("tipoEntidadeAntigo");
			values.add(antigo.group(1));
		}
		return b.post("/saveEntidade.do2", values.toArray(new String[values.size()]));
	}

	@Test
	public void aCompanyOpenedAgainAndSavedStaysACompany() throws Exception {
		long obras = EntidadesWeb.save(new EntidadeColectiva(), "Obras25 Lda", "257000001");
		Browser b = EntidadesWeb.browser();
		// The edit page is kept for its hidden kind, which gravar posts with the save.
		Browser.Page edit = b.get("/editEntidade.do2?id=" + obras);
		moradaOutra(b, "Avenida 25");
		// morada_index picks the address the contact belongs to by its position in the session's
		// list; contacto_principal "3" is posted as it stands.
		text(b, "/contacto.do2?method=save", "morada_index", "0", "contacto_nome", "Lia25", "contacto_funcao", "Gerente",
				"contacto_telemovel", "912000026", "contacto_principal", "3");
		moradaOutra(b, "Travessa 25");
		text(b, "/contacto.do2?method=save", "morada_index", "1", "contacto_nome", "Ivo25", "contacto_funcao", "Socio",
				"contacto_telemovel", "912000027", "contacto_principal", "3");
		// The name changes and an alternative name is set, while the kind stays 2.
		String saved = EntidadesWeb.text(gravar(b, edit, "tipoEntidade", "2", "nome", "Obras25 SA", "nif", "257000001",
				"siglaPais", "PT", "colectivo.nomeAlternativo", "Obras"));
		assertTrue(saved, saved.contains("Entidade gravada Obras25 SA 257000001"));
		// Still a row of ENTIDADECOLECTIVA with the same id, holding the new name and its address.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM ENTIDADE E JOIN ENTIDADECOLECTIVA C ON C.ID = E.ID JOIN MORADA M"
				+ " ON M.ENTIDADE_ID = E.ID WHERE E.ID = ? AND E.NOME = 'Obras25 SA' AND C.NOMEALTERNATIVO = 'Obras'"
				+ " AND M.MORADAOUTRO = 'Avenida 25'", obras);
		// opened once more, with the address that it now has in storage
		edit = b.get("/editEntidade.do2?id=" + obras);
		// A second save from storage must not duplicate the address: the join still counts exactly
		// one Avenida row.
		saved = EntidadesWeb.text(gravar(b, edit, "tipoEntidade", "2", "nome", "Obras25 Lda", "nif", "257000001", "siglaPais", "PT"));
		assertTrue(saved, saved.contains("Entidade gravada Obras25 Lda 257000001"));
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM ENTIDADE E JOIN ENTIDADECOLECTIVA C ON C.ID = E.ID JOIN MORADA M"
				+ " ON M.ENTIDADE_ID = E.ID WHERE E.ID = ? AND E.NOME = 'Obras25 Lda' AND M.MORADAOUTRO = 'Avenida 25'", obras);
		// with the contact of its address
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM CONTACTO C JOIN MORADA M ON M.ID = C.MORADA_ID WHERE M.ENTIDADE_ID = ?"
				+ " AND C.NOME = 'Lia25'", obras);
		// an address removed on the page, with its contact, is gone once saved
		edit = b.get("/editEntidade.do2?id=" + obras);
		// The two addresses' order on the page decides the index to remove: if "Travessa 25"
		// appears before "Avenida 25" it is index 0, otherwise 1.
		int travessa = edit.body().indexOf("Travessa 25") < edit.body().indexOf("Avenida 25") ? 0 : 1;
		// The answer lists the remaining addresses, without Travessa.
		assertTrue(text(b, "/moradaEntidadePt.do2?method=remove&morada_index=" + travessa).indexOf("Travessa 25") < 0);
		// Saved with the page fetched before the removal, whose hidden kind is the same.
		gravar(b, edit, "tipoEntidade", "2", "nome", "Obras25 Lda", "nif", "257000001", "siglaPais", "PT");
		// One address left, and one contact, as the removed address took its contact with it.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM MORADA WHERE ENTIDADE_ID = ?", obras);
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM CONTACTO C JOIN MORADA M ON M.ID = C.MORADA_ID WHERE M.ENTIDADE_ID = ?", obras);
		// Reopened from storage, the removed address does not come back.
		assertFalse(text(b, "/editEntidade.do2?id=" + obras).contains("Travessa 25"));
	}

	@Test
	public void anEntityOpenedAndSwitchedToTheOtherKindIsSavedAsThatKind() throws Exception {
		EntidadeSingular pessoa = new EntidadeSingular();
		// A person fixture is given a gender here, the company fixture below gets none.
		pessoa.setSexo(GenderType.MALE);
		long rui = EntidadesWeb.save(pessoa, "Rui Muda25", "257000002");
		long lda = EntidadesWeb.save(new EntidadeColectiva(), "Muda25 Lda", "257000003");
		Browser b = EntidadesWeb.browser();
		Browser.Page edit = b.get("/editEntidade.do2?id=" + rui);
		moradaOutra(b, "Rua Muda 25");
		// The form is switched to a company while the session holds the person loaded above.
		assertTrue(text(b, "/editEntidade.do2?method=loadEntidadeColectivaForm").contains("Sociedade anónima"));
		// Posted as kind 2 with the person's hidden kind; the save turns the person into a
		// company.
		String saved = EntidadesWeb.text(gravar(b, edit, "tipoEntidade", "2", "nome", "Rui25 Lda", "nif", "257000002",
				"siglaPais", "PT"));
		assertTrue(saved, saved.contains("Entidade gravada Rui25 Lda"));
		// The same id moves from ENTIDADESINGULAR to ENTIDADECOLECTIVA.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM ENTIDADECOLECTIVA WHERE ID = ?", rui);
		EntidadesWeb.count(0, "SELECT COUNT(*) FROM ENTIDADESINGULAR WHERE ID = ?", rui);

		// a company next, in the same session, switched to a person: the page that a refused save answers still posts a company
		edit = b.get("/editEntidade.do2?id=" + lda);
		moradaOutra(b, "Rua Lda 25");
		// This time the company's form is switched to a person's.
		text(b, "/editEntidade.do2?method=loadEntidadeSingularForm");
		// A birth date in 2999 is refused, and tipoForm asks for the person form to be shown
		// again.
		Browser.Page refused = gravar(b, edit, "tipoEntidade", "1", "tipoForm", "loadEntidadeSingularForm", "nome", "Eva Muda25", "nif",
				"257000003", "siglaPais", "PT", "singular.siglaTitulo", "DR", "singular.sexo", "2", "singular.dataNascimento", "01-01-2999");
		assertTrue(refused.text(), refused.text().contains("A data de nascimento não pode ser futura"));
		// with the lists of a person, the title chosen still chosen
		assertTrue(refused.body(), refused.body().contains("<option value=\"DR\" selected>Doutor")
				&& refused.text().contains("Feminino"));
		// Saved from the refused page, with its own hidden kind, an empty birth date and a father.
		saved = EntidadesWeb.text(gravar(b, refused, "tipoEntidade", "1", "nome", "Eva Muda25", "nif", "257000003", "siglaPais",
				"PT", "singular.siglaTitulo", "DR", "singular.sexo", "2", "singular.dataNascimento", "", "singular.pai", "Ivo"));
		assertTrue(saved, saved.contains("Entidade gravada Eva Muda25"));
		// The company's id is now a person with the posted title and father.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM ENTIDADESINGULAR WHERE ID = ? AND PAI = 'Ivo' AND SIGLATITULO = 'DR'", lda);
		EntidadesWeb.count(0, "SELECT COUNT(*) FROM ENTIDADECOLECTIVA WHERE ID = ?", lda);
	}

	@Test
	public void relatesTheEntityToAnotherWithARoleAndKeepsRolesInUse() throws Exception {
		Browser b = EntidadesWeb.browser();
		// The edit page is loaded before each role is saved; a save answers a redirect to the role
		// list.
		text(b, "/editEntidadeRelationRole.do2");
		assertTrue(b.post("/saveEntidadeRelationRole.do2", "role.sigla", "P25", "role.descricao", "Pai25").location
				.endsWith("/listEntidadeRelationRole.do2"));
		assertTrue(text(b, "/listEntidadeRelationRole.do2").contains("Pai25 - P25"));
		// The role's id is read from storage, to be posted as roleId later.
		long pai = id("SELECT ID FROM ENTIDADERELATIONROLE WHERE SIGLA = 'P25'");
		text(b, "/editEntidadeRelationRole.do2");
		b.post("/saveEntidadeRelationRole.do2", "role.sigla", "T25", "role.descricao", "Tio25");
		long filho = EntidadesWeb.save(new EntidadeSingular(), "Filho Relacao25", "254000001");

		b = novaEntidade();
		// The relation editor lists the roles just made.
		assertTrue(text(b, "/entidadeRelation.do2?method=edit").contains("Pai25"));
		// A relation is the chosen role plus the id of the other entity.
		String relations = text(b, "/entidadeRelation.do2?method=save", "roleId", String.valueOf(pai), "entidadeRelationId",
				String.valueOf(filho));
		assertTrue(relations, relations.contains("Pai25 Filho Relacao25"));
		moradaOutra(b, "Rua Relacao 25");
		// Saved with sexo "1" and no title; the relation in the session is stored with the entity.
		text(b, "/saveEntidade.do2", "tipoEntidade", "1", "nome", "Pai Relacao25", "nif", "254000002", "siglaPais", "PT",
				"singular.sexo", "1");
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM ENTIDADEWITHROLE R JOIN ENTIDADE E ON E.ID = R.ENTIDADE_ID"
				+ " WHERE E.NIF = '254000002' AND R.ROLE_ID = ? AND R.ENTIDADERELATION_ID = ?", pai, filho);

		String roles = text(b, "/listEntidadeRelationRole.do2");
		// The delete form numbers roles in list order, so p is Pai25's position: if Pai25 is
		// listed after Tio25, p is 1 and Tio25 is elementos[0].
		int p = roles.indexOf("Pai25 - P25") < roles.indexOf("Tio25 - T25") ? 0 : 1;
		// the elements are the roles in the order of the list: select both
		roles = text(b, "/deleteEntidadeRelationRole.do2", "elementos[" + p + "].seleccionado", "on",
				"elementos[" + (1 - p) + "].seleccionado", "on");
		// The role in use is refused with a message naming the entity; the unused one goes.
		assertTrue(roles, roles.contains("O papel Pai25 está em uso pela entidade Pai Relacao25") && !roles.contains("Tio25"));
		// Of the two roles only Pai25 is left.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM ENTIDADERELATIONROLE WHERE SIGLA IN ('P25', 'T25')");

		// opened again, the relation is kept by a save, and gone once it is removed on the page and saved
		long paiRelacao = id("SELECT ID FROM ENTIDADE WHERE NIF = '254000002'");
		// The same person values are posted by both saves below.
		String[] pessoa = { "tipoEntidade", "1", "nome", "Pai Relacao25", "nif", "254000002", "siglaPais", "PT", "singular.sexo", "1" };
		// Saving an entity opened again keeps its relation, read from storage.
		gravar(b, b.get("/editEntidade.do2?id=" + paiRelacao), pessoa);
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM ENTIDADEWITHROLE WHERE ENTIDADE_ID = ?", paiRelacao);
		// The page is fetched before the removal so that gravar can read its hidden kind.
		Browser.Page edit = b.get("/editEntidade.do2?id=" + paiRelacao);
		// The first relation in the session's list is removed.
		assertFalse(text(b, "/entidadeRelation.do2?method=remove&index=0").contains("Filho Relacao25"));
		gravar(b, edit, pessoa);
		// Saved without it, the relation row is gone.
		EntidadesWeb.count(0, "SELECT COUNT(*) FROM ENTIDADEWITHROLE WHERE ENTIDADE_ID = ?", paiRelacao);
		assertFalse(text(b, "/editEntidade.do2?id=" + paiRelacao).contains("Filho Relacao25"));
	}

	@Test
	public void aRelationNeedsItsRole() throws Exception {
		Browser b = novaEntidade();
		// Posted without roleId, the relation is refused and no edit link appears.
		String page = text(b, "/entidadeRelation.do2?method=save", "entidadeRelationId", "1");
		assertTrue(page, page.contains("Escolha o papel da relação") && !page.contains("Editar"));
	}

	@Test
	public void keepsTheContactsOfNationalAndForeignAddresses() throws Exception {
		Browser b = novaEntidade();
		moradaOutra(b, "Largo 25");
		text(b, "/moradaEstrangeira.do2?method=save", "moradaes_pais", "Italia", "moradaes_morada", "Via 25");
		// Index 0 of /contacto.do2 is the Portuguese address "Largo 25".
		String contactos = text(b, "/contacto.do2?method=save", "morada_index", "0", "contacto_nome", "Rita25", "contacto_funcao",
				"Gerente", "contacto_telemovel", "912000025", "contacto_principal", "3");
		assertTrue(contactos, contactos.contains("Rita25 Gerente 912000025"));
		// Index 0 here is the foreign address "Via 25", since the foreign contact pages number the
		// foreign addresses on their own.
		text(b, "/contactoEstrangeiro.do2?method=save", "morada_index", "0", "contacto_nome", "Gino25", "contacto_funcao", "Socio",
				"contacto_teltrabalho", "390025", "contacto_principal", "2");
		// Editing a foreign contact by address and contact index shows its values.
		assertTrue(b.get("/contactoEstrangeiro.do2?method=edit&morada_index=0&contacto_index=0").body().contains("value=\"Gino25\""));
		assertTrue(text(b, "/contacto.do2?method=list&morada_index=0").contains("Rita25"));
		text(b, "/saveEntidade.do2", "tipoEntidade", "2", "nome", "Contactos25 Lda", "nif", "255000001", "siglaPais", "PT");
		// Both contacts are stored, each under its own address.
		EntidadesWeb.count(2, "SELECT COUNT(*) FROM CONTACTO C JOIN MORADA M ON M.ID = C.MORADA_ID JOIN ENTIDADE E"
				+ " ON E.ID = M.ENTIDADE_ID WHERE E.NIF = '255000001' AND C.NOME IN ('Rita25', 'Gino25')");
		// Removing a contact answers the contact list without it.
		assertTrue(text(b, "/contacto.do2?method=remove&morada_index=0&contacto_index=0").indexOf("Rita25") < 0);
	}

	@Test
	public void aContactNeedsItsNameAndFunction() throws Exception {
		Browser b = novaEntidade();
		text(b, "/moradaEstrangeira.do2?method=save", "moradaes_pais", "Italia", "moradaes_morada", "Via 25");
		// Posted with neither name nor function: both are missing.
		String page = text(b, "/contactoEstrangeiro.do2?method=save", "morada_index", "0", "contacto_telemovel", "91",
				"contacto_principal", "3");
		// Both errors come back on the same page.
		assertTrue(page, page.contains("O nome do contacto é obrigatório") && page.contains("A função do contacto é obrigatória"));
	}

	@Test
	public void choosesAPortugueseAddressFromItsListsAndRemovesIt() throws Exception {
		EntidadesWeb.portugal();
		Browser b = novaEntidade();
		// The edit form lists the postal codes, with 2500 and OUTRO among them.
		String form = b.get("/moradaEntidadePt.do2?method=edit").body();
		assertTrue(form, form.contains(">2500<") && form.contains(">OUTRO<"));
		// renderField draws the next field for the codes given; each added parameter narrows it:
		// cp4 gives the cp3 options, with cp3 the localities, with the locality the streets.
		String render = "/moradaEntidadePt.do2?method=renderField&morada_cp4=2500";
		assertTrue(b.get(render).body().contains("name=\"morada_cp3\"") && text(b, render).contains("025"));
		assertTrue(text(b, render + "&morada_cp3=025").contains("Vila25"));
		assertTrue(text(b, render + "&morada_cp3=025&morada_localidade=2501").contains("Rua 25"));
		// renderLabel answers the bare name of the field, here the municipality of these codes.
		assertEquals("Concelho25", text(b, "/moradaEntidadePt.do2?method=renderLabel&field=concelho&morada_cp4=2500&morada_cp3=025"
				+ "&morada_localidade=2501"));
		// The street is picked by its id 25001 and a lot "3B" is typed.
		String moradas = text(b, "/moradaEntidadePt.do2?method=save", "morada_cp4", "2500", "morada_cp3", "025", "morada_localidade",
				"2501", "morada_morada", "25001", "morada_lote", "3B", "morada_principal", "0");
		// The saved address reads street, lot, postal code and locality: "(principal) Rua 25 3B
		// 2500-025 Vila25".
		assertTrue(moradas, moradas.contains("(principal) Rua 25 3B 2500-025 Vila25"));
		assertTrue(text(b, "/editEntidade.do2?method=loadLocaisForm").contains("Vila25"));
		// Reopening the address selects its street in the list.
		assertTrue(b.get("/moradaEntidadePt.do2?method=edit&morada_index=0").body().contains("value=\"25001\" selected"));
		assertTrue(text(b, "/moradaEntidadePt.do2?method=remove&morada_index=0").indexOf("Rua 25") < 0);
	}

	@Test
	public void aPortugueseAddressNeedsItsPostalCode() throws Exception {
		Browser b = novaEntidade();
		// An empty cp4 is refused whatever locality and street are posted.
		String page = text(b, "/moradaEntidadePt.do2?method=save", "morada_cp4", "", "morada_localidade", "2501", "morada_morada", "25001");
		assertTrue(page, page.contains("O código postal é obrigatório") && !page.contains("Rua 25"));
	}
}
