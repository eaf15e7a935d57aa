package com.ixberex.ipdms.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.Browser.Page;
import com.ixberex.ipdms.web.WebApp;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

/** The configuration administration (issue 24), through its pages, as a super user. */
public class AdministracaoWebTest {

	private static JdbcTemplate db;
	private static Browser admin;

	@BeforeClass
	public static void superUser() throws Exception {
		WebApp.user(24001, "i24admin", "segredo");
		db = WebApp.jdbc();
		db.update("update COLABORADOR set SUPERUSER = 'S' where NUMEROCONTEUDO = 24001");
		admin = new Browser();
		admin.login("i24admin", "segredo");
	}

	/** Each list shows its new row; its delete removes the row checked (or deactivates it). */
	@Test
	public void listsShowTheirRowsAndDeletesRemoveTheRowsChecked() throws Exception {
		long funcao = insert("FUNCAO", "TITULO", "Fiscal i24", "SIGLA", "FI24", "ACTIVA", true);
		long grupo = insert("GRUPO", "TITULO", "Grupo i24");
		long grupoVariante = insert("GRUPOVARIANTE", "TITULO", "Grupo de variantes i24");
		long informacao = insert("INFORMACAO", "TITULO", "Informação i24", "TEXTO", "texto");
		long modulo = insert("MODULO", "TITULO", "Módulo i24", "PESQUISA", false, "USEASDEFAULTICON", false);
		long relatorio = insert("RELATORIO", "TITULO", "Relatório i24", "NOMEFICHEIRO", "r.rptdesign");
		long role = insert("ENTIDADEROLE", "DESCRICAO", "Requerente i24", "SIGLA", "RQ24");
		long wms = insert("GEOGRAPHICSERVICE", "TITLE", "wms", "DESCRIPTION", "Mapa i24", "URL", "http://localhost/wms", "GLOBAL_", false);
		sql("insert into GEOGRAPHICSERVICEWMS (ID) values (?)", wms);
		long tipo = insert("TIPODOCUMENTOANEXADO", "DESCRICAO", "Planta i24", "SIGLA", "PL24");
		long tarefa = insert("TAREFA", "TITULO", "Tarefa i24", "LINK", "/t.do2", "ABRIRNAPAGINA", false, "NOVAJANELA", false, "AUTOOPENETAPA", false, "AUTOSAVEETAPA", false);
		long lista = insert("LISTAOPCOES", "TITULO", "Lista i24", "ACTIVO", true);
		content("ETAPA", 24101, "Etapa i24");
		processo(24102, "Processo i24");
		WebApp.user(24103, "i24colega", "segredo");
		db.update("update COLABORADOR set INTERNO = 'I' where NUMEROCONTEUDO = 24103");
		db.update("update CONTEUDO set TITULO = 'Colega i24' where NUMEROCONTEUDO = 24103");

		listAndDelete("Funcao", "Fiscal i24 - FI24", "select count(*) from FUNCAO where ACTIVA = false and ID = " + funcao, 1);
		listAndDelete("Grupo", "Grupo i24", "select count(*) from GRUPO where ID = " + grupo, 0);
		listAndDelete("GrupoVariante", "Grupo de variantes i24", "select count(*) from GRUPOVARIANTE where ID = " + grupoVariante, 0);
		listAndDelete("Informacao", "Informação i24", "select count(*) from INFORMACAO where ID = " + informacao, 0);
		listAndDelete("Modulo", "Módulo i24", "select count(*) from MODULO where ID = " + modulo, 0);
		listAndDelete("Relatorio", "Relatório i24", "select count(*) from RELATORIO where ID = " + relatorio, 0);
		listAndDelete("EntidadeRole", "Requerente i24 - RQ24", "select count(*) from ENTIDADEROLE where ID = " + role, 0);
		listAndDelete("GeographicService", "Mapa i24", "select count(*) from GEOGRAPHICSERVICE where ID = " + wms, 0);
		listAndDelete("TipoDocumentoAnexado", "Planta i24 - PL24", "select count(*) from TIPODOCUMENTOANEXADO where ID = " + tipo, 0);
		listAndDelete("Tarefa", "Tarefa i24", "select count(*) from TAREFA where ID = " + tarefa, 0);
		// a function, an option list and a collaborator are deactivated
		listAndDelete("ListaOpcoes", "Lista i24", "select count(*) from LISTAOPCOES where ACTIVO = false and ID = " + lista, 1);
		listAndDelete("Colaborador", "Colega i24", "select count(*) from CONTEUDO where ACTIVADO = 'N' and NUMEROCONTEUDO = 24103", 1);
		listAndDelete("Etapa", "Etapa i24", "select count(*) from ETAPA where NUMEROCONTEUDO = 24101", 0);
		listAndDelete("Processo", "Processo i24", "select count(*) from PROCESSO where NUMEROCONTEUDO = 24102", 0);
	}

	/** Opens the list of the entity, checks its row and deletes it; the list shows it no more. */
	private static void listAndDelete(String entity, String titulo, String count, int expected) throws Exception {
		Page list = admin.get("/list" + entity + ".do2");
		assertTrue(entity + ": " + list, list.status == 200 && shown(list).contains(titulo));
		Page deleted = admin.post("/delete" + entity + ".do2", "elementos[" + row(list, titulo) + "].seleccionado", "true");
		assertEquals(entity + ": " + deleted, 200, deleted.status);
		assertFalse(entity + ": " + shown(deleted), shown(deleted).contains(titulo));
		assertRows(entity + ": " + shown(deleted), expected, count);
	}

	/** What the page shows in its body (the menu aside), without markup. */
	private static String shown(Page page) {
		String body = page.body();
		return body.substring(Math.max(0, body.indexOf("<main>"))).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	/** The index of the row of this title in the list's form. */
	private static int row(Page list, String titulo) {
		String body = list.body();
		int at = body.indexOf(titulo, body.indexOf("<main>"));
		int from = body.lastIndexOf("elementos[", at) + "elementos[".length();
		return Integer.parseInt(body.substring(from, body.indexOf(']', from)));
	}

	/** The rows that the query counts, once the request's transaction (ended after the page) is. */
	private static void assertRows(String message, int expected, String count) throws Exception {
		for (int i = 0; i < 50 && db.queryForInt(count) != expected; i++) {
			Thread.sleep(100);
		}
		assertEquals(message, expected, db.queryForInt(count));
	}

	private static void sql(String sql, Object... args) {
		db.update(sql, args);
	}

	/** A row of the table; the generated id. */
	private static long insert(String table, Object... namesAndValues) throws Exception {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return new SimpleJdbcInsert((DataSource) WebApp.bean("dataSource")).withTableName(table)
				.usingGeneratedKeyColumns("ID").executeAndReturnKey(row).longValue();
	}

	/** A process type (its flags off). */
	private static void processo(int numero, String titulo, Object... more) throws Exception {
		content("PROCESSO", numero, titulo, more);
		sql("update PROCESSO set GERAL = 'N', MAILNOTIFICATION = 'N', NUMEROUNICOENTRADA = 'N', NUMEROUNICOSAIDA = 'N',"
				+ " SISTEMA = 'N', SUPORTE = 'N' where NUMEROCONTEUDO = ?", numero);
	}

	/** A versioned content (its first version, active) of the table: a stage, a process type. */
	private static void content(String table, int numero, String titulo, Object... more) throws Exception {
		sql("insert into CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, CODTIPOCONTEUDO, NUMEROCONTEUDOCREATOR, TITULO)"
				+ " values (?, 1, 'S', 1, 0, 24001, ?)", numero, titulo);
		StringBuilder names = new StringBuilder("NUMEROCONTEUDO, VERSAOCONTEUDO, TITULO");
		StringBuilder marks = new StringBuilder("?, 1, ?");
		Object[] values = new Object[2 + more.length / 2];
		values[0] = numero;
		values[1] = titulo;
		for (int i = 0; i < more.length; i += 2) {
			names.append(", ").append(more[i]);
			marks.append(", ?");
			values[2 + i / 2] = more[i + 1];
		}
		db.update("insert into " + table + " (" + names + ") values (" + marks + ")", values);
	}
}
