package com.ixberex.ipdms.modules.entidade;

import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

/**
 * The web tests of the entity register, the addresses and the dimensions: one user who
 * signs in, with a privilege that reaches the modules "entidades" and "dimensoes"; the option
 * lists of the entity form (countries, titles, marital states, regimes, company types) and the
 * setting of the entity module. Ids and names 25xxx.
 */
public final class EntidadesWeb {

	/**
	 * Setup runs once per JVM. Both setup methods are synchronized, so concurrent callers see the
	 * flags set.
	 */
	private static boolean ready;
	private static boolean portugal;

	private EntidadesWeb() {
	}

	/** A browser signed in as the user of these tests. */
	public static Browser browser() throws Exception {
		prepare();
		Browser browser = new Browser();
		browser.login("ent25", "segredo");
		return browser;
	}

	private static synchronized void prepare() throws Exception {
		if (ready) {
			return;
		}
		WebApp.user(25001, "ent25", "segredo");
		sql("INSERT INTO FUNCAO (ID, ACTIVA, SIGLA) VALUES (25001, TRUE, 'F25')",
				"INSERT INTO ORGANICA (ID, ACTIVE, SIGLA, DESIGNACAO) VALUES (25001, TRUE, 'O25', 'Entidades25')",
				"INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (25001, 25001)",
				"INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (25001, 1, 25001, 25001)");
		// The module may already exist. It is inserted only when absent, and the privilege link
		// uses the id of whichever row is there.
		for (String modulo : new String[] { "entidades", "dimensoes" }) {
			sql("INSERT INTO MODULO (QNAME, TITULO, PESQUISA, USEASDEFAULTICON) SELECT '" + modulo + "', '" + modulo
					+ "', FALSE, FALSE FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM MODULO WHERE QNAME = '" + modulo + "')",
					"INSERT INTO MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO) SELECT ID, 25001, 25001 FROM MODULO WHERE QNAME = '"
							+ modulo + "'");
		}
		// The entity module's setting holds the id of the "entidades" module row.
		config("MODENTIDADE", String.valueOf(WebApp.jdbc().queryForLong("SELECT ID FROM MODULO WHERE QNAME = 'entidades'")));
		options("ENTIDADE_PAIS", 25001, "PT", "Portugal", "ES", "Espanha");
		options("ENTIDADE_TITULO", 25002, "DR", "Doutor");
		options("ENTIDADE_ESTADOCIVIL", 25003, "C", "Casado");
		options("ENTIDADE_REGIMECASAMENTO", 25004, "CG", "Comunhão geral");
		options("ENTIDADE_TIPOSOCIEDADE", 25005, "SA", "Sociedade anónima");
		ready = true;
	}

	/**
	 * A district of Portugal with a municipality, a parish, a locality (2501), its postal code
	 * 2500-025 and a street (25001).
	 */
	public static synchronized void portugal() throws Exception {
		if (!portugal) {
			sql("INSERT INTO PT_DISTRITO (DD, DESIGNACAO) VALUES (25, 'Distrito25')",
					"INSERT INTO PT_CONCELHO (DD, CC, DESIGNACAO) VALUES (25, 1, 'Concelho25')",
					"INSERT INTO PT_FREGUESIA (DD, CC, FF, DESIGNACAO) VALUES (25, 1, 1, 'Freguesia25')",
					"INSERT INTO PT_LOCALIDADE (ID, DESIGNACAO, DD, CC, FF) VALUES ('2501', 'Vila25', 25, 1, 1)",
					"INSERT INTO PT_CODIGOPOSTAL (CP4, CP3, DESIGNACAO) VALUES ('2500', '025', 'VILA25')",
					"INSERT INTO PT_CODIGOPOSTAL_LOCALIDADE (CP4, CP3, LOCALIDADE_ID) VALUES ('2500', '025', '2501')",
					"INSERT INTO PT_ARTERIA (ID, DESIGNACAO, CP4, CP3, LOCALIDADE_ID) VALUES ('25001', 'Rua 25', '2500', '025', '2501')");
			portugal = true;
		}
	}

	public static void sql(String... statements) throws Exception {
		for (String statement : statements) {
			WebApp.jdbc().update(statement);
		}
	}

	/** Asserts that the query counts the rows expected. */
	public static void count(int expected, String sql, Object... args) throws Exception {
		org.junit.Assert.assertEquals(sql, expected, WebApp.jdbc().queryForInt(sql, args));
	}

	public static void config(String key, String value) throws Exception {
		// MERGE on company 1 and the key inserts the setting or overwrites its value, so repeated
		// calls are allowed.
		sql("MERGE INTO CONFIGENTRY (CODEMPRESA, CODCONFIGURACAO, VALOR) KEY (CODEMPRESA, CODCONFIGURACAO) VALUES (1, '" + key
				+ "', '" + value + "')");
	}

	/** A list of options (sigla, title, ...) that the setting names. */
	private static void options(String key, int id, String... siglasAndTitles) throws Exception {
		sql("INSERT INTO LISTAOPCOES (ID, ACTIVO, SIGLA, TITULO) VALUES (" + id + ", TRUE, '" + key + "', '" + key + "')");
		for (int i = 0; i < siglasAndTitles.length; i += 2) {
			sql("INSERT INTO OPCAO (ACTIVO, SIGLA, TITULO, LISTAOPCOES_ID) VALUES (TRUE, '" + siglasAndTitles[i] + "', '"
					+ siglasAndTitles[i + 1] + "', " + id + ")");
		}
		config(key, String.valueOf(id));
	}

	/** The page, answered with 200 (its text, without markup). */
	public static String text(Browser.Page page) {
		org.junit.Assert.assertEquals(page.toString(), 200, page.status);
		return page.text();
	}

	/** Asserts that the page is the error page of an action that failed with this message. */
	public static void erro(Browser.Page page, String message) {
		// The error page text starts with this fixed prefix, followed by the message of the failed
		// action.
		org.junit.Assert.assertTrue(page.toString(), text(page).contains("Erro Não foi possível concluir o pedido: " + message));
	}

	/** Saves an entity (with the name and NIF given) and answers its id. */
	public static long save(Entidade entidade, String nome, String nif) throws Exception {
		entidade.setNome(nome);
		entidade.setNif(nif);
		entidade.setActiva(true);
		WebApp.hibernate().save(entidade);
		// The id is read after the save, which assigns it.
		return entidade.getId();
	}
}
