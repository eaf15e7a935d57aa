/*
 * Web tests that sign in two collaborators of one organic unit and check that process pages show
 * the expected processes, documents and people, and leave out the others. The pages covered are
 * the searches, the suspended, on-hold and pending lists, task counts, the administrative log,
 * notices, and lists by unit, type and entity. The class setup creates the units, both users, the
 * two process types and three processes, keeping them in static fields. Tests that need more data
 * seed it themselves, through Processos or plain SQL, with ids in the 23000 range. open asserts a
 * 200 status and returns the page text; assertShows checks values that must appear, and
 * assertFalse checks values that must not.
 */
package com.ixberex.ipdms.comum.action.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.util.AssignUtil;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.util.Arrays;
import java.util.HashSet;

import org.activiti.engine.RuntimeService;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The searches and lists of processes through their pages. Marta and Tiago work in the organic
 * unit "Urbanismo", whose process types are "Licença" and "Reclamação"; Marta started two
 * licences and a complaint on the engine.
 */
public class PesquisaWebTest {

	private static Browser marta;
	private static Browser tiago;
	/**
	 * Process types shared by the tests; their ids 23010 and 23020 are what the pages are filtered
	 * by.
	 */
	private static Variante licenca;
	private static Variante reclamacao;
	/**
	 * The three processes Marta starts in the setup: two licences and one complaint.
	 */
	private static ServicoOnline obras;
	private static ServicoOnline esplanada;
	private static ServicoOnline ruido;

	@BeforeClass
	public static void processos() throws Exception {
		Processos.organica(23001, "Urbanismo", null);
		// "Licenciamento" is created under 23001, and the organic unit picker test expects it
		// among Urbanismo's children.
		Processos.organica(23002, "Licenciamento", 23001L);
		Processos.colaborador(23001, "marta23", "Marta Sousa", 23001);
		Processos.colaborador(23002, "tiago23", "Tiago Reis", 23001);
		licenca = Processos.tipo(23010, "Licença", 23001);
		reclamacao = Processos.tipo(23020, "Reclamação", 23001);
		obras = Processos.processo("marta23", licenca, "Obras na fachada");
		esplanada = Processos.processo("marta23", licenca, "Esplanada");
		ruido = Processos.processo("marta23", reclamacao, "Ruído nocturno");
		// Each user gets a separate signed-in browser so their sessions and the pages they see
		// stay apart.
		marta = signIn("marta23");
		tiago = signIn("tiago23");
	}

	private static Browser signIn(String login) throws Exception {
		Browser browser = new Browser();
		browser.login(login, "segredo");
		return browser;
	}

	/**
	 * The assertion message is the whole page, so a wrong status shows what the server answered.
	 */
	private static String open(Browser browser, String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		return page.text();
	}

	/**
	 * Stops at the first missing value; the message names that value and the page text.
	 */
	private static void assertShows(String text, String... values) {
		for (String value : values) {
			assertTrue(value + " in " + text, text.contains(value));
		}
	}

	@Test
	public void theAdvancedSearchShowsTheProcessesOfTheTypeAndLeavesOutTheOthers() throws Exception {
		// params(...) names fill a mapped form property. Type 23010 must bring both licences, with
		// entity ids and subjects, and not the complaint.
		String text = open(marta, "/procuraProcessos.do2?params(tipoProcesso)=23010");
		assertShows(text, obras.getIdProcessoEntidade(), "Obras na fachada", esplanada.getIdProcessoEntidade(), "Esplanada");
		assertFalse(text, text.contains("Ruído nocturno"));
	}

	@Test
	public void theAdvancedSearchOfClosedProcessesShowsTheClosedOnes() throws Exception {
		ServicoOnline arquivada = Processos.processo("marta23", licenca, "Arquivada");
		// Setting DATATERMINUS closes the process. estado=F then lists it, while the open licence
		// "Obras na fachada" is left out.
		Processos.sql("UPDATE SERVICOONLINE SET DATATERMINUS = CURRENT_TIMESTAMP WHERE NUMEROCONTEUDO = ?", arquivada.getNumeroConteudo());
		String text = open(marta, "/procuraProcessos.do2?params(tipoProcesso)=23010&params(estado)=F");
		assertShows(text, arquivada.getIdProcessoEntidade(), "Arquivada");
		assertFalse(text, text.contains("Obras na fachada"));
	}

	@Test
	public void theAdvancedSearchBySubjectAloneShowsTheProcessesOfThatSubject() throws Exception {
		String text = open(marta, "/procuraProcessos.do2?params(assunto)=fachada");
		assertShows(text, obras.getIdProcessoEntidade(), "Obras na fachada");
		assertFalse(text, text.contains(esplanada.getIdProcessoEntidade()));
	}

	@Test
	public void anEmptyAdvancedSearchSearchesNothing() throws Exception {
		// An empty number finds nothing, yet the page still shows the type and unit names.
		String text = open(marta, "/procuraProcessos.do2?params(numProcesso)=");
		assertShows(text, "Nenhum processo encontrado", "Licença", "Urbanismo");
	}

	@Test
	public void thePersonalSearchShowsTheProcessesTheUserAnswered() throws Exception {
		ServicoOnline vistoria = Processos.processo("marta23", reclamacao, "Vistoria");
		// Marta answers the new complaint. The personal search from 01-01-2000 (day-month-year)
		// lists it and not processes she only started.
		Processos.responder("marta23", vistoria);
		String text = open(marta, "/procuraProcessosPessoais.do2?params(dataInicio)=01-01-2000");
		assertShows(text, vistoria.getIdProcessoEntidade(), "Vistoria");
		assertFalse(text, text.contains("Obras na fachada"));
	}

	@Test
	public void theSearchByNumberShowsTheProcessOfThatNumber() throws Exception {
		String text = open(marta, "/listarProcessosNumProc.do2?params(numprocesso)=" + esplanada.getIdProcessoEntidade());
		// The result count must read exactly one process.
		assertShows(text, "1 processo(s)", "Esplanada");
	}

	@Test
	public void theDocumentSearchShowsTheDocumentsOfTheProcess() throws Exception {
		documento(23031, "D-23031", obras);
		documento(23032, "D-23032", esplanada);
		String text = open(marta, "/procuraDocumentos.do2?params(numeroProcesso)=" + obras.getIdProcessoEntidade());
		assertShows(text, "D-23031", obras.getIdProcessoEntidade());
		assertFalse(text, text.contains("D-23032"));
	}

	/**
	 * Adds a document to a process in three rows: the content, the document linked by the
	 * process's number and version, and the instruction attachment row. numero is the content
	 * number in all three.
	 */
	private static void documento(int numero, String numeroDocumento, ServicoOnline processo) throws Exception {
		Processos.sql("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO, DATAEMISSAO)"
				+ " VALUES (?, 1, 'S', 1, ?, CURRENT_TIMESTAMP)", numero, numeroDocumento);
		Processos.sql("INSERT INTO DOCUMENTO (NUMEROCONTEUDO, VERSAOCONTEUDO, NUMERODOCUMENTO, DESIGNACAO, FILENAME, ARQUIVADO,"
				+ " DOCUMENTOFISICO, REGISTADO, SERVICOONLINE_NUM, SERVICOONLINE_VER) VALUES (?, 1, ?, 'Planta', 'planta.pdf',"
				+ " 'N', 'N', 'N', ?, ?)", numero, numeroDocumento, processo.getNumeroConteudo(), processo.getVersaoConteudo());
		Processos.sql("INSERT INTO DOCUMENTOANEXADOINSTRUCAO (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (?, 1)", numero);
	}

	@Test
	public void theSuspendedProcessesAreCountedByTypeAndListedForOneType() throws Exception {
		// Tiago suspends one licence and one complaint; the count page must list a line for each
		// type.
		ServicoOnline licencaSuspensa = Processos.suspenso("tiago23", licenca);
		ServicoOnline reclamacaoSuspensa = Processos.suspenso("tiago23", reclamacao);
		String tipos = open(tiago, "/listarProcessosSuspensos.do2");
		assertShows(tipos, "Licença p23010 1", "Reclamação p23020 1");
		String suspensos = open(tiago, "/processosSuspensos.do2?method=presentSuspendedProcess&tipo=23010");
		assertShows(suspensos, "Licença", licencaSuspensa.getNumeroConteudo().toString());
		// the list after the menu, whose titles may hold the number (Licenciamento 22200)
		String lista = suspensos.substring(suspensos.indexOf("Processos suspensos:"));
		// \b keeps the complaint's number from matching inside a longer number, and (?s) lets the
		// pattern span line breaks.
		assertFalse(lista, lista.matches("(?s).*\\b" + reclamacaoSuspensa.getNumeroConteudo() + "\\b.*"));
	}

	@Test
	public void aSuspendedProcessIsListedToReopenAndReopeningResumesItOnTheEngine() throws Exception {
		reopens("suspender", 4, "/listarProcessosReabrir.do2", "Parado");
	}

	@Test
	public void aProcessOnHoldIsListedAsPendingAndResumingItGoesBackToThePendingOnes() throws Exception {
		reopens("aguardar", 9, "/listarProcessosPendentes.do2", "Em espera");
	}

	/** Marta suspends (4) or puts on hold (9) a process, finds it on the list and resumes it. */
	private static void reopens(String tipoSuspensao, final long tipoMovimento, String lista, String assunto) throws Exception {
		// The subject is unique per call and serves as the marker on the list pages.
		final ServicoOnline processo = Processos.processo("marta23", reclamacao, assunto);
		Processos.workflow("marta23", new Processos.WorkflowWork() {
			public void run(IWorkflowService service) throws Exception {
				// Suspends the engine workflow with the given movement type (4 or 9) and a reason.
				service.suspendProcessWorkflow(processo.getWorkflowId(), "p23020", tipoMovimento, "Falta a planta");
			}
		});
		RuntimeService engine = (RuntimeService) WebApp.bean("runtimeService");
		// The engine instance is looked up by its business key, the process's workflow id, and
		// must be suspended.
		assertTrue(engine.createProcessInstanceQuery().processInstanceBusinessKey(processo.getWorkflowId()).singleResult().isSuspended());
		// The list row must read entity id, type, subject and the resume link, in that order.
		assertShows(open(marta, lista), processo.getIdProcessoEntidade() + " Reclamação " + assunto + " Retomar");
		// Reopening answers with a redirect back to the same list under the /ipdms context.
		Browser.Page page = marta.get("/reabrirProcesso.do2?tipoSuspensao=" + tipoSuspensao + "&workflowId=" + processo.getWorkflowId());
		assertTrue(page.toString(), page.location.endsWith("/ipdms" + lista));
		// Exactly one log row of this movement type must exist for the process, and it must now
		// have an end date.
		assertEquals(1, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM SOLOG WHERE NUMEROCONTEUDO = ? AND TIPOMOVIMENTO_ID = ?"
				+ " AND ENDDATE IS NOT NULL", new Object[] {processo.getNumeroConteudo(), tipoMovimento}));
		// The engine instance is active again, and the process has dropped off the list.
		assertFalse(engine.createProcessInstanceQuery().processInstanceBusinessKey(processo.getWorkflowId()).singleResult().isSuspended());
		assertFalse(open(marta, lista).contains(assunto));
	}

	@Test
	public void theUsersTasksAreCountedByStageAndByProcessType() throws Exception {
		// Two more licences started by Tiago; the stage page must show "a23010 2 tarefa(s)".
		Processos.processo("tiago23", licenca, "Muro");
		Processos.processo("tiago23", licenca, "Toldo");
		assertShows(open(tiago, "/listarNotifsEtapa.do2"), "a23010 2 tarefa(s)");
		String porProcesso = open(tiago, "/listarNotifsProcessos.do2");
		assertShows(porProcesso, "Licença 2 tarefa(s)");
		assertFalse(porProcesso, porProcesso.matches(".*Reclamação \\d+ tarefa.*"));
	}

	@Test
	public void theAdministrativeLogOfAProcessShowsItsClosing() throws Exception {
		final ServicoOnline desistencia = Processos.processo("marta23", reclamacao, "Desistência");
		Processos.workflow("marta23", new Processos.WorkflowWork() {
			public void run(IWorkflowService service) throws Exception {
				// Closes the complaint with a reason. Its log shows the closing operation under
				// the upper-cased login, while the untouched "obras" process shows no operations.
				service.endProcess(desistencia.getNumeroConteudo().toString(), "Desistiu");
			}
		});
		assertShows(open(marta, "/showOperacoesAdminProcesso.do2?numero=" + desistencia.getNumeroConteudo()),
				"fechar_processo MARTA23");
		assertShows(open(marta, "/showOperacoesAdminProcesso.do2?numero=" + obras.getNumeroConteudo()), "Nenhuma operação");
	}

	@Test
	public void aProcessMadeKnownToAUserShowsWhoSentItAndWhy() throws Exception {
		// Notice 23040 is sent by Marta (23001) to Tiago (23002) on "obras", unread. Its page
		// names both logins and the remark.
		Processos.sql("INSERT INTO SOCONHECIMENTO (ID, DATAENVIO, OBSERVACOES, TOMADACONHECIMENTO, COLABORADOREMITENTE_NUM,"
				+ " COLABORADOREMITENTE_VER, COLABORADORRECEPTOR_NUM, COLABORADORRECEPTOR_VER, SERVICOONLINE_NUM, SERVICOONLINE_VER)"
				+ " VALUES (23040, CURRENT_TIMESTAMP, 'Para parecer', FALSE, 23001, 1, 23002, 1, ?, ?)",
				obras.getNumeroConteudo(), obras.getVersaoConteudo());
		assertShows(open(tiago, "/visualizaProcesso.do2?id=23040"), obras.getIdProcessoEntidade(), "Emitente: marta23",
				"Receptor: tiago23", "Para parecer");
	}

	@Test
	public void theProcessesOfATypeOfAnOrganicUnitAndOfAnEntityAreListed() throws Exception {
		String tipos = open(marta, "/listarProcessosPorOrganica.do2?organica=23001");
		assertShows(tipos, "Licença", "Reclamação");
		String daLicenca = open(marta, "/listServicoOnline.do2?nrproc=&idVariante=23013");
		assertShows(daLicenca, "Obras na fachada", "Esplanada");
		assertFalse(daLicenca, daLicenca.contains("Ruído nocturno"));
		// Seeds a singular entity with a "Requerente" role and links only "Esplanada" to it, so
		// the entity lists must show Esplanada and not Obras na fachada.
		Processos.sql("INSERT INTO ENTIDADE (ID, ACTIVA, NOME, NIF) VALUES (23050, TRUE, 'Café Central', '500000023')");
		Processos.sql("INSERT INTO ENTIDADESINGULAR (ID) VALUES (23050)");
		Processos.sql("INSERT INTO ENTIDADEROLE (ID, SIGLA, DESCRICAO) VALUES (23050, 'REQ23', 'Requerente')");
		Processos.sql("INSERT INTO SERVICOONLINEENTIDADE (SERVICOONLINE_NUM, SERVICOONLINE_VER, ENTIDADE_ID, ROLE_ID)"
				+ " VALUES (?, ?, 23050, 23050)", esplanada.getNumeroConteudo(), esplanada.getVersaoConteudo());
		Processos.privilegio(23001, 23001);
		String daEntidade = open(marta, "/listServicoOnlineByEntidade.do2?id=23050");
		assertShows(daEntidade, "Esplanada");
		assertFalse(daEntidade, daEntidade.contains("Obras na fachada"));
		assertShows(open(marta, "/listServicosOnlineFromEntidade.do2?id=23050"), "Esplanada", "Requerente");
	}

	@Test
	public void theProcessesOfAnEntityAskForTheEntity() throws Exception {
		// Without the id parameter the page fails and names the missing field id.
		assertShows(open(marta, "/listServicoOnlineByEntidade.do2"), "Não foi possível concluir o pedido", "field id");
	}

	@Test
	public void thePickersFindCollaboratorsByNameOrganicUnitAndGroup() throws Exception {
		// A name search for "Marta" must not bring Tiago, while the unit filter on Urbanismo
		// brings both.
		String porNome = open(marta, "/listColaboradores.do2?name=Marta");
		assertShows(porNome, "Marta Sousa");
		assertFalse(porNome, porNome.contains("Tiago Reis"));
		assertShows(open(marta, "/listColaboradoresDinamic.do2?filterBy=ORGANICA&searchBy=Urbanismo"), "Marta Sousa", "Tiago Reis");
		assertShows(open(marta, "/listOrganica.do2"), "Urbanismo");
		String filhas = open(marta, "/listOrganicaWithColaboradores.do2?node=23001");
		assertShows(filhas, "Licenciamento", "Marta Sousa", "Tiago Reis");
		// Group "Fiscais" holds only Tiago (collaborator 23002, version 1), so the group's node
		// lists him and not Marta.
		Processos.sql("INSERT INTO GRUPO (ID, TITULO) VALUES (23060, 'Fiscais')");
		Processos.sql("INSERT INTO GRUPOCOLABORADOR (GRUPO_ID, COLABORADOR_NUM, COLABORADOR_VER) VALUES (23060, 23002, 1)");
		assertShows(open(marta, "/listGrupos.do2"), "Fiscais");
		String fiscais = open(marta, "/listGrupos.do2?node=23060");
		assertShows(fiscais, "Tiago Reis");
		assertFalse(fiscais, fiscais.contains("Marta Sousa"));
	}

	@Test
	public void theUsersOfAWorkflowRoleAreListed() throws Exception {
		// A one-element array lets the anonymous WorkflowWork hand the created role name back,
		// since a local variable could not be assigned from inside it.
		final String[] role = new String[1];
		Processos.workflow("marta23", new Processos.WorkflowWork() {
			public void run(IWorkflowService service) throws Exception {
				role[0] = AssignUtil.getInstance().createRole(new HashSet<String>(Arrays.asList("marta23", "tiago23")));
			}
		});
		// The role created for both logins must list each with login and full name.
		assertShows(open(marta, "/listarUsersRole.do2?role=" + role[0]), "marta23 Marta Sousa", "tiago23 Tiago Reis");
	}
}
