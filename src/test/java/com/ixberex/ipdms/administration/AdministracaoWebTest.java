/*
 * Drives the administration pages of the running web application as a super user, then checks the
 * database behind them. superUser runs once before the tests: it creates and promotes the user,
 * logs a shared Browser in and inserts an organic unit. The static fields db, admin and servicos
 * are shared by every test and helper, so that setup must come first. Each test seeds rows through
 * the insert, content, etapa, processo and variante helpers, opens pages, and reads the rendered
 * HTML to find row indexes and field names (shown, row, check). It then posts forms and asserts
 * the page text and JDBC row counts. Versioned entities get a CONTEUDO row plus a row in their own
 * table, both at version 1.
 */
package com.ixberex.ipdms.administration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.PermissaoEnum;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.services.entity.IProcessoService;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;
import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.ipdms.services.entity.dto.shared.ConteudoID;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.Browser.Page;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.activiti.engine.RepositoryService;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/** The configuration administration, through its pages, as a super user. */
public class AdministracaoWebTest {

	/**
	 * Set once in superUser and used by every seed helper and every count, so the tests read the
	 * same database that the web application writes.
	 */
	private static JdbcTemplate db;
	/**
	 * The browser session of the super user. The add and remove requests for variants and
	 * functions pass only the item's id, after the group's or unit's page was opened in this same
	 * browser.
	 */
	private static Browser admin;
	/** The organic unit of the process types of the tests (the menu lists them by it). */
	private static long servicos;

	/**
	 * Runs once, before any test, because every field it fills is static and every test reads
	 * them.
	 */
	@BeforeClass
	public static void superUser() throws Exception {
		// User 24001 is also the creator that content() writes on every seeded CONTEUDO row.
		WebApp.user(24001, "i24admin", "segredo");
		db = WebApp.jdbc();
		// Gives the user the super user flag. administrationIsRefusedToOtherUsers shows that the
		// pages refuse a user without it.
		db.update("update COLABORADOR set SUPERUSER = 'S' where NUMEROCONTEUDO = 24001");
		admin = new Browser();
		admin.login("i24admin", "segredo");
		// processo() puts this unit in every seeded process type, and the designer test posts it
		// as the main unit.
		servicos = insert("ORGANICA", "DESIGNACAO", "Serviços i24", "ACTIVE", true);
	}

	/** Each list shows its new row; its delete removes the row checked (or deactivates it). */
	@Test
	public void listsShowTheirRowsAndDeletesRemoveTheRowsChecked() throws Exception {
		// Each row is inserted directly and its generated id is kept, so the later count queries
		// can name exactly that row.
		long funcao = insert("FUNCAO", "TITULO", "Fiscal i24", "SIGLA", "FI24", "ACTIVA", true);
		long grupo = insert("GRUPO", "TITULO", "Grupo i24");
		long grupoVariante = insert("GRUPOVARIANTE", "TITULO", "Grupo de variantes i24");
		long informacao = insert("INFORMACAO", "TITULO", "Informação i24", "TEXTO", "texto");
		long modulo = insert("MODULO", "TITULO", "Módulo i24", "PESQUISA", false, "USEASDEFAULTICON", false);
		long relatorio = insert("RELATORIO", "TITULO", "Relatório i24", "NOMEFICHEIRO", "r.rptdesign");
		long role = insert("ENTIDADEROLE", "DESCRICAO", "Requerente i24", "SIGLA", "RQ24");
		// A map service needs two rows that share an id: the general one here, and the WMS one on
		// the next line that takes this id.
		long wms = insert("GEOGRAPHICSERVICE", "TITLE", "wms", "DESCRIPTION", "Mapa i24", "URL", "http://localhost/wms", "GLOBAL_", false);
		sql("insert into GEOGRAPHICSERVICEWMS (ID) values (?)", wms);
		long tipo = insert("TIPODOCUMENTOANEXADO", "DESCRICAO", "Planta i24", "SIGLA", "PL24");
		long tarefa = insert("TAREFA", "TITULO", "Tarefa i24", "LINK", "/t.do2", "ABRIRNAPAGINA", false, "NOVAJANELA", false,
				"AUTOOPENETAPA", false, "AUTOSAVEETAPA", false);
		long lista = insert("LISTAOPCOES", "TITULO", "Lista i24", "ACTIVO", true);
		// An empty set string adds no columns to the stage's update, so the stage belongs to no
		// process type.
		etapa(24101, "Etapa i24", "");
		processo(24102, "Processo i24", "");
		variante(24104, "Variante i24", 24102);
		// The colleague is made internal and given a title, so the collaborators' list shows it as
		// "Colega i24".
		WebApp.user(24103, "i24colega", "segredo");
		sql("update COLABORADOR set INTERNO = 'I' where NUMEROCONTEUDO = 24103");
		sql("update CONTEUDO set TITULO = 'Colega i24' where NUMEROCONTEUDO = 24103");

		// An expected count of 0 means the delete removed the row from its table.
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
		listAndDelete("Funcao", "Fiscal i24 - FI24", "select count(*) from FUNCAO where ACTIVA = false and ID = " + funcao, 1);
		// Here the expected 1 counts the row with its active flag false, so the row stays but
		// deactivated.
		listAndDelete("ListaOpcoes", "Lista i24", "select count(*) from LISTAOPCOES where ACTIVO = false and ID = " + lista, 1);
		// the collaborators' list says whether users can be imported from the directory (LDAP)
		assertShows("/listColaborador.do2", "Importação de utilizadores LDAP: disponível");
		// A collaborator's deactivation shows in its CONTEUDO row, whose ACTIVADO becomes 'N'.
		listAndDelete("Colaborador", "Colega i24", "select count(*) from CONTEUDO where ACTIVADO = 'N' and NUMEROCONTEUDO = 24103", 1);
		listAndDelete("Etapa", "Etapa i24", "select count(*) from ETAPA where NUMEROCONTEUDO = 24101", 0);
		// Process type 24102 owns variant 24104, created just above, so the count after this
		// delete checks that the variant went with it.
		listAndDelete("Processo", "Processo i24", "select count(*) from PROCESSO where NUMEROCONTEUDO = 24102", 0);
		// a process type is deleted with its variants
		assertRows("variant", 0, "select count(*) from VARIANTE where NUMEROCONTEUDO = 24104");
	}

	/** The record pages of the entities that the code edits without a save show their record. */
	@Test
	public void editPagesShowTheirRecord() throws Exception {
		// ABRIRNAPAGINA is set to true so the edit page has a flag value to show
		// ("tarefa.abrirNaPagina: true").
		long tarefa = insert("TAREFA", "TITULO", "Vistoria i24", "LINK", "/vistoria24.do2", "ABRIRNAPAGINA", true,
				"NOVAJANELA", false, "AUTOOPENETAPA", false, "AUTOSAVEETAPA", false);
		long tipo = insert("TIPODOCUMENTOANEXADO", "DESCRICAO", "Alvará i24", "SIGLA", "AL24", "EXTENSOES", "pdf");
		long relatorio = insert("RELATORIO", "TITULO", "Mapa mensal i24", "NOMEFICHEIRO", "mensal24.rptdesign");
		long lista = insert("LISTAOPCOES", "TITULO", "Cores i24", "ACTIVO", true);
		// Two options are seeded, one active and one not, so the last assertion can check that the
		// list's page leaves the inactive one out.
		insert("OPCAO", "TITULO", "Azul i24", "SIGLA", "AZ24", "ACTIVO", true, "LISTAOPCOES_ID", lista);
		insert("OPCAO", "TITULO", "Verde i24", "SIGLA", "VE24", "ACTIVO", false, "LISTAOPCOES_ID", lista);
		((IFileEngine) WebApp.bean("defaultFileEngine")).save(relatorio + ".rptdesign", "<report/>".getBytes("UTF-8"));

		// assertShows fails unless the page answers 200 and shows each label with its value.
		assertShows("/editTarefa.do2?id=" + tarefa, "tarefa.titulo: Vistoria i24", "tarefa.link: /vistoria24.do2", "tarefa.abrirNaPagina: true");
		assertShows("/editTipoDocumentoAnexado.do2?id=" + tipo, "tipo.descricao: Alvará i24", "tipo.sigla: AL24", "tipo.extensoes: pdf");
		// The report file is saved in the file engine under the row's id plus ".rptdesign", not
		// under NOMEFICHEIRO. With id 7 the page must show "ficheiroBIRT.fileName: 7.rptdesign"
		// next to "mensal24.rptdesign".
		assertShows("/editRelatorio.do2?id=" + relatorio, "relatorio.titulo: Mapa mensal i24", "relatorio.nomeficheiro: mensal24.rptdesign",
				"ficheiroBIRT.fileName: " + relatorio + ".rptdesign");
		// the active options only
		assertFalse(assertShows("/editListaOpcoes.do2?id=" + lista, "titulo: Cores i24", "Azul i24 AZ24").contains("Verde i24"));
	}

	/** A process type's page: its fields, variants and stages, and whether the engine has its workflow. */
	@Test
	public void processTypePageShowsItsVariantsStagesAndWorkflow() throws Exception {
		// fullProcesso fills the role, the permission and the workflow code that the process
		// type's page shows.
		fullProcesso(24401, "Obras i24", "obras24");
		variante(24402, "Obras particulares i24", 24401);
		// The set string is appended to the stage's update, giving "set TITULO = ?, PROCESSO_NUM =
		// 24401, PROCESSO_VER = 1", which links the stage to version 1 of the type.
		etapa(24403, "Apreciação i24", ", PROCESSO_NUM = 24401, PROCESSO_VER = 1");

		// No deployment of "obras24" is made, so the page reports that the engine has no such
		// workflow.
		assertShows("/editProcesso.do2?numero=24401", "processo.titulo: Obras i24", "processo.codWorkflow: obras24",
				"processo.permissao: NIVEL1", "Workflow no motor: não existe", "Obras particulares i24", "Apreciação i24");
	}

	/**
	 * The process designer's remove, over HttpInvoker, of the type that it made with a new variant
	 * and of the type that its update of it made (which the variant's version 2 names): neither
	 * type nor any version of the variant stays.
	 */
	@Test
	public void theDesignersRemoveOfATypeRemovesItsVariant() throws Exception {
		// The variant carries only a title; the create below numbers it along with the type.
		VarianteDTO variante = new VarianteDTO();
		variante.setTitulo("Licença de esplanada i48");
		ProcessoDTO processo = new ProcessoDTO();
		processo.setTitulo("Esplanadas i48");
		processo.setCodigoWorkflow("esplanadas48");
		processo.setPermissao("NIVEL1");
		processo.setOrganicaPrincipal(new OrganicaDTO());
		processo.getOrganicaPrincipal().setId(servicos);
		processo.setRolePrincipal(new EntidadeRoleDTO());
		processo.getRolePrincipal().setId(insert("ENTIDADEROLE", "DESCRICAO", "Titular i48", "SIGLA", "TI48"));
		processo.setVariantes(new VarianteDTO[] { variante });
		// The proxy is built by hand, outside a Spring context, so afterPropertiesSet must be
		// called before getObject to create the client.
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl(WebApp.url("/remoting/processoCRUDService.do2"));
		proxy.setServiceInterface(IProcessoService.class);
		proxy.afterPropertiesSet();
		IProcessoService designer = (IProcessoService) proxy.getObject();
		// The returned DTO carries the numbers given to the type and its variant; the removes
		// below use them.
		ProcessoDTO created = designer.createDTO(processo);
		// Renaming the variant and updating makes its second version, so the count below expects
		// two VARIANTE rows for the same number.
		created.getVariantes()[0].setTitulo("Licença de esplanada sazonal i48");
		ProcessoDTO updated = designer.updateDTO(created);
		// The variant's number is read from the created DTO; both versions share it.
		int numero = created.getVariantes()[0].getNumeroConteudo();
		// Waits on WebApp before the database is read, as after each remote call below.
		WebApp.awaitHandled();
		assertRows("versions", 2, "select count(*) from VARIANTE where NUMEROCONTEUDO = " + numero);

		// The type named by the update is removed first and the created one after; each remove
		// must return true.
		assertTrue(designer.remove(ConteudoID.valueOf(updated)));
		WebApp.awaitHandled();
		assertTrue(designer.remove(ConteudoID.valueOf(created)));
		WebApp.awaitHandled();
		// Both type numbers are counted together, so neither type may keep a row.
		assertRows("types", 0, "select count(*) from PROCESSO where NUMEROCONTEUDO in (" + created.getNumeroConteudo() + ", "
				+ updated.getNumeroConteudo() + ")");
		assertRows("variant", 0, "select count(*) from VARIANTE where NUMEROCONTEUDO = " + numero);
	}

	/** A group of variants: its page lists its variants, then the others; adding and removing one says so. */
	@Test
	public void variantsAreAddedToAndRemovedFromTheGroupOnItsPage() throws Exception {
		// Variant 24302 is put in the group below, and 24303 is left out, so the page has one
		// variant of each kind.
		processo(24301, "Licença i24", "");
		variante(24302, "Licença de obras i24", 24301);
		variante(24303, "Licença de ruído i24", 24301);
		long grupo = insert("GRUPOVARIANTE", "TITULO", "Licenças i24");
		sql("insert into GRUPOVARIANTEVARIANTE (GRUPOVARIANTE_ID, VARIANTE_NUM, VARIANTE_VER) values (?, 24302, 1)", grupo);

		// shown() turns markup into single spaces, so this one string matches the group's title
		// heading, its variant with its "remover" link, and then the heading of the available
		// ones.
		String edit = assertShows("/editGrupoVariante.do2?id=" + grupo, "grupoVariante.titulo: Licenças i24",
				"Variantes Licença de obras i24 remover Variantes disponíveis");
		// Ruído is free, so it must come after the "Variantes disponíveis" heading. If it were
		// missing, indexOf would give -1 and the check would fail.
		assertTrue(edit, edit.indexOf("Licença de ruído i24 adicionar") > edit.indexOf("Variantes disponíveis"));
		// The request names only the variant; the group is the one whose page was opened just
		// before. The page moves the variant into the group's list with a "remover" link.
		assertShows("/addVarianteGrupo.do2?varianteId=24303", "Variante Licença de ruído i24 adicionada", "Licença de ruído i24 remover");
		// Adding the same variant again must be reported as already in the group, not added twice.
		assertShows("/addVarianteGrupo.do2?varianteId=24303", "Variante Licença de ruído i24 já estava no grupo");
		assertShows("/removeVarianteGrupo.do2?varianteId=24302", "Variante Licença de obras i24 removida", "Licença de obras i24 adicionar");
		// Removing it a second time must say the variant was not in the group.
		assertShows("/removeVarianteGrupo.do2?varianteId=24302", "Variante Licença de obras i24 não estava no grupo");
	}

	/** A module is saved from its page, with its flags and its icon; its accented title is read as UTF-8. */
	@Test
	public void moduleIsSavedFromItsPageWithItsIcon() throws Exception {
		// Both flags are false here, so the post below must turn PESQUISA to true.
		long modulo = insert("MODULO", "TITULO", "Obras i24", "LINK", "/obras24.do2", "PESQUISA", false, "USEASDEFAULTICON", false);
		Page edit = admin.get("/editModulo.do2?id=" + modulo);
		// The edit page must fill the title field and offer the file input that the save takes the
		// icon from.
		assertTrue(edit.toString(), edit.body().contains("value=\"Obras i24\"") && edit.body().contains("iconFile.formFile"));

		// The save posts a multipart form with an accented title and a three-byte PNG upload.
		Page saved = admin.postMultipart("/saveModulo.do2", "modulo.titulo", "Obras e licenças i24", "modulo.link", "/obras24.do2",
				"modulo.pesquisa", "true", "iconFile.formFile", new Browser.Upload("obras.png", "image/png", new byte[] { 1, 2, 3 }));
		assertTrue(saved.toString(), shown(saved).contains("Guardado."));
		// Finding the accented title in the table shows it was read as UTF-8. ICONFILENAME must be
		// set by the upload.
		assertRows(saved.toString(), 1, "select count(*) from MODULO where TITULO = 'Obras e licenças i24' and PESQUISA = true"
				+ " and ICONFILENAME is not null and ID = " + modulo);
	}

	/** A new map service (WMS) is saved with its layers, and its page shows it; a global WFS with its layer and icon, on the global map. */
	@Test
	public void mapServiceIsSavedWithItsLayers() throws Exception {
		// The form for a new service, which has no id, must offer the layers field.
		assertTrue(admin.get("/editGeographicService.do2").body().contains("name=\"layers\""));
		// An id of 0 asks for a new service. Three layers values are posted, one of them empty,
		// and the count below looks only for the two named ones.
		Page saved = admin.postMultipart("/saveGeographicService.do2", "id", "0", "serviceType", "WMS", "title", "ortofotos",
				"description", "Ortofotos i24", "url", "http://localhost/wms24", "layers", "2024", "layers", "2023", "layers", "");
		// A successful save redirects to the services' list.
		assertTrue(saved.toString(), saved.location.endsWith("/listGeographicService.do2"));
		assertRows(saved.toString(), 2, "select count(*) from GEOGRAPHICLAYER l join GEOGRAPHICSERVICE s on l.SERVICE_ID = s.ID"
				+ " where s.DESCRIPTION = 'Ortofotos i24' and l.NAME in ('2023', '2024')");
		// queryForLong needs exactly one row, so this also fails if the description was saved
		// twice.
		long id = db.queryForLong("select ID from GEOGRAPHICSERVICE where DESCRIPTION = 'Ortofotos i24'");
		assertTrue(admin.get("/editGeographicService.do2?id=" + id).body().contains("value=\"http://localhost/wms24\""));

		// A second new service, a global WFS with one layer and a default icon upload.
		saved = admin.postMultipart("/saveGeographicService.do2", "id", "0", "serviceType", "WFS", "title", "Lotes i24",
				"description", "Loteamentos i24", "url", "http://localhost/wfs24", "global", "true", "layers", "lotes",
				"defaultIcon.formFile", new Browser.Upload("lote.png", "image/png", new byte[] { 4, 8, 15 }));
		assertTrue(saved.toString(), saved.location.endsWith("/listGeographicService.do2"));
		// The WFS row shares its service's id, and its LAYER_ID must point to a layer of that same
		// service named "lotes".
		assertRows(saved.toString(), 1, "select count(*) from GEOGRAPHICSERVICEWFS w join GEOGRAPHICLAYER l on w.LAYER_ID = l.ID"
				+ " and l.SERVICE_ID = w.ID join GEOGRAPHICSERVICE s on s.ID = w.ID where s.DESCRIPTION = 'Loteamentos i24' and l.NAME = 'lotes'");
		// The icon's path is "sig/" plus the service id plus "default.png"; for id 42 it is
		// "sig/42default.png".
		String icon = "sig/" + db.queryForLong("select ID from GEOGRAPHICSERVICE where DESCRIPTION = 'Loteamentos i24'") + "default.png";
		assertShows("/drawGlobalMap.do2", "Lotes i24: http://localhost/wfs24");
		// The global map page refers to the icon under the "/ipdms/" prefix.
		assertTrue(admin.get("/drawGlobalMap.do2").body().contains("<img src=\"/ipdms/" + icon + "\""));
		// Fetching the icon must return exactly the bytes that were uploaded.
		assertArrayEquals(new byte[] { 4, 8, 15 }, admin.get("/" + icon).bytes);
	}

	/** The organic units: the tree, a unit's page (functions added and removed), its save, its deletes. */
	@Test
	public void organicUnitsAreEditedOnTheirPageAndDeleted() throws Exception {
		// The results centre is added to the seeded list that centros() finds, so the unit's page
		// offers it.
		long centro = insert("OPCAO", "TITULO", "Centro i24", "SIGLA", "C24", "ACTIVO", true, "LISTAOPCOES_ID", centros());
		// Câmara is a root with Obras as its child, and Arquivo is a root with no functions; the
		// deletes below depend on this shape.
		long raiz = insert("ORGANICA", "DESIGNACAO", "Câmara i24", "ACTIVE", true);
		long unidade = insert("ORGANICA", "DESIGNACAO", "Obras i24", "ACTIVE", true, "PARENT_ID", raiz);
		long arquivo = insert("ORGANICA", "DESIGNACAO", "Arquivo i24", "ACTIVE", true);
		long fiscal = insert("FUNCAO", "TITULO", "Fiscal de obras i24", "SIGLA", "FO24", "ACTIVA", true);
		long chefe = insert("FUNCAO", "TITULO", "Chefe i24", "SIGLA", "CH24", "ACTIVA", true);
		long tecnico = insert("FUNCAO", "TITULO", "Técnico i24", "SIGLA", "TE24", "ACTIVA", true);
		// The unit starts with the Chefe and Técnico functions, and Fiscal is left free to be
		// added.
		sql("insert into ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) values (?, ?)", unidade, chefe);
		sql("insert into ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) values (?, ?)", unidade, tecnico);
		// a module that the unit's technicians see: that function is in use
		long modulo = insert("MODULO", "TITULO", "Fiscalização i24", "PESQUISA", false, "USEASDEFAULTICON", false);
		// This row ties the Técnico function of the unit to a module, so removing that function is
		// refused below.
		sql("insert into MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO) values (?, ?, ?)", modulo, unidade, tecnico);

		// The tree's first level lists only the roots. The child Obras appears only when its
		// parent node is asked for on the next line.
		assertFalse(assertShows("/administration/listOrganica.do2", "Câmara i24", "Arquivo i24").contains("Obras i24"));
		assertTrue(admin.get("/listOrganicaNode.do2?node=" + raiz).text().contains("Obras i24"));

		// The unit's functions come first, each with "remover", and then the free ones, each with
		// "adicionar".
		assertShows("/editOrganica.do2?organica.id=" + unidade, "Funções Chefe i24 remover Técnico i24 remover Funções disponíveis",
				"Fiscal de obras i24 adicionar", "Centro i24");
		assertShows("/addFuncaoOrganica.do2?funcaoId=" + fiscal, "Função Fiscal de obras i24 adicionada", "Fiscal de obras i24 remover");
		assertShows("/addFuncaoOrganica.do2?funcaoId=" + fiscal, "Função Fiscal de obras i24 já estava na unidade");
		assertShows("/removeFuncaoOrganica.do2?funcaoId=" + chefe, "Função Chefe i24 removida", "Chefe i24 adicionar");
		// Técnico stays, because the module row above uses it.
		assertShows("/removeFuncaoOrganica.do2?funcaoId=" + tecnico, "Função Técnico i24 não removida: está em uso");
		// The save posts the unit's id, a new name, the active flag and the centre's option id.
		Page saved = admin.post("/saveOrganica.do2", "organica.id", "" + unidade, "organica.designacao", "Obras particulares i24",
				"organica.active", "true", "idCentroResultado", "" + centro);
		assertTrue(saved.toString(), saved.location.endsWith("/administration/listOrganica.do2"));
		assertRows(saved.toString(), 1, "select count(*) from ORGANICA where DESIGNACAO = 'Obras particulares i24' and ACTIVE = true"
				+ " and CENTRORESULTADO_ID = " + centro + " and ID = " + unidade);
		// After the save the unit has Fiscal, added on the page, and Técnico, which could not be
		// removed.
		assertRows("functions", 2, "select count(*) from ORGANICAFUNCAO where IDORGANICA = " + unidade + " and IDFUNCAO in (" + fiscal
				+ ", " + tecnico + ")");
		// Chefe, removed on the page, must have no ORGANICAFUNCAO row after the save.
		assertRows("functions", 0, "select count(*) from ORGANICAFUNCAO where IDORGANICA = " + unidade + " and IDFUNCAO = " + chefe);

		// a unit with children, or with functions, is kept; the others are deactivated
		assertShows("/deleteOrganica.do2?id=" + raiz, "A unidade Câmara i24 tem filhos: Nós da Orgânica");
		// Obras has functions and is kept; Arquivo has neither children nor functions and is
		// deactivated (ACTIVE false), not deleted.
		Page multi = admin.post("/deleteMultiOrganica.do2", "org", "" + unidade, "org", "" + arquivo);
		assertTrue(multi.toString(), shown(multi).contains("A unidade Obras particulares i24 tem dependências: Funções"));
		assertRows(shown(multi), 1, "select count(*) from ORGANICA where ACTIVE = false and ID = " + arquivo);
		// an interop receiver deletes no unit, several at once included
		String receiver = "update CONFIGENTRY set VALOR = ? where CODCONFIGURACAO = 'IPDMS_INTEROP_RECEIVER_NODE'";
		long recebida = insert("ORGANICA", "DESIGNACAO", "Recebida i24", "ACTIVE", true);
		// The finally resets the setting even if the post throws, so the tests that follow do not
		// run as a receiver.
		sql(receiver, "true");
		try {
			multi = admin.post("/deleteMultiOrganica.do2", "org", "" + recebida);
		} finally {
			sql(receiver, "false");
		}
		// The receiver refuses the delete, and the unit stays active.
		assertTrue(multi.toString(), shown(multi).contains("Cannot delete Organica objects"));
		assertRows(shown(multi), 1, "select count(*) from ORGANICA where ACTIVE = true and ID = " + recebida);
		assertShows("/deleteOrganica.do2?id=" + unidade, "A unidade Obras particulares i24 tem dependências: Funções");
		// Both the parent and the unit with functions are still active after all the deletes.
		assertRows("kept", 2, "select count(*) from ORGANICA where ACTIVE = true and ID in (" + raiz + ", " + unidade + ")");
	}

	/** A new unit is saved with a results centre added to the seeded list of CR_ORGANICA, which its page offers. */
	@Test
	public void newUnitIsSavedWithACentreOfTheSeededList() throws Exception {
		// A new option in the seeded CR_ORGANICA list; the page for a new unit (id 0) must offer
		// it.
		long centro = insert("OPCAO", "TITULO", "Centro de Obras i48", "SIGLA", "C48", "ACTIVO", true, "LISTAOPCOES_ID", centros());
		assertShows("/editOrganica.do2?organica.id=0", "Centro de Obras i48");
		// An id of 0 makes the save create the unit with the chosen centre.
		Page saved = admin.post("/saveOrganica.do2", "organica.id", "0", "organica.designacao", "Urbanismo i48", "organica.active", "true",
				"idCentroResultado", "" + centro);
		assertTrue(saved.toString(), saved.location.endsWith("/administration/listOrganica.do2"));
		assertRows(saved.toString(), 1, "select count(*) from ORGANICA where DESIGNACAO = 'Urbanismo i48' and CENTRORESULTADO_ID = " + centro);
	}

	/** The stages of a process type: its own checked, the free ones not; the save keeps those checked. */
	@Test
	public void stagesAreAssociatedToTheProcessType() throws Exception {
		// Entrada belongs to the type with order 1, and Medição is free.
		processo(24501, "Ruído i24", "");
		etapa(24502, "Entrada i24", ", PROCESSO_NUM = 24501, PROCESSO_VER = 1, ORDENACAO = 1");
		etapa(24503, "Medição i24", "");
		// The type's own stage must be row 0 and be rendered checked.
		Page page = admin.get("/listEtapaForAssociationToProcesso.do2?numero=24501");
		assertTrue(page.toString(), shown(page).contains("Etapas do tipo de processo: Ruído i24")
				&& page.body().contains("elementos[0].seleccionado\" value=\"true\" checked"));
		// Finds Medição's row index, so the post can name its checkbox and order fields.
		int medicao = row(page, "Medição i24");
		// Only Medição is posted as selected, with order 2. Entrada is not posted, so the save
		// must unlink it, which the last count checks.
		Page saved = admin.post("/saveEtapaAssociationsToProcesso.do2", "id", "24501", "elementos[" + medicao + "].seleccionado",
				"true", "elementos[" + medicao + "].ordem", "2");
		assertTrue(saved.toString(), saved.location.endsWith("/listProcesso.do2"));
		// active() gives the query prefix, so this counts the active version of stage 24503 linked
		// to 24501 with order 2.
		assertRows(saved.toString(), 1, active("ETAPA") + "PROCESSO_NUM = 24501 and e.ORDENACAO = 2 and e.NUMEROCONTEUDO = 24503");
		assertRows("unlinked", 0, active("ETAPA") + "PROCESSO_NUM = 24501 and e.NUMEROCONTEUDO = 24502");
	}

	/** A stage's groups of variants, tasks and option lists; a variant's document types and option lists. */
	@Test
	public void stagesAndVariantsTakeTheirAssociationsOnTheirPages() throws Exception {
		processo(24601, "Esplanadas i24", "");
		etapa(24602, "Vistoria i24", "");
		variante(24603, "Esplanada sazonal i24", 24601);
		long grupo = insert("GRUPOVARIANTE", "TITULO", "Urgentes i24");
		long tarefa = insert("TAREFA", "TITULO", "Parecer i24", "ABRIRNAPAGINA", false, "NOVAJANELA", false, "AUTOOPENETAPA", false,
				"AUTOSAVEETAPA", false);
		long tipo = insert("TIPODOCUMENTOANEXADO", "DESCRICAO", "Planta de implantação i24", "SIGLA", "PI24");

		// The groups' page is read first, so check() can take the group's checkbox name from it.
		Page grupos = admin.get("/listGrupoVarianteForAssociationToEtapa.do2?numero=24602");
		assertTrue(grupos.toString(), shown(grupos).contains("Grupos de variantes da etapa"));
		// assertSaved needs a redirect to the stages' list and exactly one link row.
		assertSaved(admin.post("/saveGrupoVarianteEtapaAssociation.do2", "id", "24602", check(grupos, "Urgentes i24"), "true"),
				"/listEtapa.do2", "select count(*) from ETAPAGRUPOVARIANTE where ETAPA_NUM = 24602 and GRUPOVARIANTE_ID = " + grupo);

		Page tarefas = admin.get("/listTarefaEtapaAssociation.do2?numero=24602");
		assertTrue(tarefas.toString(), shown(tarefas).contains("Tarefas da etapa: Vistoria i24"));
		// Cuts the body at the task's title, so the first name attribute after it belongs to that
		// task's row.
		String geral = tarefas.body().substring(tarefas.body().indexOf("Parecer i24"));
		// Takes the field name from the character after `name="` up to the end of
		// "ordenacaoGeral", which is the general order field of that row.
		geral = geral.substring(geral.indexOf("name=\"") + 6, geral.indexOf("ordenacaoGeral") + "ordenacaoGeral".length());
		// Posting order 3 in that field must store a general ('G') link with ORDEM 3.
		assertSaved(admin.post("/saveTarefaEtapaAssociation.do2", "numero", "24602", geral, "3"), "/listEtapa.do2",
				"select count(*) from ETAPATAREFA where ETAPA_NUM = 24602 and TIPO = 'G' and ORDEM = 3 and TAREFA_ID = " + tarefa);

		Page tipos = admin.get("/listTiposDocumentoAnexadoForAssociation.do2?tipoAccao=I&numero=24603");
		assertTrue(tipos.toString(), shown(tipos).contains("Tipos de documento da variante: Esplanada sazonal i24 (I)"));
		String checked = check(tipos, "Planta de implantação i24");
		// Replacing "checked" in the checkbox's name gives the name of the same row's mandatory
		// field, so both are posted as true.
		assertSaved(admin.post("/saveTiposDocumentoAnexadoAssociation.do2", checked, "true",
				checked.replace("checked", "association.obrigatorio"), "true"), "/listProcesso.do2",
				"select count(*) from VARIANTETIPODOCUMENTOANEXADO where VARIANTE_NUM = 24603 and CONTEXTOPROCESSO = 'I'"
						+ " and OBRIGATORIO = true and TIPODOCUMENTO_ID = " + tipo);

		// Each row gives the entity in the page names, its number, the LISTAOPCOES column that
		// links to it, and the page the save redirects to.
		String[][] listas = { { "Etapa", "24602", "ETAPAASSOCIADA_NUM", "/listEtapa.do2" },
				{ "Processo", "24601", "PROCESSOASSOCIADO_NUM", "/listProcesso.do2" },
				{ "Variante", "24603", "VARIANTEASSOCIADA_NUM", "/listProcesso.do2" } };
		// Each pass creates its own list, so each count finds only the link made in that pass.
		for (String[] to : listas) {
			long lista = insert("LISTAOPCOES", "TITULO", "Lista da " + to[0] + " i24", "ACTIVO", true);
			Page page = admin.get("/listListaOpcoesForAssociationTo" + to[0] + ".do2?numero=" + to[1]);
			assertTrue(page.toString(), shown(page).contains("Listas de opções d"));
			assertSaved(admin.post("/saveListaOpcoesAssociationsTo" + to[0] + ".do2", "id", to[1], check(page, "Lista da " + to[0] + " i24"),
					"true"), to[3], "select count(*) from LISTAOPCOES where " + to[2] + " = " + to[1] + " and ID = " + lista);
		}
	}

	/** A variant's instruction template is uploaded on its page; then its process type's page opens. */
	@Test
	public void instructionTemplateIsUploadedForTheVariant() throws Exception {
		// A full type, so its page, which opens after the upload, has everything it shows.
		fullProcesso(24701, "Publicidade i24", "publicidade24");
		variante(24702, "Publicidade luminosa i24", 24701);
		// The page must carry the variant's process type 24701 as the number to return to.
		Page page = admin.get("/associarTemplateInstrucao.do2?numero=24702");
		assertTrue(page.toString(), shown(page).contains("Modelo da instrução da variante 24702")
				&& page.body().contains("name=\"numeroConteudoRetorno\" value=\"24701\""));
		// The multipart save posts the variant, the return number and an ODT upload.
		Page saved = admin.postMultipart("/saveTemplateInstrucaoAssociations.do2", "variante", "24702", "numeroConteudoRetorno", "24701",
				"templateFile.formFile", new Browser.Upload("modelo24.odt", "application/vnd.oasis.opendocument.text", new byte[] { 9, 8 }));
		// After the upload the response shows the process type's page, found through
		// numeroConteudoRetorno.
		assertTrue(saved.toString(), shown(saved).contains("processo.titulo: Publicidade i24"));
		// The variant keeps the name of the uploaded file.
		assertRows(saved.toString(), 1, "select count(*) from VARIANTE where TEMPLATEINSTRUCAOFILE = 'modelo24.odt' and NUMEROCONTEUDO = 24702");
	}

	/** A delete that the code refuses leaves the row and says why on the list. */
	@Test
	public void deletesRefuseRowsStillInUse() throws Exception {
		// Each row seeded below gives one of the refused deletes a link that keeps its row: the
		// function in a unit, the role as a type's main role, the stage in the type, the task in
		// the stage, the list on the stage, and the document type in the variant.
		long organica = insert("ORGANICA", "DESIGNACAO", "Ambiente i24", "ACTIVE", true);
		long funcao = insert("FUNCAO", "TITULO", "Vigilante i24", "SIGLA", "VI24", "DESCRICAO", "Vigilante", "ACTIVA", true);
		sql("insert into ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) values (?, ?)", organica, funcao);
		long role = insert("ENTIDADEROLE", "DESCRICAO", "Promotor i24", "SIGLA", "PR24");
		processo(24801, "Eventos i24", ", ROLEPRINCIPAL_ID = " + role);
		etapa(24802, "Licenciamento i24", ", PROCESSO_NUM = 24801, PROCESSO_VER = 1");
		variante(24803, "Evento desportivo i24", 24801);
		long tarefa = insert("TAREFA", "TITULO", "Seguro i24", "ABRIRNAPAGINA", false, "NOVAJANELA", false, "AUTOOPENETAPA", false,
				"AUTOSAVEETAPA", false);
		sql("insert into ETAPATAREFA (ETAPA_NUM, ETAPA_VER, TAREFA_ID, ORDEM, TIPO) values (24802, 1, ?, 1, 'G')", tarefa);
		long lista = insert("LISTAOPCOES", "TITULO", "Recintos i24", "ACTIVO", true, "ETAPAASSOCIADA_NUM", 24802, "ETAPAASSOCIADA_VER", 1);
		long tipo = insert("TIPODOCUMENTOANEXADO", "DESCRICAO", "Plano de segurança i24", "SIGLA", "PS24");
		sql("insert into VARIANTETIPODOCUMENTOANEXADO (VARIANTE_NUM, VARIANTE_VER, TIPODOCUMENTO_ID, CONTEXTOPROCESSO, OBRIGATORIO,"
				+ " DOCUMENTOFISICO) values (24803, 1, ?, 'I', false, false)", tipo);

		// The function must stay active, since a refused delete does not even deactivate it.
		refused("Funcao", "Vigilante i24 - VI24", "A função Vigilante tem ligações: Nós da Orgânica", "FUNCAO where ACTIVA = true and ID = " + funcao);
		refused("EntidadeRole", "Promotor i24 - PR24", "O papel Promotor i24 está associado a tipos de processo", "ENTIDADEROLE where ID = " + role);
		refused("Etapa", "Licenciamento i24", "A etapa Licenciamento i24 tem dependências: Processos", "ETAPA where NUMEROCONTEUDO = 24802");
		refused("Processo", "Eventos i24", "O tipo de processo Eventos i24 tem etapas associadas", "PROCESSO where NUMEROCONTEUDO = 24801");
		refused("Tarefa", "Seguro i24", "A tarefa Seguro i24 tem dependências: Etapas", "TAREFA where ID = " + tarefa);
		refused("ListaOpcoes", "Recintos i24", "A lista de opções Recintos i24 está associada: Etapa Licenciamento i24",
				"LISTAOPCOES where ACTIVO = true and ID = " + lista);
		refused("TipoDocumentoAnexado", "Plano de segurança i24 - PS24",
				"O tipo de documento Plano de segurança i24 é usado pela variante Evento desportivo i24", "TIPODOCUMENTOANEXADO where ID = " + tipo);
	}

	/** Whether the workflow engine has a process of the code: not before its deployment, then it has. */
	@Test
	public void workflowCodeIsCheckedInTheEngine() throws Exception {
		// Before any deployment the check reports that the code does not exist.
		assertTrue(admin.get("/checkWorkflowProcess.do2?workflowcode=ruido24&titulo=Ruido").text().contains("ruido24: não existe"));
		((RepositoryService) WebApp.bean("repositoryService")).createDeployment().addString("ruido24.bpmn20.xml",
				"<definitions xmlns=\"http://www.omg.org/spec/BPMN/20100524/MODEL\" targetNamespace=\"i24\"><process id=\"ruido24\">"
						+ "<startEvent id=\"s\"/><sequenceFlow id=\"f\" sourceRef=\"s\" targetRef=\"e\"/><endEvent id=\"e\"/></process>"
						+ "</definitions>").deploy();
		// After deploying a process whose id is the code, the check reports that it exists,
		// together with the title passed in.
		assertTrue(admin.get("/checkWorkflowProcess.do2?workflowcode=ruido24&titulo=Ruido").text().contains("ruido24: existe (Ruido)"));
	}

	/** A user who is not a super user reaches none of the administration. */
	@Test
	public void administrationIsRefusedToOtherUsers() throws Exception {
		// A second user without the super user flag, with its own browser, so the admin session is
		// left as it is.
		WebApp.user(24002, "i24outro", "segredo");
		insert("GRUPO", "TITULO", "Grupo reservado i24");
		Browser outro = new Browser();
		outro.login("i24outro", "segredo");
		Page list = outro.get("/listGrupo.do2");
		// the action's AccessDeniedException goes to the error page
		assertTrue(list.toString(), shown(list).contains("User i24outro it's not a super user!"));
		// The group's title must not leak onto the error page.
		assertFalse(list.toString(), shown(list).contains("Grupo reservado i24"));
	}

	/** Checks the row on the list and deletes it; the list says why it stays, and it stays. */
	private static void refused(String entity, String titulo, String why, String kept) throws Exception {
		// Opens the list so row() can find the index of the titled row.
		Page list = admin.get("/list" + entity + ".do2");
		Page deleted = admin.post("/delete" + entity + ".do2", "elementos[" + row(list, titulo) + "].seleccionado", "true");
		// The list after the delete must give the reason and still show the title.
		assertTrue(entity + ": " + shown(deleted), shown(deleted).contains(why) && shown(deleted).contains(titulo));
		// The kept argument is the table and condition that must still match one row.
		assertRows(entity, 1, "select count(*) from " + kept);
	}

	/** The save went on to the next page, and wrote the row that the query counts. */
	private static void assertSaved(Page saved, String next, String count) throws Exception {
		// A save that succeeds answers 302, with a Location ending in the next page.
		assertTrue(saved.toString(), saved.status == 302 && saved.location.endsWith(next));
		// The query is also the message, so a failure shows which count went wrong.
		assertRows(count, 1, count);
	}

	/** The name of the checkbox of the row of this title (the last one before the title). */
	private static String check(Page page, String titulo) {
		String body = page.body();
		// The search starts at "<main>", so a title in the menu is not taken for the row.
		int at = body.indexOf(titulo, body.indexOf("<main>"));
		// Finds the nearest checkbox name before the title; given `type="checkbox"
		// name="elementos[2].seleccionado"` it starts just after the quote.
		int box = body.lastIndexOf("type=\"checkbox\" name=\"", at) + "type=\"checkbox\" name=\"".length();
		// Reads up to the closing quote, so the example gives "elementos[2].seleccionado".
		return body.substring(box, body.indexOf('"', box));
	}

	/** Opens the page; it shows each text. */
	private static String assertShows(String path, String... texts) throws Exception {
		Page page = admin.get(path);
		for (String text : texts) {
			// The status is checked with each text, so an error page that happens to contain the
			// text still fails.
			assertTrue(path + ": " + text + ": " + page, page.status == 200 && shown(page).contains(text));
		}
		// Returns the shown text, so callers can add their own checks, such as the absences
		// asserted with assertFalse.
		return shown(page);
	}

	/** Opens the list of the entity, checks its row and deletes it; the list shows it no more. */
	private static void listAndDelete(String entity, String titulo, String count, int expected) throws Exception {
		Page list = admin.get("/list" + entity + ".do2");
		// The row must be listed before the delete, or row() would have no title to find.
		assertTrue(entity + ": " + list, list.status == 200 && shown(list).contains(titulo));
		// Posts only that row's checkbox as "true", so only it is deleted.
		Page deleted = admin.post("/delete" + entity + ".do2", "elementos[" + row(list, titulo) + "].seleccionado", "true");
		assertEquals(entity + ": " + deleted, 200, deleted.status);
		// The list after the delete no longer shows the title, whether the row was removed or
		// deactivated.
		assertFalse(entity + ": " + shown(deleted), shown(deleted).contains(titulo));
		// The count tells removal (0 for the row) apart from deactivation (1 for the inactive
		// row).
		assertRows(entity + ": " + shown(deleted), expected, count);
	}

	/** What the page shows in its body (the menu aside), without markup. */
	private static String shown(Page page) {
		String body = page.body();
		// Starts at "<main>", or at 0 if it is missing, since Math.max turns -1 into 0. Tags
		// become spaces and runs of whitespace become one, so "<td>Azul i24</td><td>AZ24</td>"
		// reads "Azul i24 AZ24".
		return body.substring(Math.max(0, body.indexOf("<main>"))).replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
	}

	/** The index of the row of this title in the list's form. */
	private static int row(Page list, String titulo) {
		String body = list.body();
		// Starts at "<main>" so a menu entry with the same title is skipped.
		int at = body.indexOf(titulo, body.indexOf("<main>"));
		// Takes the last "elementos[" before the title, which belongs to that row's inputs.
		int from = body.lastIndexOf("elementos[", at) + "elementos[".length();
		// Parses the digits up to "]"; for "elementos[3].seleccionado" it returns 3.
		return Integer.parseInt(body.substring(from, body.indexOf(']', from)));
	}

	/** The rows that the query counts. */
	private static void assertRows(String message, int expected, String count) {
		// queryForInt reads the single count that the query returns.
		assertEquals(message, expected, db.queryForInt(count));
	}

	/** Counts the rows of the table (e) whose version is the active one. */
	private static String active(String table) {
		// The returned text ends in "where ", so callers append conditions on e. A stage counts
		// only when its CONTEUDO row has the same number and version and is active ('S').
		return "select count(*) from " + table + " e join CONTEUDO c on c.NUMEROCONTEUDO = e.NUMEROCONTEUDO"
				+ " and c.VERSAOCONTEUDO = e.VERSAOCONTEUDO and c.ACTIVADO = 'S' where ";
	}

	/** The seeded option list of the results centres that the setting CR_ORGANICA names. */
	private static long centros() {
		// queryForLong needs exactly one row, so the seeded list must exist once.
		return db.queryForLong("select ID from LISTAOPCOES where SIGLA = 'CR_ORGANICA'");
	}

	private static void sql(String sql, Object... args) {
		// Runs an update or insert with positional parameters.
		db.update(sql, args);
	}

	/** A row of the table; the generated id. */
	private static long insert(String table, Object... namesAndValues) throws Exception {
		// Arguments come in pairs, a column name followed by its value, so there must be an even
		// number of them; insert("GRUPO", "TITULO", "Grupo i24") maps TITULO to "Grupo i24".
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < namesAndValues.length; i += 2) {
			row.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		// ID is left to the database, and the key it generates is returned as a long.
		return new SimpleJdbcInsert((DataSource) WebApp.bean("dataSource")).withTableName(table)
				.usingGeneratedKeyColumns("ID").executeAndReturnKey(row).longValue();
	}

	/** A stage; set: more of its columns. */
	private static void etapa(int numero, String titulo, String set) throws Exception {
		// The CONTEUDO and ETAPA rows must exist before the update can set the title and the extra
		// columns.
		content("ETAPA", numero, titulo);
		// A non-empty set string must start with a comma, since it is placed straight after
		// "TITULO = ?".
		sql("update ETAPA set TITULO = ?" + set + " where NUMEROCONTEUDO = ?", titulo, numero);
	}

	/** A process type that its page can show: its role, permission and workflow code. */
	private static void fullProcesso(int numero, String titulo, String workflow) throws Exception {
		// Each full type gets its own role; for 24401 the code is "T24401".
		long role = insert("ENTIDADEROLE", "DESCRICAO", "Titular " + numero, "SIGLA", "T" + numero);
		processo(numero, titulo, ", ROLEPRINCIPAL_ID = " + role);
		ByteArrayOutputStream permissao = new ByteArrayOutputStream();
		// The permission is stored as the Java serialization of the enum value, the bytes that the
		// type's page reads as NIVEL1.
		new ObjectOutputStream(permissao).writeObject(PermissaoEnum.NIVEL1);
		// Replaces the workflow code that processo() derived from the number.
		sql("update PROCESSO set CODIGOWORKFLOW = ?, PERMISSAO = ? where NUMEROCONTEUDO = ?", workflow, permissao.toByteArray(), numero);
	}

	/** A process type, its flags off; set: more of its columns. */
	private static void processo(int numero, String titulo, String set) throws Exception {
		content("PROCESSO", numero, titulo);
		// Each flag is set to 'N', the main unit is the one made in superUser, and the workflow
		// code is 'adm' followed by the number, for example adm24102. The set string comes last,
		// so it can add columns such as ROLEPRINCIPAL_ID.
		sql("update PROCESSO set TITULO = ?, CODIGOWORKFLOW = 'adm' || NUMEROCONTEUDO, GERAL = 'N', MAILNOTIFICATION = 'N', NUMEROUNICOENTRADA = 'N',"
				+ " NUMEROUNICOSAIDA = 'N', SISTEMA = 'N', SUPORTE = 'N', ORGANICAPRINCIPAL_ID = " + servicos + set
				+ " where NUMEROCONTEUDO = ?", titulo, numero);
	}

	/** A variant of the process type. */
	private static void variante(int numero, String titulo, int processo) throws Exception {
		// A variant's content row goes into TIPOCONTEUDO, and its VARIANTE row is inserted next,
		// since content() writes only the number and version.
		content("TIPOCONTEUDO", numero, titulo);
		// The variant is version 1 and belongs to version 1 of the given process type, with its
		// three flags 'N'.
		sql("insert into VARIANTE (NUMEROCONTEUDO, VERSAOCONTEUDO, PROCESSO_NUM, PROCESSO_VER, VISIVELEXTERIOR, LANCAWORKFLOW,"
				+ " SIGNPDFINSTRUCAO) values (?, 1, ?, 1, 'N', 'N', 'N')", numero, processo);
		// Sets the content profile of the variant to 'P'.
		sql("update CONTEUDO set PERFILCONTEUDO = 'P' where NUMEROCONTEUDO = ?", numero);
	}

	/** The content row of a versioned entity (its first version, active), and its own row. */
	private static void content(String table, int numero, String titulo) throws Exception {
		// Version 1 is written active ('S') and created by the super user 24001, so the active()
		// joins and the lists find it.
		sql("insert into CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, CODTIPOCONTEUDO, NUMEROCONTEUDOCREATOR, TITULO)"
				+ " values (?, 1, 'S', 1, 0, 24001, ?)", numero, titulo);
		// The entity's own row takes the same number and version, so the helpers' later updates by
		// NUMEROCONTEUDO find it.
		sql("insert into " + table + " (NUMEROCONTEUDO, VERSAOCONTEUDO) values (?, 1)", numero);
	}
}
