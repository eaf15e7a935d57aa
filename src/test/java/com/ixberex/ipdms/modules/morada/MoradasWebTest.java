/*
 * Checks the address forms, option lists and labels of Portugal, Angola and Brazil through the
 * program's pages, with rows for each country's levels seeded once before all tests. Tests use the
 * shared browser, or a fresh one when they need a session of their own. installation(pais) rewires
 * the running bean factory so the address repositories belong to another country. The @After
 * method switches back to Portugal after every test, so a test that moved to Angola or Brazil
 * never leaves the next test there. The helpers text, body and save wrap the browser calls, and
 * body and save check the answer as they go.
 */
package com.ixberex.ipdms.modules.morada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.modules.entidade.EntidadesWeb;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.GenericBeanDefinition;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The address forms and lists of each country through their pages: those of Portugal in the
 * program as it is configured, those of Angola and Brazil with the program's address repositories
 * of that country, as its setting morada.pais picks them (rows 25 of each country's levels).
 */
public class MoradasWebTest {

	/**
	 * Shared by every test; it is created once the seed rows exist, while tests that need an
	 * entity form of their own open a separate browser.
	 */
	private static Browser browser;

	@BeforeClass
	public static void rows() throws Exception {
		EntidadesWeb.portugal();
		// Each row names its parent's id (municipio M25 points at provincia P25, comuna C25 at
		// M25, localidade L25 at C25, S25 at estado E25), and the statements are listed parents
		// first.
		EntidadesWeb.sql("INSERT INTO AO_PROVINCIA (ID, NAME) VALUES ('P25', 'Luanda25')",
				"INSERT INTO AO_MUNICIPIO (ID, NAME, PROVINCIA_ID) VALUES ('M25', 'Viana25', 'P25')",
				"INSERT INTO AO_COMUNA (ID, NAME, MUNICIPIO_ID) VALUES ('C25', 'Zango25', 'M25')",
				"INSERT INTO AO_LOCALIDADE (ID, NAME, COMUNA_ID) VALUES ('L25', 'Vila Flor25', 'C25')",
				"INSERT INTO BR_ESTADO (ID, NAME) VALUES ('E25', 'Bahia25')",
				"INSERT INTO BR_MUNICIPIO (ID, NAME, ESTADO_ID) VALUES ('S25', 'Salvador25', 'E25')");
		browser = EntidadesWeb.browser();
	}

	/**
	 * Casts the program's context down to the bean factory that installation registers into; if
	 * the context or factory is of another class the cast throws ClassCastException.
	 */
	private static DefaultListableBeanFactory factory() throws Exception {
		return (DefaultListableBeanFactory) ((ConfigurableApplicationContext) WebApp.context()).getBeanFactory();
	}

	/**
	 * The running program becomes an installation of another country, as the setting morada.pais
	 * (PT, AO, BR) makes spring/morada.xml at the start: moradaRepository names that country's
	 * repository of places, and moradaIpdmsRepository is of that country's class.
	 */
	private static void installation(String pais) throws Exception {
		// The alias and the definition are both changed in the running factory, so the switch
		// affects later lookups only, not beans already handed out.
		DefaultListableBeanFactory factory = factory();
		// Makes lookups of moradaRepository resolve to the country's own bean; for pais "AO" the
		// target name is moradaAORepository.
		factory.registerAlias("morada" + pais + "Repository", "moradaRepository");
		// Copies the current definition so that everything but the class is kept.
		GenericBeanDefinition moradas = new GenericBeanDefinition(factory.getBeanDefinition("moradaIpdmsRepository"));
		// For pais "BR" the class becomes MoradaIpdmsBRRepository in the hibernate repository
		// package.
		moradas.setBeanClassName("com.ixberex.ipdms.persistence.repository.hibernate.MoradaIpdms" + pais + "Repository");
		// Registering under the same name replaces the earlier definition, so beans fetched
		// afterwards are built from the copy.
		factory.registerBeanDefinition("moradaIpdmsRepository", moradas);
	}

	@After
	public void portugal() throws Exception {
		// Restores PT after every test; angolasListsNeedAnAngolanInstallation depends on this,
		// since it expects the Portuguese installation.
		installation("PT");
	}

	private static String text(Browser b, String path, String... namesAndValues) throws Exception {
		// With no name/value pairs it does a GET, otherwise a POST whose varargs alternate name,
		// value; for example text(b, p) fetches p, and text(b, p, "a", "1") posts a=1.
		return EntidadesWeb.text(namesAndValues.length == 0 ? b.get(path) : b.post(path, namesAndValues));
	}

	private static String body(String path) throws Exception {
		Browser.Page page = browser.get(path);
		// The page's string form is the assertion message, so a failure shows what came back.
		assertEquals(page.toString(), 200, page.status);
		return page.body();
	}

	/** Saves the address form (savemorada) and answers the id it was saved under. */
	private static long save(String path, String... namesAndValues) throws Exception {
		String saved = text(browser, path, namesAndValues);
		// The saved page must carry the marker, otherwise the assertion fails and prints the whole
		// text.
		assertTrue(saved, saved.contains("Morada gravada: "));
		// Everything after the marker is parsed as the id, so "Morada gravada: 42" gives 42; any
		// trailing text would make parseLong throw NumberFormatException.
		return Long.parseLong(saved.substring(saved.indexOf("Morada gravada: ") + "Morada gravada: ".length()));
	}

	@Test
	public void fillsAndSavesAPortugueseAddressInTheFormOfTheInstallationsLocale() throws Exception {
		// Under the default installation the locale-aware form posts to the PT save action and
		// offers postal code 2500 plus the OUTRO choice.
		String form = body("/moradaLocaleAware.do2?savemorada=true");
		assertTrue(form, form.contains("moradaPT.do2?method=save") && form.contains(">2500<") && form.contains("name=\"savemorada\"")
				&& form.contains(">OUTRO</option>"));
		// The query already carries the chosen cp4, cp3 and localidade; each call appends the
		// field whose options are wanted, such as fieldId=cp3.
		String options = "/moradaPT.do2?method=renderOptions&cp4=2500&cp3=025&localidade=2501&fieldId=";
		assertTrue(body(options + "cp3").contains("<option value=\"025\">025</option>"));
		assertTrue(body(options + "localidade").contains("<option value=\"2501\">Vila25</option>"));
		assertTrue(body(options + "morada").contains("<option value=\"25001\">Rua 25</option>"));
		// The description joins the district, municipality and parish of the chosen postal code
		// and locality.
		assertEquals("Distrito25 Concelho25 Freguesia25", text(browser, "/moradaPT.do2?method=renderDescription&cp4=2500&cp3=025&localidade=2501"));

		// The label traced below is street name, lot, then cp4-cp3: "Rua 25", "7", "2500-025".
		long id = save("/moradaPT.do2?method=save", "cp4", "2500", "cp3", "025", "localidade", "2501", "morada", "25001", "lote", "7",
				"savemorada", "true");
		// Confirms the row was stored as type PT with the codes that were picked, not their
		// display names.
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM MORADA WHERE ID = ? AND DTYPE = 'PT' AND CP4 = '2500' AND MORADA = '25001'", id);
		assertEquals("Rua 25 7 2500-025", text(browser, "/moradaPT.do2?method=getLabel&id=" + id));
		String edit = body("/moradaPT.do2?method=edit&id=" + id);
		// The edit form preselects the saved street and repeats the description.
		assertTrue(edit, edit.contains("value=\"25001\" selected") && edit.contains("Distrito25 Concelho25 Freguesia25"));

		// one typed in (postal code OUTRO): its label is what was typed
		id = save("/moradaPT.do2?method=save", "cp4", "-1", "cp4Outro", "2600", "cp3Outro", "100", "localidadeOutro", "Outra25",
				"moradaOutro", "Largo 25", "lote", "7", "savemorada", "true");
		// With cp4 set to -1 the typed fields are used, so the label is typed street, lot, typed
		// cp4-cp3 and typed locality.
		assertEquals("Largo 25 7 2600-100 Outra25", text(browser, "/moradaPT.do2?method=getLabel&id=" + id));
	}

	@Test
	public void listsPortugalsDistrictsMunicipalitiesAndParishes() throws Exception {
		// dd is the district code and cc the municipality code within it, as the later two URLs
		// show.
		assertTrue(body("/listDistritos.do2").contains("<option value=\"25\">Distrito25</option>"));
		assertTrue(body("/listConcelhos.do2?dd=25").contains(">Concelho25</option>"));
		assertTrue(body("/listFreguesias.do2?dd=25&cc=1").contains(">Freguesia25</option>"));
	}

	@Test
	public void angolasListsNeedAnAngolanInstallation() throws Exception {
		// Under the Portuguese installation the Angolan list is refused with this message instead
		// of being listed.
		EntidadesWeb.erro(browser.get("/listMunicipios.do2?idProvincia=P25"),
				"O seu locale nao lhe permite obter um repositorio de moradas angolanas");
	}

	@Test
	public void angolaListsItsLevelsAndFillsTheAddressesOfItsForms() throws Exception {
		// Switched before any Angolan request, so every page below gets the Angolan repositories.
		installation("AO");
		// Compared whole after trimming, so P25 must yield exactly this one municipio option.
		assertEquals("<option value=\"M25\">Viana25</option>", body("/listMunicipios.do2?idProvincia=P25").trim());
		assertTrue(body("/listComunas.do2?idMunicipio=M25").contains(">Zango25</option>"));
		// Called without a parent id, and the seeded localidade is still listed.
		assertTrue(body("/listLocalidades.do2").contains("<option value=\"L25\">Vila Flor25</option>"));

		String form = body("/moradaLocaleAware.do2?savemorada=true");
		assertTrue(form, form.contains("moradaAO.do2?method=save") && form.contains(">Luanda25<"));
		assertTrue(body("/moradaAO.do2?method=renderOptions&fieldId=idComuna&idMunicipio=M25").contains(">Zango25<"));
		long id = save("/moradaAO.do2?method=save", "idProvincia", "P25", "idMunicipio", "M25", "idComuna", "C25", "idLocalidade",
				"L25", "domicilio", "Rua Angola 25", "savemorada", "true");
		assertEquals("Rua Angola 25, Vila Flor25", text(browser, "/moradaAO.do2?method=getLabel&id=" + id));

		// A fresh browser, so its entity form session is separate from the shared one.
		Browser b = EntidadesWeb.browser();
		// The entity form is loaded in this browser before any of the entity address actions
		// below.
		assertTrue(text(b, "/editEntidade.do2?method=loadEntidadeForm").contains("Moradas Nova morada"));
		String render = "/moradaEntidadeAo.do2?method=renderField&morada_provincia=P25&morada_municipio=M25";
		// The raw body holds the field name of the comuna select, and the text holds the seeded
		// comuna.
		assertTrue(b.get(render).body().contains("name=\"morada_comuna\"") && text(b, render).contains("Zango25"));
		String localidades = text(b, render + "&morada_comuna=C25");
		// Once a comuna is chosen, the localidade choices start with OUTRO and then list the
		// seeded one.
		assertTrue(localidades, localidades.contains("OUTRO Vila Flor25"));
		String moradas = text(b, "/moradaEntidadeAo.do2?method=save", "morada_provincia", "P25", "morada_municipio", "M25",
				"morada_comuna", "C25", "morada_localidade", "L25", "morada_domicilio", "Casa 25", "morada_principal", "0");
		// The entity's address summary lists domicilio and the levels from localidade up to
		// provincia.
		assertTrue(moradas, moradas.contains("(principal) Casa 25 Vila Flor25, Zango25, Viana25, Luanda25"));
		// Saving the entity stores the address added in this browser's session; the count then
		// checks that it is of type EAO, points at L25 and is the main one.
		text(b, "/saveEntidade.do2", "tipoEntidade", "2", "nome", "Angola25 Lda", "nif", "256000001", "siglaPais", "PT");
		EntidadesWeb.count(1, "SELECT COUNT(*) FROM MORADA M JOIN ENTIDADE E ON E.ID = M.ENTIDADE_ID WHERE E.NIF = '256000001'"
				+ " AND M.DTYPE = 'EAO' AND M.IDLOCALIDADE = 'L25' AND M.PRINCIPAL");
	}

	@Test
	public void anAngolanAddressOfAnEntityNeedsItsLevels() throws Exception {
		installation("AO");
		Browser b = EntidadesWeb.browser();
		text(b, "/editEntidade.do2?method=loadEntidadeForm");
		// Only the domicilio is posted, so the missing provincia is reported and no address is
		// added.
		String page = text(b, "/moradaEntidadeAo.do2?method=save", "morada_domicilio", "Casa 25");
		assertTrue(page, page.contains("A província é obrigatória") && !page.contains("Casa 25"));
	}

	@Test
	public void brazilFillsTheAddressesOfItsForms() throws Exception {
		// Everything after this uses the Brazilian repositories until @After restores PT.
		installation("BR");
		assertTrue(body("/moradaLocaleAware.do2").contains(">Bahia25<"));
		assertTrue(body("/moradaBR.do2?method=renderOptions&fieldId=idMunicipio&idEstado=E25").contains(">Salvador25<"));
		long id = save("/moradaBR.do2?method=save", "idEstado", "E25", "idMunicipio", "S25", "endereco", "Rua Brasil", "numero", "25",
				"cidade", "Salvador", "cep", "40000-025", "savemorada", "true");
		// The label is endereco and numero, then cidade and cep after a comma.
		assertEquals("Rua Brasil 25, Salvador 40000-025", text(browser, "/moradaBR.do2?method=getLabel&id=" + id));

		Browser b = EntidadesWeb.browser();
		text(b, "/editEntidade.do2?method=loadEntidadeForm");
		assertTrue(text(b, "/moradaEntidadeBr.do2?method=renderField&morada_estado=E25").contains("Salvador25"));
		String moradas = text(b, "/moradaEntidadeBr.do2?method=save", "morada_estado", "E25", "morada_municipio", "S25",
				"morada_endereco", "Avenida 25", "morada_principal", "0");
		// The main address is listed with its municipio and estado names.
		assertTrue(moradas, moradas.contains("(principal) Avenida 25") && moradas.contains("Salvador25, Bahia25"));
	}
}
