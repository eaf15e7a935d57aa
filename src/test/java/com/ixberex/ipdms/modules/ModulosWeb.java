package com.ixberex.ipdms.modules;

import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The rows that the web tests of the modules share: a user signed in, the module of the MODULO
 * table that a secured action belongs to, and the privilege that opens it to the user.
 */
public final class ModulosWeb {

	private ModulosWeb() {
	}

	/** The program's database, its statements taking their values in turn. */
	public static SimpleJdbcTemplate sql() throws Exception {
		return new SimpleJdbcTemplate(WebApp.jdbc());
	}

	/** A process of this number and version 1, created by the given user. */
	public static void process(int numero, String idProcessoEntidade, int creator) throws Exception {
		sql().update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO,"
				+ " NUMEROCONTEUDOCREATOR, VERSAOCONTEUDOCREATOR) VALUES (?, 1, 'S', 1, ?, ?, 1)", numero, idProcessoEntidade, creator);
		sql().update("INSERT INTO SERVICOONLINE (NUMEROCONTEUDO, VERSAOCONTEUDO, IDPROCESSOENTIDADE, DATAPREENCHIMENTO,"
				+ " NUMEROUNICOENTRADA, NUMEROUNICOSAIDA, VALIDADO, ENVIADO, DEFINITIVOINVALIDO)"
				+ " VALUES (?, 1, ?, CURRENT_TIMESTAMP, 'N', 'N', 'N', 'N', 'N')", numero, idProcessoEntidade);
	}

	/** A service (variant) that the portal offers, of this number and version 1. */
	public static void variante(int numero, String descricao, String link) throws Exception {
		sql().update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (?, 1, 'S', 1, ?)",
				numero, descricao);
		sql().update("INSERT INTO TIPOCONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (?, 1)", numero);
		sql().update("INSERT INTO VARIANTE (NUMEROCONTEUDO, VERSAOCONTEUDO, DESCRICAO, SIGLA, LINK, VISIVELEXTERIOR, LANCAWORKFLOW,"
				+ " SIGNPDFINSTRUCAO) VALUES (?, 1, ?, 'V' || ?, ?, 'S', 'N', 'N')", numero, descricao, numero, link);
	}

	/** A browser signed in as a new user; a super user when asked. */
	public static Browser signIn(int numero, String login, boolean superuser) throws Exception {
		WebApp.user(numero, login, "segredo");
		if (superuser) {
			sql().update("UPDATE COLABORADOR SET SUPERUSER = 'S' WHERE NUMEROCONTEUDO = ?", numero);
		}
		Browser browser = new Browser();
		browser.login(login, "segredo");
		return browser;
	}

	/**
	 * The module of this qname (made once, with its link) and its privilege, given to the user: the
	 * organic unit and function of the privilege take the given id.
	 */
	public static synchronized void grant(int numero, long privilege, String qname, String titulo, String link)
			throws Exception {
		SimpleJdbcTemplate jdbc = sql();
		if (jdbc.queryForInt("SELECT COUNT(*) FROM MODULO WHERE QNAME = ?", qname) == 0) {
			jdbc.update("INSERT INTO ORGANICA (ID, SIGLA, ACTIVE) VALUES (?, ?, TRUE)", privilege, qname);
			jdbc.update("INSERT INTO FUNCAO (ID, SIGLA, ACTIVA) VALUES (?, ?, TRUE)", privilege, qname);
			jdbc.update("INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (?, ?)", privilege, privilege);
			jdbc.update("INSERT INTO MODULO (ID, QNAME, TITULO, LINK, PESQUISA, USEASDEFAULTICON) VALUES (?, ?, ?, ?, FALSE, FALSE)", privilege, qname, titulo, link);
			jdbc.update("INSERT INTO MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO) VALUES (?, ?, ?)", privilege,
					privilege, privilege);
		}
		jdbc.update("INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (?, 1, ?, ?)",
				numero, privilege, privilege);
	}
}
