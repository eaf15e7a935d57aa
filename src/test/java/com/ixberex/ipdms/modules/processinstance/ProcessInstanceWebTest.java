/*
 * Checks the administration of process instances through its pages, with an organic unit, two
 * collaborators and a process type set up once. Only the first collaborator's function is linked
 * to the ProcessInstanceManagement module, so the second is denied. Two shared processes serve the
 * read-only tests. Tests that close, reopen or reassign something create a process of their own,
 * so the shared ones stay open. Every request is made as the first collaborator except the denial
 * test.
 */
package com.ixberex.ipdms.modules.processinstance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.comum.action.search.Processos;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.activiti.engine.IdentityService;
import org.activiti.engine.TaskService;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The administration of process instances through its pages: Rui's role in the organic unit
 * "Arquivo" is given the module of the process instances, Vera's is not.
 */
public class ProcessInstanceWebTest {

	/**
	 * Browser logged in as the first collaborator, whose function holds the module.
	 */
	private static Browser rui;
	private static Variante certidao;
	private static ServicoOnline primeira;
	private static ServicoOnline segunda;

	@BeforeClass
	public static void instancias() throws Exception {
		Processos.organica(23101, "Arquivo", null);
		Processos.colaborador(23101, "rui23", "Rui Matos", 23101);
		Processos.colaborador(23102, "vera23", "Vera Lima", 23101);
		// The returned function id is linked to the module below; the second privilege's result is
		// ignored, so that function gets no module.
		long funcao = Processos.privilegio(23101, 23101);
		Processos.privilegio(23102, 23101);
		// INSERT ... SELECT takes the module id by its QNAME; if no such module exists, no row is
		// inserted and both users would be denied.
		Processos.sql("INSERT INTO MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO)"
				+ " SELECT ID, 23101, ? FROM MODULO WHERE QNAME = 'ProcessInstanceManagement'", funcao);
		certidao = Processos.tipo(23110, "Certidão", 23101);
		primeira = Processos.processo("rui23", certidao, "Certidão de teor");
		segunda = Processos.processo("rui23", certidao, "Certidão de dívida");
		rui = new Browser();
		rui.login("rui23", "segredo");
	}

	@Test
	public void theListOfInstancesShowsTheProcessOfTheNumber() throws Exception {
		// Filters the list by the first process's number, so the second must not appear.
		Browser.Page page = rui.get("/listProcessInstances.do2?params(numProcesso)=" + primeira.getIdProcessoEntidade());
		assertEquals(page.toString(), 200, page.status);
		// Each row shows the process id, then 1, the type name and the workflow id.
		assertTrue(page.text(), page.text().contains(primeira.getIdProcessoEntidade() + " 1 Certidão " + primeira.getWorkflowId()));
		assertFalse(page.text(), page.text().contains(segunda.getIdProcessoEntidade()));
	}

	@Test
	public void theListOfInstancesIsDeniedToWhoseRoleHasNotTheModule() throws Exception {
		Browser vera = new Browser();
		vera.login("vera23", "segredo");
		Browser.Page page = vera.get("/listProcessInstances.do2");
		// The denial is checked in the page text, not by status code.
		assertTrue(page.toString(), page.text().contains("Acesso negado"));
	}

	@Test
	public void anInstanceNotNamedGoesBackToTheList() throws Exception {
		Browser.Page page = rui.get("/manipulateInstance.do2");
		// Without a numero the instance page redirects back to the list.
		assertTrue(page.toString(), page.location.endsWith("/ipdms/listProcessInstances.do2"));
	}

	private static String post(String... parameters) throws Exception {
		Browser.Page page = rui.post("/manipulateInstance.do2", parameters);
		assertEquals(page.toString(), 200, page.status);
		return page.text();
	}

	private static Object valor(String sql, Object... values) throws Exception {
		// queryForObject expects exactly one row; zero or several rows make it throw instead of
		// returning null.
		return WebApp.jdbc().queryForObject(sql, values, Object.class);
	}

	@Test
	public void theImageOfAnInstanceShowsItsOpenStage() throws Exception {
		Browser.Page page = rui.get("/manipulateInstance.do2?numero=" + segunda.getNumeroConteudo());
		assertTrue(page.toString(), page.text().contains("Processo " + segunda.getIdProcessoEntidade()));
		// The stage a23110 of the new process is shown as active.
		assertTrue(page.text(), page.text().contains("a23110 activo"));
	}

	@Test
	public void closingAndReopeningAProcessSetsAndClearsItsEnd() throws Exception {
		// A process of its own, so closing it does not touch the shared ones.
		ServicoOnline fecho = Processos.processo("rui23", certidao, "Certidão de fecho");
		String numero = fecho.getNumeroConteudo().toString();
		assertTrue(post("method", "terminarProcesso", "numero", numero, "motivo", "Arquivado").contains("O processo foi fechado."));
		String dataTerminus = "SELECT DATATERMINUS FROM SERVICOONLINE WHERE NUMEROCONTEUDO = ?";
		// Closing sets DATATERMINUS, and reopening must clear it back to null.
		assertNotNull(valor(dataTerminus, fecho.getNumeroConteudo()));
		assertTrue(post("method", "reabrirProcesso", "numero", numero).contains("O processo foi reaberto."));
		assertNull(valor(dataTerminus, fecho.getNumeroConteudo()));
	}

	@Test
	public void aStageIsReassignedEndedAndReopened() throws Exception {
		ServicoOnline etapas = Processos.processo("rui23", certidao, "Certidão de etapas");
		// The task id is a string here, but SOLOG stores NID as a number, hence Integer.valueOf
		// below.
		String nid = Processos.tarefa(etapas).getId();
		assertTrue(post("method", "reAssignarEtapa", "nid", nid, "idColaboradores", "23102").contains("reassignada a(os) utilizador(es): vera23"));
		// After reassignment the task's assignee is a group, and its single member must be the
		// second collaborator's login in upper case.
		String role = ((TaskService) WebApp.bean("taskService")).createTaskQuery().taskId(nid).singleResult().getAssignee();
		assertEquals("VERA23", ((IdentityService) WebApp.bean("identityService")).createUserQuery().memberOfGroup(role).singleResult().getId());
		// The log row of the task records the same group as the assigned user.
		assertEquals(role, valor("SELECT ASSIGNEDUSER FROM SOLOG WHERE NID = ?", Integer.valueOf(nid)));
		String reopen = post("method", "reabrirEtapa", "numero", etapas.getNumeroConteudo().toString(), "etapa", "a23110", "idColaboradores", "23101");
		// Reopening is refused while the stage is still open, so it must be ended first.
		assertTrue(reopen, reopen.contains("Não é possivel reabrir a etapa seleccionada!"));
		assertTrue(post("method", "terminarEtapa", "nid", nid).contains("A etapa foi terminada."));
		// Ending the stage fills its ENDDATE in the log.
		assertNotNull(valor("SELECT ENDDATE FROM SOLOG WHERE NID = ?", Integer.valueOf(nid)));
		reopen = post("method", "reabrirEtapa", "numero", etapas.getNumeroConteudo().toString(), "etapa", "a23110", "idColaboradores", "23101");
		assertTrue(reopen, reopen.contains("A etapa a23110 foi reaberta."));
		// After reopening, the process again has an open task on stage a23110.
		assertEquals("a23110", Processos.tarefa(etapas).getTaskDefinitionKey());
	}
}
