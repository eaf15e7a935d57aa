/*
 * Drives the citizen portal end to end through the Browser helper and checks the rendered pages. A
 * single class-level setup seeds menus, a menu item, an attachment, two processes and an entity
 * tied to the signed-in citizen; every test then reads those rows through HTTP requests. The
 * deploy and task helpers put a one-task engine process behind the pending-work tests, and the
 * registration test builds its own process, stage and variant before confirming a token. Several
 * tests change settings or add rows that stay in the database, so the test methods share state.
 */
package com.ixberex.guichetelectronico;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.modules.ModulosWeb;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/** 17. The citizen portal: its public menu, the confirmation of a registration, my processes and their documents. */
public class GuichetWebTest {

	/**
	 * Signed-in session reused by every test that needs a logged-in citizen; anonymous requests
	 * use a fresh Browser instead.
	 */
	private static Browser citizen;

	@BeforeClass
	public static void rows() throws Exception {
		// Signs in first so that content number 26041 exists before the updates below target it.
		citizen = ModulosWeb.signIn(26041, "cidadao26", false);
		ModulosWeb.sql().update("UPDATE COLABORADORINFO SET TIPOENTIDADE = 'S' WHERE NUMEROCONTEUDO = 26041");
		// Menu 26041 is open to visitors, while 26042 requires a login; the refusal test depends
		// on this difference.
		menu(26041, "Urbanismo26", false, null);
		menu(26042, "Reservado26", true, null);
		// The informational item sits under menu 26041 with order 1, so its short title follows
		// the menu title in the page text.
		ModulosWeb.sql().update("INSERT INTO MENUITEMGUICHET (ID, TIPO, DESCRICAOCURTA, DESCRICAO, CONTEUDO, ORDEM, PERMLOGIN,"
				+ " PERMSINGULAR, PERMENTIDADE, LINKEXTERNO, MENUSUPERIOR_ID) VALUES (26041, 'informacao', 'Horario26',"
				+ " 'Horario do balcao', 'Aberto das 9h as 17h', 1, FALSE, TRUE, TRUE, FALSE, 26041)");
		// LINKEXTERNO is FALSE, so the menu page is expected to render this URL under the
		// application's own path.
		ModulosWeb.sql().update("INSERT INTO MENUITEMGUICHET (ID, TIPO, DESCRICAOCURTA, DESCRICAO, LINKURL, ORDEM, PERMLOGIN,"
				+ " PERMSINGULAR, PERMENTIDADE, LINKEXTERNO, MENUSUPERIOR_ID) VALUES (26042, 'link', 'Processos26',"
				+ " 'Os meus processos', '/listarProcessosGuichet.do2', 2, FALSE, TRUE, TRUE, FALSE, 26041)");
		// Temporary PDF file whose exact bytes the download assertion compares later.
		File file = File.createTempFile("planta", ".pdf");
		FileUtils.writeByteArrayToFile(file, "%PDF planta26".getBytes(StandardCharsets.ISO_8859_1));
		AnexoGuichet anexo = new AnexoGuichet();
		anexo.setDescricao("Planta26");
		// Saved through the file manager first so the attachment has an id; the SQL update below
		// then ties that id to menu 26041.
		FileManagerFactory.get(AnexoGuichet.class).save(anexo, file);
		ModulosWeb.sql().update("UPDATE ANEXOGUICHET SET MENUGUICHET_ID = 26041 WHERE ID = ?", anexo.getId());

		// Both processes are created for content 26041, which is how they appear among the
		// citizen's processes.
		ModulosWeb.process(26042, "11/2026", 26041);
		ModulosWeb.process(26043, "12/2026", 26041);
		// Giving 12/2026 an end date is what places it in the closed-process list and not the open
		// one.
		ModulosWeb.sql().update("UPDATE SERVICOONLINE SET ASSUNTO = 'Obra de ampliacao', DATATERMINUS = CURRENT_TIMESTAMP"
				+ " WHERE NUMEROCONTEUDO = 26043");
		// The entity is inserted as a collective entity with role REQ and then associated with the
		// signed-in collaborator.
		ModulosWeb.sql().update("INSERT INTO ENTIDADE (ID, NOME, ACTIVA) VALUES (26041, 'Cidadao26', TRUE)");
		ModulosWeb.sql().update("INSERT INTO ENTIDADECOLECTIVA (ID) VALUES (26041)");
		ModulosWeb.sql().update("INSERT INTO ENTIDADEROLE (ID, SIGLA, DESCRICAO) VALUES (26041, 'REQ', 'Requerente')");
		ModulosWeb.sql().update("UPDATE COLABORADORINFO SET ENTIDADEASSOCIADA_ID = 26041 WHERE NUMEROCONTEUDO = 26041");
		// Links each process to the entity under that role, so each is reachable from the
		// citizen's entity.
		for (int processo : new int[] { 26042, 26043 }) {
			ModulosWeb.sql().update("INSERT INTO SERVICOONLINEENTIDADE (SERVICOONLINE_NUM, SERVICOONLINE_VER, ENTIDADE_ID, ROLE_ID)"
					+ " VALUES (?, 1, 26041, 26041)", processo);
		}
	}

	/** A process of the engine of one task given to the user, deployed once; the key of its definition. */
	private static String deploy(String key, String assignee) throws Exception {
		RepositoryService repository = (RepositoryService) WebApp.bean("repositoryService");
		// Deploys only when no definition has this key yet, so repeated calls from several tests
		// reuse one deployment.
		if (repository.createProcessDefinitionQuery().processDefinitionKey(key).count() == 0) {
			// Minimal BPMN: start event, one user task with id tarefa assigned to the given login,
			// then an end event.
			repository.createDeployment().addString(key + ".bpmn20.xml", "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
					+ " xmlns:activiti='http://activiti.org/bpmn' targetNamespace='ipdms'><process id='" + key + "' isExecutable='true'>"
					+ "<startEvent id='inicio'/><sequenceFlow id='f1' sourceRef='inicio' targetRef='tarefa'/>"
					+ "<userTask id='tarefa' name='Tarefa' activiti:assignee='" + assignee + "'/>"
					+ "<sequenceFlow id='f2' sourceRef='tarefa' targetRef='fim'/><endEvent id='fim'/></process></definitions>").deploy();
		}
		return key;
	}

	/** A task of process 11/2026 that waits for the citizen; its id. */
	private static long task() throws Exception {
		Map<String, Object> variables = new HashMap<String, Object>();
		// PROC_ID and PROC_VERSAO point the engine instance at process 26042, version 1, which is
		// 11/2026.
		variables.put("PROC_ID", "26042");
		variables.put("PROC_VERSAO", "1");
		// Each call starts a new instance whose business key is 11/2026; the task query below is
		// limited to that instance.
		String instance = ((RuntimeService) WebApp.bean("runtimeService")).startProcessInstanceByKey(deploy("entrega26", "cidadao26"),
				"11/2026", variables).getId();
		// singleResult expects exactly one task in the new instance; its string id is parsed to
		// the long nid used in the URLs.
		return Long.parseLong(((TaskService) WebApp.bean("taskService")).createTaskQuery().processInstanceId(instance).singleResult().getId());
	}

	/**
	 * Menus inserted here always get order 1 and allow singular users and entities; superior is
	 * null for top-level menus.
	 */
	private static void menu(long id, String titulo, boolean login, Long superior) throws Exception {
		ModulosWeb.sql().update("INSERT INTO MENUGUICHET (ID, TITULO, DESCRICAO, ORDEM, PERMLOGIN, PERMSINGULAR, PERMENTIDADE,"
				+ " MENUSUPERIOR_ID) VALUES (?, ?, ?, 1, ?, TRUE, TRUE, ?)", id, titulo, titulo + " do municipio", login, superior);
	}

	@Test
	public void showsAMenuOfThePublicMenuItsItemAndItsAttachment() throws Exception {
		Browser visitor = new Browser();
		// Anonymous visitor, so only menus and items without PERMLOGIN are expected to appear.
		Browser.Page menu = visitor.get("/showDetalheMenu.do2?id=26041");
		assertTrue(menu.text(), menu.text().contains("Urbanismo26 Horario26"));
		assertTrue(menu.text(), menu.text().contains("Urbanismo26 Urbanismo26 do municipio Planta26 Horario26 Horario do balcao"));
		// an internal link of the menu opens its page in the application
		assertTrue(menu.body(), menu.body().contains("href=\"/ipdms/listarProcessosGuichet.do2"));
		// the seeded settings name no service of complaints or suggestions; then they name one
		assertFalse(menu.text(), menu.text().contains("Reclamações"));
		// Both settings are switched together to 26049, and the page must then show both links
		// with that type.
		String settings = "UPDATE CONFIGENTRY SET VALOR = ? WHERE CODCONFIGURACAO IN ('GESTAORECLAMACOES', 'GESTAOSUGESTOES')";
		ModulosWeb.sql().update(settings, "26049");
		// The finally block restores the value "none" so tests run later see the seeded menu
		// without these links.
		try {
			menu = visitor.get("/showDetalheMenu.do2?id=26041");
			assertTrue(menu.text(), menu.text().contains("Reclamações Sugestões") && menu.body().contains("tipo=26049"));
		} finally {
			ModulosWeb.sql().update(settings, "none");
		}

		Browser.Page item = visitor.get("/showMenuItemInformacao.do2?id=26041");
		assertTrue(item.text(), item.text().contains("Horario26 Horario do balcao Aberto das 9h as 17h"));

		long anexo = ModulosWeb.sql().queryForLong("SELECT ID FROM ANEXOGUICHET WHERE DESCRICAO = 'Planta26'");
		// The attachment is addressed by menu id and attachment id; the response must carry the
		// file's bytes unchanged.
		Browser.Page download = visitor.get("/downloadAnexoGuichet.do2?tipo=menu&idmenu=26041&idanexo=" + anexo);
		assertEquals("%PDF planta26", new String(download.bytes, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void leavesAnExpiredSubmenuOutOfTheMenuOfASignedInCitizen() throws Exception {
		// The submenu is given an end date one day in the past, so it counts as expired while the
		// parent menu stays active.
		menu(26044, "Expirado26", false, 26041L);
		ModulosWeb.sql().update("UPDATE MENUGUICHET SET DATAFIM = DATEADD('DAY', -1, CURRENT_TIMESTAMP) WHERE ID = 26044");
		Browser.Page menu = citizen.get("/showDetalheMenu.do2?id=26041");
		assertFalse(menu.text(), menu.text().contains("Expirado26"));
		assertTrue(menu.text(), menu.text().contains("Urbanismo26 Horario26"));
	}

	@Test
	public void refusesToAVisitorAMenuForSignedInUsers() throws Exception {
		// Menu 26042 has PERMLOGIN set, so a new anonymous browser gets the refusal text while the
		// citizen gets the menu.
		Browser.Page refused = new Browser().get("/showDetalheMenu.do2?id=26042");
		assertTrue(refused.text(), refused.text().contains("Não tem acesso a esta página do portal."));
		assertTrue(citizen.get("/showDetalheMenu.do2?id=26042").text().contains("Reservado26 do municipio"));
	}

	@Test
	public void refusesARegistrationTokenThatWasNotMailed() throws Exception {
		// No REGISTRATIONCONFIRMATION row holds this token, so the confirmation page reports that
		// the request does not exist.
		Browser.Page refused = new Browser().get("/registrationConfirmation.do2?token=nao-enviado26");
		assertTrue(refused.text(), refused.text().contains("O pedido de registo não existe ou já foi confirmado."));
	}

	@Test
	public void listsMyProcessesAndShowsOne() throws Exception {
		Browser.Page all = citizen.get("/listarProcessosGuichet.do2");
		assertTrue(all.text(), all.text().contains("11/2026"));
		// Only 12/2026 has DATATERMINUS set, so it is the one checked in the closed list, together
		// with its subject.
		Browser.Page closed = citizen.get("/listarProcFechadosGuichet.do2");
		assertTrue(closed.text(), closed.text().contains("12/2026 Obra de ampliacao"));
		Browser.Page detail = citizen.get("/detailNotificationGuichet.do2?numConteudo=26043");
		assertTrue(detail.text(), detail.text().contains("Processo 12/2026 Assunto: Obra de ampliacao"));
	}

	@Test
	public void addsADocumentToAProcessThatWaitsForMe() throws Exception {
		// Starts the engine task first, so the pending list and the document form have a task
		// waiting for the citizen.
		long task = task();
		Browser.Page pending = citizen.get("/listarProcPendentesGuichet.do2");
		// The pending row shows the process number, the task id from the BPMN and a count of 0.
		assertTrue(pending.text(), pending.text().contains("11/2026 tarefa 0"));

		Browser.Page form = citizen.get("/editDocumentosGuichet.do2?nid=" + task);
		assertTrue(form.text(), form.text().contains("Documentos do processo 11/2026 Tarefa: tarefa"));
		// Multipart post with one described PDF for process 26042; the detail page then has to
		// list the uploaded file name.
		Browser.Page saved = citizen.postMultipart("/gravarDocumentosGuichet.do2", "numero", "26042",
				"documentos[0].description", "Caderneta predial", "documentos[0].formFile",
				new Browser.Upload("caderneta.pdf", "application/pdf", "%PDF caderneta26".getBytes(StandardCharsets.ISO_8859_1)));
		assertTrue(saved.text(), saved.text().contains("Documentos gravados"));
		Browser.Page detail = citizen.get("/detailNotificationGuichet.do2?numConteudo=26042");
		assertTrue(detail.text(), detail.text().contains("caderneta.pdf"));
	}

	@Test
	public void confirmsARegistrationByItsTokenAndStartsItsApproval() throws Exception {
		Processo processo = new Processo();
		processo.setId(new Processo.Id(26046, 1));
		// The approval workflow's single task is assigned to superuser, not to the citizen.
		processo.setCodigoWorkflow(deploy("registo26", "superuser"));
		processo.setTitulo("Registo26");
		processo.setAlreadyVersionated(true);
		ModulosWeb.sql().update("INSERT INTO ORGANICA (ID, SIGLA, DESIGNACAO, ACTIVE) VALUES (26046, 'REG26', 'Registo26', TRUE)");
		processo.setOrganicaPrincipal((Organica) WebApp.hibernate().get(Organica.class, 26046L));
		// The content row for each number is saved before the entity that uses that number.
		WebApp.hibernate().save(WebApp.content(26046));
		WebApp.hibernate().save(processo);
		Etapa etapa = new Etapa();
		etapa.setId(new Etapa.Id(26047, 1));
		etapa.setProcesso(processo);
		// The stage is bound to the BPMN task id, tarefa, of the deployed workflow.
		etapa.setWorkflowActivity("tarefa");
		etapa.setTitulo("Aprovar o registo");
		etapa.setDistribuivel(false);
		etapa.setDarConhecimento(false);
		etapa.setAlreadyVersionated(true);
		WebApp.hibernate().save(WebApp.content(26047));
		WebApp.hibernate().save(etapa);
		Variante variante = new Variante();
		variante.setNumeroConteudo(26048);
		variante.setVersaoConteudo(1);
		variante.setActivado("S");
		variante.setCodEmpresa(1);
		variante.setSigla("REG26");
		variante.setProcesso(processo);
		variante.setVisivelExterior(false);
		variante.setClasseSuporte("com.ixberex.guichetelectronico.domain.driver.SOAprovacaoColDriver");
		WebApp.hibernate().save(variante);
		// This setting points at variant 26048, the variant the confirmation is expected to use
		// for approval.
		ModulosWeb.sql().update("INSERT INTO CONFIGENTRY (CODEMPRESA, CODCONFIGURACAO, VALOR) VALUES (1, 'VARIANTEAPROVACAOCOL', '26048')");
		// The seeded token row stands for a registration request that was mailed and is still
		// waiting for confirmation.
		ModulosWeb.sql().update("INSERT INTO REGISTRATIONCONFIRMATION (TOKEN, NOME, USERNAME, PASSWORD, EMAIL, TIPOENTIDADE, DATACRIACAO)"
				+ " VALUES ('enviado26', 'Rita Novais', 'rita26', 'segredo', 'rita26@ipdms.local', 'S', CURRENT_TIMESTAMP)");

		Browser.Page confirmed = new Browser().get("/registrationConfirmation.do2?token=enviado26");
		assertTrue(confirmed.text(), confirmed.text().contains("O registo foi confirmado e aguarda aprovação."));
		// Confirmation must create the collaborator, delete the token row and start one instance
		// of the registo26 workflow.
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM COLABORADOR WHERE LOGIN = 'rita26'"));
		assertEquals(0, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM REGISTRATIONCONFIRMATION WHERE TOKEN = 'enviado26'"));
		assertEquals(1, ((RuntimeService) WebApp.bean("runtimeService")).createProcessInstanceQuery().processDefinitionKey("registo26").count());
		// numbered by the seeded numbering of the approvals
		assertFalse(ModulosWeb.sql().queryForObject("SELECT IDPROCESSOENTIDADE FROM SERVICOONLINE WHERE VARIANTE_NUM = 26048", String.class)
				.startsWith("0/"));
	}
}
