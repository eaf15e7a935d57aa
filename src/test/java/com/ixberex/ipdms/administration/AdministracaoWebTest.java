package com.ixberex.ipdms.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.PermissaoEnum;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.Browser.Page;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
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
		etapa(24101, "Etapa i24", "");
		processo(24102, "Processo i24", "");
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

	/** The record pages of the entities that the code edits without a save show their record. */
	@Test
	public void editPagesShowTheirRecord() throws Exception {
		long tarefa = insert("TAREFA", "TITULO", "Vistoria i24", "LINK", "/vistoria24.do2", "ABRIRNAPAGINA", true,
				"NOVAJANELA", false, "AUTOOPENETAPA", false, "AUTOSAVEETAPA", false);
		long tipo = insert("TIPODOCUMENTOANEXADO", "DESCRICAO", "Alvará i24", "SIGLA", "AL24", "EXTENSOES", "pdf");
		long relatorio = insert("RELATORIO", "TITULO", "Mapa mensal i24", "NOMEFICHEIRO", "mensal24.rptdesign");
		long lista = insert("LISTAOPCOES", "TITULO", "Cores i24", "ACTIVO", true);
		insert("OPCAO", "TITULO", "Azul i24", "SIGLA", "AZ24", "ACTIVO", true, "LISTAOPCOES_ID", lista);
		insert("OPCAO", "TITULO", "Verde i24", "SIGLA", "VE24", "ACTIVO", false, "LISTAOPCOES_ID", lista);
		((IFileEngine) WebApp.bean("defaultFileEngine")).save(relatorio + ".rptdesign", "<report/>".getBytes("UTF-8"));

		assertShows("/editTarefa.do2?id=" + tarefa, "tarefa.titulo: Vistoria i24", "tarefa.link: /vistoria24.do2", "tarefa.abrirNaPagina: true");
		assertShows("/editTipoDocumentoAnexado.do2?id=" + tipo, "tipo.descricao: Alvará i24", "tipo.sigla: AL24", "tipo.extensoes: pdf");
		assertShows("/editRelatorio.do2?id=" + relatorio, "relatorio.titulo: Mapa mensal i24", "relatorio.nomeficheiro: mensal24.rptdesign",
				"ficheiroBIRT.fileName: " + relatorio + ".rptdesign");
		// the active options only
		assertFalse(assertShows("/editListaOpcoes.do2?id=" + lista, "titulo: Cores i24", "Azul i24 AZ24").contains("Verde i24"));
	}

	/** A process type's page: its fields, variants and stages, and whether the engine has its workflow. */
	@Test
	public void processTypePageShowsItsVariantsStagesAndWorkflow() throws Exception {
		long organica = insert("ORGANICA", "DESIGNACAO", "Urbanismo i24", "ACTIVE", true);
		long role = insert("ENTIDADEROLE", "DESCRICAO", "Titular i24", "SIGLA", "TI24");
		processo(24401, "Obras i24", ", CODIGOWORKFLOW = 'obras24', ORGANICAPRINCIPAL_ID = " + organica + ", ROLEPRINCIPAL_ID = " + role);
		ByteArrayOutputStream permissao = new ByteArrayOutputStream();
		new ObjectOutputStream(permissao).writeObject(PermissaoEnum.NIVEL1);
		sql("update PROCESSO set PERMISSAO = ? where NUMEROCONTEUDO = 24401", permissao.toByteArray());
		variante(24402, "Obras particulares i24", 24401);
		etapa(24403, "Apreciação i24", ", PROCESSO_NUM = 24401, PROCESSO_VER = 1");

		assertShows("/editProcesso.do2?numero=24401", "processo.titulo: Obras i24", "processo.codWorkflow: obras24",
				"processo.permissao: NIVEL1", "Workflow no motor: não existe", "Obras particulares i24", "Apreciação i24");
	}

	/** A group of variants: its page lists its variants, then the others; adding and removing one says so. */
	@Test
	public void variantsAreAddedToAndRemovedFromTheGroupOnItsPage() throws Exception {
		processo(24301, "Licença i24", "");
		variante(24302, "Licença de obras i24", 24301);
		variante(24303, "Licença de ruído i24", 24301);
		long grupo = insert("GRUPOVARIANTE", "TITULO", "Licenças i24");
		sql("insert into GRUPOVARIANTEVARIANTE (GRUPOVARIANTE_ID, VARIANTE_NUM, VARIANTE_VER) values (?, 24302, 1)", grupo);

		String edit = assertShows("/editGrupoVariante.do2?id=" + grupo, "grupoVariante.titulo: Licenças i24",
				"Variantes Licença de obras i24 remover Variantes disponíveis");
		assertTrue(edit, edit.indexOf("Licença de ruído i24 adicionar") > edit.indexOf("Variantes disponíveis"));
		assertShows("/addVarianteGrupo.do2?varianteId=24303", "Variante Licença de ruído i24 adicionada", "Licença de ruído i24 remover");
		assertShows("/addVarianteGrupo.do2?varianteId=24303", "Variante Licença de ruído i24 já estava no grupo");
		assertShows("/removeVarianteGrupo.do2?varianteId=24302", "Variante Licença de obras i24 removida", "Licença de obras i24 adicionar");
		assertShows("/removeVarianteGrupo.do2?varianteId=24302", "Variante Licença de obras i24 não estava no grupo");
	}

	/** A module is saved from its page, with its flags and its icon. */
	@Test
	public void moduleIsSavedFromItsPageWithItsIcon() throws Exception {
		long modulo = insert("MODULO", "TITULO", "Obras i24", "LINK", "/obras24.do2", "PESQUISA", false, "USEASDEFAULTICON", false);
		Page edit = admin.get("/editModulo.do2?id=" + modulo);
		assertTrue(edit.toString(), edit.body().contains("value=\"Obras i24\"") && edit.body().contains("iconFile.formFile"));

		Page saved = admin.postMultipart("/saveModulo.do2", "modulo.titulo", "Obras e licencas i24", "modulo.link", "/obras24.do2",
				"modulo.pesquisa", "true", "iconFile.formFile", new Browser.Upload("obras.png", "image/png", new byte[] { 1, 2, 3 }));
		assertTrue(saved.toString(), shown(saved).contains("Guardado."));
		assertRows(saved.toString(), 1, "select count(*) from MODULO where TITULO = 'Obras e licencas i24' and PESQUISA = true"
				+ " and ICONFILENAME is not null and ID = " + modulo);
	}

	/** A new map service (WMS) is saved with its layers, and its page shows it. */
	@Test
	public void mapServiceIsSavedWithItsLayers() throws Exception {
		assertTrue(admin.get("/editGeographicService.do2").body().contains("name=\"layers\""));
		Page saved = admin.postMultipart("/saveGeographicService.do2", "id", "0", "serviceType", "WMS", "title", "ortofotos",
				"description", "Ortofotos i24", "url", "http://localhost/wms24", "layers", "2024", "layers", "2023", "layers", "");
		assertTrue(saved.toString(), saved.location.endsWith("/listGeographicService.do2"));
		assertRows(saved.toString(), 2, "select count(*) from GEOGRAPHICLAYER l join GEOGRAPHICSERVICE s on l.SERVICE_ID = s.ID"
				+ " where s.DESCRIPTION = 'Ortofotos i24' and l.NAME in ('2023', '2024')");
		long id = db.queryForLong("select ID from GEOGRAPHICSERVICE where DESCRIPTION = 'Ortofotos i24'");
		assertTrue(admin.get("/editGeographicService.do2?id=" + id).body().contains("value=\"http://localhost/wms24\""));
	}

	/** The organic units: the tree, a unit's page (functions added and removed), its save, its deletes. */
	@Test
	public void organicUnitsAreEditedOnTheirPageAndDeleted() throws Exception {
		long centros = insert("LISTAOPCOES", "TITULO", "Centros de resultados", "SIGLA", "CR_ORGANICA", "ACTIVO", true);
		long centro = insert("OPCAO", "TITULO", "Centro i24", "SIGLA", "C24", "ACTIVO", true, "LISTAOPCOES_ID", centros);
		long raiz = insert("ORGANICA", "DESIGNACAO", "Câmara i24", "ACTIVE", true);
		long unidade = insert("ORGANICA", "DESIGNACAO", "Obras i24", "ACTIVE", true, "PARENT_ID", raiz);
		long arquivo = insert("ORGANICA", "DESIGNACAO", "Arquivo i24", "ACTIVE", true);
		long fiscal = insert("FUNCAO", "TITULO", "Fiscal de obras i24", "SIGLA", "FO24", "ACTIVA", true);
		long chefe = insert("FUNCAO", "TITULO", "Chefe i24", "SIGLA", "CH24", "ACTIVA", true);
		long tecnico = insert("FUNCAO", "TITULO", "Técnico i24", "SIGLA", "TE24", "ACTIVA", true);
		sql("insert into ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) values (?, ?)", unidade, chefe);
		sql("insert into ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) values (?, ?)", unidade, tecnico);
		// a module that the unit's technicians see: that function is in use
		long modulo = insert("MODULO", "TITULO", "Fiscalização i24", "PESQUISA", false, "USEASDEFAULTICON", false);
		sql("insert into MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO) values (?, ?, ?)", modulo, unidade, tecnico);

		assertFalse(assertShows("/listOrganica.do2", "Câmara i24", "Arquivo i24").contains("Obras i24"));
		assertTrue(admin.get("/listOrganicaNode.do2?node=" + raiz).text().contains("Obras i24"));

		assertShows("/editOrganica.do2?organica.id=" + unidade, "Funções Chefe i24 remover Técnico i24 remover Funções disponíveis",
				"Fiscal de obras i24 adicionar", "Centro i24");
		assertShows("/addFuncaoOrganica.do2?funcaoId=" + fiscal, "Função Fiscal de obras i24 adicionada", "Fiscal de obras i24 remover");
		assertShows("/addFuncaoOrganica.do2?funcaoId=" + fiscal, "Função Fiscal de obras i24 já estava na unidade");
		assertShows("/removeFuncaoOrganica.do2?funcaoId=" + chefe, "Função Chefe i24 removida", "Chefe i24 adicionar");
		assertShows("/removeFuncaoOrganica.do2?funcaoId=" + tecnico, "Função Técnico i24 não removida: está em uso");
		Page saved = admin.post("/saveOrganica.do2", "organica.id", "" + unidade, "organica.designacao", "Obras particulares i24",
				"organica.active", "true", "idCentroResultado", "" + centro);
		assertTrue(saved.toString(), saved.location.endsWith("/listOrganica.do2"));
		assertRows(saved.toString(), 1, "select count(*) from ORGANICA where DESIGNACAO = 'Obras particulares i24' and ACTIVE = true"
				+ " and CENTRORESULTADO_ID = " + centro + " and ID = " + unidade);
		assertRows("functions", 2, "select count(*) from ORGANICAFUNCAO where IDORGANICA = " + unidade + " and IDFUNCAO in (" + fiscal
				+ ", " + tecnico + ")");
		assertRows("functions", 0, "select count(*) from ORGANICAFUNCAO where IDORGANICA = " + unidade + " and IDFUNCAO = " + chefe);

		// a unit with children, or with functions, is kept; the others are deactivated
		assertShows("/deleteOrganica.do2?id=" + raiz, "A unidade Câmara i24 tem filhos: Nós da Orgânica");
		Page multi = admin.post("/deleteMultiOrganica.do2", "org", "" + unidade, "org", "" + arquivo);
		assertTrue(multi.toString(), shown(multi).contains("A unidade Obras particulares i24 tem dependências: Funções"));
		assertRows(shown(multi), 1, "select count(*) from ORGANICA where ACTIVE = false and ID = " + arquivo);
		assertShows("/deleteOrganica.do2?id=" + unidade, "A unidade Obras particulares i24 tem dependências: Funções");
		assertRows("kept", 2, "select count(*) from ORGANICA where ACTIVE = true and ID in (" + raiz + ", " + unidade + ")");
	}

	/** Opens the page; it shows each text. */
	private static String assertShows(String path, String... texts) throws Exception {
		Page page = admin.get(path);
		for (String text : texts) {
			assertTrue(path + ": " + text + ": " + page, page.status == 200 && shown(page).contains(text));
		}
		return shown(page);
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

	/** A stage; set: more of its columns. */
	private static void etapa(int numero, String titulo, String set) throws Exception {
		content("ETAPA", numero, titulo);
		sql("update ETAPA set TITULO = ?" + set + " where NUMEROCONTEUDO = ?", titulo, numero);
	}

	/** A process type, its flags off; set: more of its columns. */
	private static void processo(int numero, String titulo, String set) throws Exception {
		content("PROCESSO", numero, titulo);
		sql("update PROCESSO set TITULO = ?, GERAL = 'N', MAILNOTIFICATION = 'N', NUMEROUNICOENTRADA = 'N',"
				+ " NUMEROUNICOSAIDA = 'N', SISTEMA = 'N', SUPORTE = 'N'" + set + " where NUMEROCONTEUDO = ?", titulo, numero);
	}

	/** A variant of the process type. */
	private static void variante(int numero, String titulo, int processo) throws Exception {
		content("TIPOCONTEUDO", numero, titulo);
		sql("insert into VARIANTE (NUMEROCONTEUDO, VERSAOCONTEUDO, PROCESSO_NUM, PROCESSO_VER, VISIVELEXTERIOR, LANCAWORKFLOW,"
				+ " SIGNPDFINSTRUCAO) values (?, 1, ?, 1, 'N', 'N', 'N')", numero, processo);
	}

	/** The content row of a versioned entity (its first version, active), and its own row. */
	private static void content(String table, int numero, String titulo) throws Exception {
		sql("insert into CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, CODTIPOCONTEUDO, NUMEROCONTEUDOCREATOR, TITULO)"
				+ " values (?, 1, 'S', 1, 0, 24001, ?)", numero, titulo);
		sql("insert into " + table + " (NUMEROCONTEUDO, VERSAOCONTEUDO) values (?, 1)", numero);
	}
}
