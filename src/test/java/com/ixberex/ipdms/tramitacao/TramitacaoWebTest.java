/*
 * Drives task handling in the running web app through its Struts pages as the ana21 login, with a
 * separate rui21 session wherever a handover must be seen from the receiving side. Each test
 * starts its own processes from the Tramite fixture. Results are checked in three ways: page text
 * or redirect location, the workflow engine's open tasks through Tramite.tasks, and rows read by
 * JDBC. Forms guarded by a transaction token go through post(), which copies the token from the
 * page the form came from, so that page must be fetched first. conhecimento() and distribuir()
 * chain these posts for the common answer-then-hand-on steps.
 */
package com.ixberex.ipdms.tramitacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.services.entity.IEtapaService;
import com.ixberex.ipdms.services.entity.IProcessoService;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaDTO;
import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.activiti.engine.task.Task;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

/**
 * Handling the tasks of a process through the web application's pages: Ana
 * starts a process and handles its first task; Rui is her colleague.
 */
public class TramitacaoWebTest {

	/**
	 * Captures the value of the Struts transaction token from its hidden input. It expects the
	 * name attribute before value, both in double quotes.
	 */
	private static final Pattern TOKEN = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]+)\"");

	private static Browser ana;

	@BeforeClass
	public static void signIn() throws Exception {
		Tramite.insert();
		ana = new Browser();
		ana.login("ana21", "segredo");
	}

	/**
	 * Any status other than 200 fails the test, with the page's description as the message.
	 */
	private static Browser.Page get(Browser browser, String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	/** A form of the page posted with its transaction token, then these names and values. */
	private static Browser.Page post(Browser browser, Browser.Page form, String path, String... namesAndValues) throws Exception {
		// The token must be found in the page the form was served in; otherwise the test fails and
		// shows that page's body.
		Matcher token = TOKEN.matcher(form.body());
		assertTrue(form.body(), token.find());
		// The pairs are copied into an ArrayList because the list from Arrays.asList is fixed-size
		// and cannot take the token pair.
		List<String> values = new ArrayList<String>(Arrays.asList(namesAndValues));
		// The token pair always goes last, after the caller's names and values.
		values.add("org.apache.struts.taglib.html.TOKEN");
		values.add(token.group(1));
		return browser.post(path, values.toArray(new String[values.size()]));
	}

	/**
	 * Opens a task page by its notification id, with the worklist as referer.
	 */
	private static Browser.Page task(String nid) throws Exception {
		return get(ana, "/notification.do2?nid=" + nid + "&referer=/worklist.do2");
	}

	@Test
	public void theWorklistShowsTheTasksOfAStageOrOfAProcessType() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		// The same task must appear under a search by stage, a search by process type, and a
		// search by both together.
		String porEtapa = get(ana, "/worklist.do2?method=search&por_etapa=1&etapaId=" + Tramite.INSTRUIR).body();
		assertTrue(porEtapa, porEtapa.contains("nid=" + nid));
		String porProcesso = get(ana, "/worklist.do2?method=search&por_processo=1&processType=tramite21&tipo=" + Tramite.PROCESSO).body();
		assertTrue(porProcesso, porProcesso.contains("nid=" + nid));
		String daEtapa = get(ana, "/worklist.do2?method=search&etapaId=" + Tramite.INSTRUIR + "&processType=tramite21&tipo="
				+ Tramite.PROCESSO).body();
		assertTrue(daEtapa, daEtapa.contains("nid=" + nid));
		assertTrue(get(ana, "/worklist.do2").text().contains("Por etapa"));
	}

	@Test
	public void myProcessesAreMyWorklistAPageAtATime() throws Exception {
		int numero = Tramite.start();
		String mine = get(ana, "/listMyProcesses.do2").body();
		// Rows of the list are marked by rowSelected_ followed by the task's nid.
		assertTrue(mine, mine.contains("rowSelected_" + Tramite.nid(numero)));
	}

	/**
	 * The list's link to the first of Ana's two newest tasks hands on the page's tasks from it on:
	 * answered with "Submeter e continuar", the next task of the list is opened.
	 */
	@Test
	public void aTaskOpenedFromMyProcessesIsAnsweredAndTheNextOneOpened() throws Exception {
		// first is started before second. The list's first link must lead to second's task, and
		// first's task is the one expected to open next.
		int first = Tramite.start(), second = Tramite.start();
		String nid = Tramite.nid(second), next = Tramite.nid(first);
		// Takes the first link in a table cell whose href contains nid=.
		String link = Jsoup.parse(get(ana, "/listMyProcesses.do2").body()).select("td a[href*=nid=]").first().attr("href");
		// The trailing & ensures the nid is not just the prefix of a longer one; for example, nid
		// 12 must not match a link to 123.
		assertTrue(link, link.contains("nid=" + nid + "&"));
		// The href carries the /ipdms prefix, which is stripped because every other path here is
		// given without it.
		Browser.Page task = get(ana, link.substring("/ipdms".length()));
		assertTrue(task.text(), task.text().contains("Submeter e continuar"));
		Document form = Jsoup.parse(task.body());
		// submeterContinuar sends back the task form's hidden nextNotifications and currentPage
		// values along with the answer "nao".
		Browser.Page conhecimento = post(ana, task, "/notification.do2", "method", "submeterContinuar", "nid", nid,
				"respondAttributeValue(RESULT)", "nao", "servicoO", String.valueOf(second), "nextNotifications",
				form.select("input[name=nextNotifications]").val(), "currentPage", form.select("input[name=currentPage]").val());
		// An empty colleagues value gives the knowledge to no one.
		Browser.Page answered = conhecimento(conhecimento, "/distribuicao.do2", "", "servicoO", String.valueOf(second));
		// Answering and giving knowledge end with a redirect to first's task.
		assertTrue(answered.toString(), answered.location.endsWith("/notification.do2?nid=" + next));
		assertTrue(Tramite.tasks(second).isEmpty());
		assertTrue(get(ana, "/notification.do2?nid=" + next).text().contains("Submeter e continuar"));
	}

	/** The knowledge of the end of a process, given with the last answer to some colleagues. */
	private static Browser.Page conhecimento(Browser.Page page, String path, String colaboradores, String... more)
			throws Exception {
		// The page must be the knowledge form; any other text means the flow took another branch.
		assertTrue(page.text(), page.text().contains("Dar conhecimento"));
		// Every knowledge list except the colleagues is sent empty, with a fixed note. more
		// appends the fields that depend on the page, such as process ids.
		List<String> values = new ArrayList<String>(Arrays.asList("method", "conhecimentoFinal", "idColaboradoresConhecimento",
				colaboradores, "idColaboradoresDNConhecimento", "", "idOrganicasConhecimento", "", "idFuncoesConhecimento", "",
				"idGruposConhecimento", "", "observacoesConhecimento", "Para conhecimento"));
		values.addAll(Arrays.asList(more));
		return post(ana, page, path, values.toArray(new String[values.size()]));
	}

	@Test
	public void aTaskAnsweredToTheEndIsMadeKnownAndClosesTheProcess() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		Browser.Page task = task(nid);
		assertTrue(task.text(), task.text().contains("Licença de obras"));
		// Answering "nao" leads to the knowledge form instead of ending right away.
		Browser.Page conhecimento = post(ana, task, "/notification.do2", "method", "submeter", "nid", nid,
				"respondAttributeValue(RESULT)", "nao", "servicoO", String.valueOf(numero));
		// Knowledge goes to rui21, and a row naming that colleague is checked below.
		Browser.Page answered = conhecimento(conhecimento, "/distribuicao.do2", String.valueOf(Tramite.RUI), "servicoO",
				String.valueOf(numero));
		// A 302 redirect to the worklist marks the end of the flow.
		assertEquals(answered.toString(), 302, answered.status);
		assertTrue(answered.location, answered.location.endsWith("/worklist.do2"));
		assertTrue(Tramite.tasks(numero).isEmpty());
		// The answer is logged in SOLOG under the task's nid, which is turned into an Integer for
		// the query.
		assertEquals("nao", WebApp.jdbc().queryForObject("SELECT RESULT FROM SOLOG WHERE NID = ?", new Object[] { Integer.valueOf(nid) },
				String.class));
		assertEquals(Tramite.RUI, WebApp.jdbc().queryForInt("SELECT COLABORADORRECEPTOR_NUM FROM SOCONHECIMENTO WHERE SERVICOONLINE_NUM = ?",
				new Object[] { numero }));
	}

	@Test
	public void theInformationOfATaskIsSavedWithItAndItsPreviousTaskIsItself() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		Browser.Page task = task(nid);
		// The task form must include the parecer21 field that the save below fills.
		assertTrue(task.body(), task.body().contains("name=\"parecer21\""));
		// gravarInformacao saves without answering, and the page comes back showing the saved
		// value.
		Browser.Page saved = post(ana, task, "/notification.do2", "method", "gravarInformacao", "nid", nid, "parecer21",
				"Conforme o PDM");
		assertTrue(saved.body(), saved.body().contains("value=\"Conforme o PDM\""));
		// The value is reached through its field instance, the form instance, and the SOLOG row of
		// this nid. queryForObject fails unless exactly one row matches.
		assertEquals("Conforme o PDM", WebApp.jdbc().queryForObject("SELECT V.VALUE_ FROM GENERICFIELDINSTANCE V"
				+ " JOIN DYNAMICFORMINSTANCE F ON V.FORMINSTANCE_ID = F.ID JOIN SOLOG L ON F.SOLOG_ID = L.ID WHERE L.NID = ?",
				new Object[] { Integer.valueOf(nid) }, String.class));
		// tarefaAnterior redirects to the same nid, with clear=no added.
		Browser.Page previous = post(ana, saved, "/notification.do2", "method", "tarefaAnterior", "nid", nid);
		assertTrue(previous.toString(), previous.location.endsWith("/notification.do2?clear=no&nid=" + nid));
	}

	/**
	 * Ana answers the first task "sim" and gives the next one (despachar) to a colleague by name,
	 * making the stage known to whom a knowledge colleague names.
	 */
	private static Browser.Page distribuir(int numero, int colleague, String conhecimento) throws Exception {
		// Answering "sim" leads to the distribution page for the despachar step, whose token the
		// second post then uses.
		String nid = Tramite.nid(numero);
		Browser.Page distribuicao = post(ana, task(nid), "/notification.do2", "method", "submeter", "nid", nid,
				"respondAttributeValue(RESULT)", "sim", "servicoO", String.valueOf(numero));
		assertTrue(distribuicao.text(), distribuicao.text().contains("Distribuir: Despachar"));
		// distribuirNome hands despachar21 to the one colleague id given. Only the knowledge
		// colleagues can vary; the other knowledge lists are sent empty.
		return post(ana, distribuicao, "/distribuicao.do2", "method", "distribuirNome", "activityName", "despachar21",
				"servicoO", String.valueOf(numero), "colaboradores", String.valueOf(colleague), "idColaboradoresConhecimento",
				conhecimento, "idColaboradoresDNConhecimento", "", "idOrganicasConhecimento", "", "idFuncoesConhecimento", "",
				"idGruposConhecimento", "", "observacoesConhecimento", "Para conhecimento");
	}

	@Test
	public void theNextTaskGoesToTheColleaguesItIsDistributedTo() throws Exception {
		int numero = Tramite.start();
		Browser.Page answered = distribuir(numero, Tramite.RUI, "");
		assertEquals(answered.toString(), 302, answered.status);
		// get(0) assumes at least one open task; after distribution it must be despachar21.
		Task next = Tramite.tasks(numero).get(0);
		assertEquals("despachar21", next.getTaskDefinitionKey());
		// A second Browser keeps its own session, so the colleague's view is separate from the
		// shared one.
		Browser rui = new Browser();
		rui.login("rui21", "segredo");
		String worklist = get(rui, "/listMyProcesses.do2").body();
		// The colleague's list is matched on the engine task's id after rowSelected_.
		assertTrue(worklist, worklist.contains("rowSelected_" + next.getId()));
	}

	@Test
	public void theActorsOfTheNextActivityArePickedBeforeTheTaskIsAnswered() throws Exception {
		int numero = Tramite.start();
		// The next task is handed back to ana21 so this session can answer it.
		distribuir(numero, Tramite.ANA, "");
		// The nid is looked up by task key, because the process has moved past its first task.
		String nid = Tramite.nid(numero, "despachar21");
		// Fetched without the 200 check because the page redirects. The business key is the
		// process number followed by :1.
		Browser.Page current = ana.get("/currentNotification.do2?processId=" + numero + ":1&processType=tramite21");
		assertTrue(current.toString(), current.location.contains("/notification.do2?nid=" + nid));
		Browser.Page assign = task(nid);
		assertTrue(assign.text(), assign.text().contains("Atribuir: Arquivar"));
		// roles names the assignee of arquivar21, chosen while answering the despachar task; the
		// engine's next task must carry it.
		Browser.Page answered = post(ana, assign, "/assignActivity.do2", "method", "process", "nid", nid, "activityName",
				"arquivar21", "roles", "RUI21");
		assertEquals(answered.toString(), 302, answered.status);
		Task arquivar = Tramite.tasks(numero).get(0);
		assertEquals("arquivar21", arquivar.getTaskDefinitionKey());
		assertEquals("RUI21", arquivar.getAssignee());
	}

	@Test
	public void aDistributionToNoOneIsRefused() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		// The first answer is posted, but the distribution below names no colleague.
		Browser.Page distribuicao = post(ana, task(nid), "/notification.do2", "method", "submeter", "nid", nid,
				"respondAttributeValue(RESULT)", "sim", "servicoO", String.valueOf(numero));
		Browser.Page refused = post(ana, distribuicao, "/distribuicao.do2", "method", "distribuir", "activityName",
				"despachar21", "servicoO", String.valueOf(numero));
		assertTrue(refused.text(), refused.text().contains("Escolha pelo menos um destinatário"));
		// The first task is still open, so a refused distribution leaves the earlier answer
		// unapplied.
		assertEquals("instruir21", Tramite.tasks(numero).get(0).getTaskDefinitionKey());
	}

	@Test
	public void tasksOfOneStageAreAnsweredTogether() throws Exception {
		int first = Tramite.start(), second = Tramite.start();
		// Several tasks are named in one parameter as comma-separated nids.
		String nids = Tramite.nid(first) + "," + Tramite.nid(second);
		// Selecting both rows redirects to the multiple-task page. These posts take no token.
		Browser.Page compiled = ana.post("/compileProcessesToMultipleNotification.do2", "rowSelected_"
				+ Tramite.nid(first), "checked", "rowSelected_" + Tramite.nid(second), "checked");
		assertTrue(compiled.toString(), compiled.location.contains("/multipleNotification.do2?nids="));
		Browser.Page multiple = get(ana, "/multipleNotification.do2?nids=" + nids);
		assertTrue(multiple.text(), multiple.text().contains("Responder a várias tarefas: Instruir"));
		// soIds lists the two process numbers, separated by commas, alongside their nids.
		Browser.Page conhecimento = post(ana, multiple, "/multipleNotification.do2", "method", "submeter", "nids", nids,
				"respondAttributeValue(RESULT)", "nao", "soIds", first + "," + second);
		// Knowledge is then given through the multiple-task variant of the distribution page.
		Browser.Page answered = conhecimento(conhecimento, "/multipleDistribuicao.do2", "", "soIds", first + "," + second);
		assertEquals(answered.toString(), 302, answered.status);
		assertTrue(Tramite.tasks(first).isEmpty());
		assertTrue(Tramite.tasks(second).isEmpty());
	}

	@Test
	public void tasksOfDifferentStagesAreNotAnsweredTogether() throws Exception {
		int first = Tramite.start(), second = Tramite.start();
		// Moving second on to despachar21 puts the two selected tasks at different stages.
		distribuir(second, Tramite.ANA, "");
		Browser.Page refused = ana.post("/compileProcessesToMultipleNotification.do2", "rowSelected_" + Tramite.nid(first),
				"checked", "rowSelected_" + Tramite.nid(second, "despachar21"), "checked");
		assertTrue(refused.text(), refused.text().contains("As tarefas escolhidas estão em etapas diferentes"));
	}

	@Test
	public void aTaskTakenInChargeGoesToTheColleagueWhoGivesItBack() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		// The task page is loaded first; its result is not checked.
		task(nid);
		Browser.Page encarregar = get(ana, "/delegarEncarregar.do2?nid=" + nid + "&funcao=encarregar");
		assertTrue(encarregar.text(), encarregar.text().contains("Encarregar: Instruir"));
		// encarregar hands the task to rui21, whose login appears below in upper case as the
		// engine assignee.
		post(ana, encarregar, "/delegarEncarregar.do2", "method", "encarregar", "nid", nid, "colaborador",
				String.valueOf(Tramite.RUI));
		assertEquals("RUI21", Tramite.tasks(numero).get(0).getAssignee());
		Browser rui = new Browser();
		rui.login("rui21", "segredo");
		Browser.Page charged = get(rui, "/notification.do2?nid=" + nid + "&referer=/worklist.do2");
		assertTrue(charged.text(), charged.text().contains("Encarregado por ana21"));
		// The give-back link is taken from the HTML, where & appears as &amp;. It is unescaped and
		// stripped of /ipdms before being followed.
		Matcher devolver = Pattern.compile("href=\"([^\"]*method=devolver[^\"]*)\"").matcher(charged.body());
		assertTrue(charged.body(), devolver.find());
		rui.get(devolver.group(1).replace("&amp;", "&").replace("/ipdms", ""));
		// Giving the task back assigns it to ana21 again.
		assertEquals("ANA21", Tramite.tasks(numero).get(0).getAssignee());
	}

	@Test
	public void tasksAreDelegatedTogether() throws Exception {
		int first = Tramite.start(), second = Tramite.start();
		String nids = Tramite.nid(first) + "," + Tramite.nid(second);
		get(ana, "/multipleNotification.do2?nids=" + nids);
		Browser.Page delegar = get(ana, "/multipleDelegarEncarregar.do2?nids=" + nids + "&soIds=" + first + "," + second);
		Browser.Page delegated = post(ana, delegar, "/multipleDelegarEncarregar.do2", "method", "delegar", "nids", nids,
				"colaborador", String.valueOf(Tramite.RUI));
		assertTrue(delegar.text(), delegar.text().contains("Delegar: Instruir"));
		// Delegating several tasks at once redirects to the homepage, not to the worklist.
		assertTrue(delegated.toString(), delegated.location.endsWith("/homepage.do2"));
		assertEquals("RUI21", Tramite.tasks(first).get(0).getAssignee());
		assertEquals("RUI21", Tramite.tasks(second).get(0).getAssignee());
	}

	/**
	 * Asks the engine for the process instance whose business key is the number followed by :1.
	 * singleResult returns null if none matches, which then fails with a NullPointerException.
	 */
	private static boolean suspended(int numero) throws Exception {
		return ((org.activiti.engine.RuntimeService) WebApp.bean("runtimeService")).createProcessInstanceQuery()
				.processInstanceBusinessKey(numero + ":1").singleResult().isSuspended();
	}

	/**
	 * Reads the reason logged in COMENTARIO for a process number and movement type id.
	 * queryForObject fails unless exactly one row matches.
	 */
	private static String motivo(int numero, int movimento) throws Exception {
		return (String) WebApp.jdbc().queryForObject("SELECT COMENTARIO FROM SOLOG WHERE NUMEROCONTEUDO = ? AND TIPOMOVIMENTO_ID = ?",
				new Object[] { numero, movimento }, String.class);
	}

	@Test
	public void processesArePutOnHoldWithTheirReason() throws Exception {
		int numero = Tramite.start(), first = Tramite.start(), second = Tramite.start();
		// Putting one process on hold is a plain post with no token and ends in a redirect.
		Browser.Page held = ana.post("/aguardar.do2", "servicoONr", String.valueOf(numero), "motivo", "Falta a planta");
		assertEquals(held.toString(), 302, held.status);
		assertTrue(suspended(numero));
		assertEquals("Falta a planta", motivo(numero, 9));
		// The multiple form takes the process numbers comma-separated in soIds and one reason for
		// all.
		ana.post("/multipleAguardar.do2", "soIds", first + "," + second, "motivo", "Parecer externo");
		assertTrue(suspended(first) && suspended(second));
	}

	@Test
	public void processesAreClosedOrSuspendedWithTheirReason() throws Exception {
		int closed = Tramite.start(), suspended = Tramite.start(), first = Tramite.start(), second = Tramite.start();
		// Closing leaves no open task, and the reason is logged under movement type 3.
		ana.post("/encerrarSuspender.do2", "servicoONr", String.valueOf(closed), "opcao", "encerrar", "motivo",
				"Desistiu", "urlanterior", "/worklist.do2");
		assertTrue(Tramite.tasks(closed).isEmpty());
		assertEquals("Desistiu", motivo(closed, 3));
		// Suspending keeps the process but suspends its instance in the engine, and the reason is
		// logged under movement type 4.
		ana.post("/encerrarSuspender.do2", "servicoONr", String.valueOf(suspended), "opcao", "suspender", "motivo",
				"Em tribunal", "urlanterior", "/worklist.do2");
		assertTrue(suspended(suspended));
		assertEquals("Em tribunal", motivo(suspended, 4));
		// Closing several processes at once redirects to the homepage.
		Browser.Page both = ana.post("/multipleEncerrarSuspender.do2", "soIds", first + "," + second, "opcao",
				"encerrar", "motivo", "Duplicados");
		assertTrue(both.toString(), both.location.endsWith("/homepage.do2"));
		assertTrue(Tramite.tasks(first).isEmpty() && Tramite.tasks(second).isEmpty());
	}

	@Test
	public void aChildProcessIsAskedOfItsVariantsLinkUnderItsParent() throws Exception {
		int numero = Tramite.start();
		// processo carries the variant number for the child.
		String path = "/criarProcessoFilho.do2?numero=" + numero + "&processo=" + Tramite.VARIANTE;
		assertTrue(get(ana, path + "&method=prepare").text().contains("Processo filho de "));
		// closeCurrent=false is required; without it the next test is refused. The redirect opens
		// the variant's record with the parent's number.
		Browser.Page child = ana.get(path + "&closeCurrent=false");
		assertTrue(child.toString(), child.location.contains("/displayServicoOnline.do2?tipo=" + Tramite.VARIANTE + "&parent=" + numero));
		// The variants offered for the OBR21 unit, found by its SIGLA, must include the fixture's
		// variant.
		String variantes = get(ana, "/criarProcessoFilho.do2?method=updateTiposProcesso&idOrganica="
				+ WebApp.jdbc().queryForLong("SELECT ID FROM ORGANICA WHERE SIGLA = 'OBR21'")).body();
		assertTrue(variantes, variantes.contains("Licença de obras"));
	}

	@Test
	public void aChildProcessWithoutSayingWhetherTheCurrentIsClosedIsRefused() throws Exception {
		int numero = Tramite.start();
		String refused = get(ana, "/criarProcessoFilho.do2?numero=" + numero + "&processo=" + Tramite.VARIANTE).text();
		assertTrue(refused, refused.contains("Indique se o processo actual deve ser encerrado"));
	}

	@Test
	public void aSubProcessTakesTheDocumentsChosenAndStartsItsWorkflowUnderItsParent() throws Exception {
		int numero = Tramite.start();
		// The document's content number followed by :1 is the id the pages take.
		String documento = WebApp.jdbc().queryForInt("SELECT NUMEROCONTEUDO FROM DOCUMENTO WHERE SERVICOONLINE_NUM = ?",
				new Object[] { numero }) + ":1";
		String query = "numero=" + numero + "&etapa=" + Tramite.INSTRUIR;
		Browser.Page documentos = get(ana, "/lancaSubprocesso.do2?method=prepare&" + query);
		assertTrue(documentos.text(), documentos.text().contains("requerimento.txt"));
		Browser.Page escolhe = get(ana, "/lancaSubprocesso.do2?method=getDocs&id=" + documento + "&" + query);
		assertTrue(escolhe.body(), escolhe.body().contains("value=\"" + documento + "\""));
		for (int i = 0; i < 2; i++) {
			// Launching twice makes two sub-processes from the same document.
			Browser.Page lancado = get(ana, "/escolheSubprocesso.do2?method=criaSubProcessDoc&documentosSub=" + documento
					+ "&variante=" + Tramite.VARIANTE + "&" + query);
			assertTrue(lancado.text(), lancado.text().contains("Subprocesso lançado"));
		}
		String etapas = get(ana, "/listEtapasSubProcesso.do2?historicoSimple=true&numeroConteudo=" + numero).text();
		assertTrue(etapas, etapas.contains("Instruir") && etapas.contains("Licença de obras"));
		// Sub-processes are found through PROCESSOPAI_NUM pointing at the parent.
		List<?> subs = WebApp.jdbc().queryForList("SELECT NUMEROCONTEUDO FROM SERVICOONLINE WHERE PROCESSOPAI_NUM = ?",
				new Object[] { numero }, Integer.class);
		assertEquals(2, subs.size());
		for (Object sub : subs) {
			// Each sub-process starts its own workflow at instruir21 and has exactly one document
			// row of its own.
			assertEquals("instruir21", Tramite.tasks((Integer) sub).get(0).getTaskDefinitionKey());
			assertEquals(1, WebApp.jdbc().queryForInt("SELECT COUNT(*) FROM DOCUMENTOSUBPROCESSO WHERE NUMEROSERVICO = ?",
					new Object[] { sub }));
			assertTrue(etapas, etapas.contains("Subprocesso " + sub + " "));
		}
	}

	@Test
	public void aProcessIsLinkedToAnotherAndItsPriorityRaised() throws Exception {
		int numero = Tramite.start(), pai = Tramite.start();
		// Linking sets pai as numero's parent in PROCESSOPAI_NUM, the same column that
		// sub-processes use.
		Browser.Page linked = ana.post("/associarProcessos.do2", "numero", String.valueOf(numero), "idServicoOnline",
				String.valueOf(pai), "processo", String.valueOf(Tramite.VARIANTE), "idOrganica",
				String.valueOf(WebApp.jdbc().queryForLong("SELECT ID FROM ORGANICA WHERE SIGLA = 'OBR21'")));
		assertTrue(linked.text(), linked.text().contains("Associado a"));
		assertEquals(pai, WebApp.jdbc().queryForInt("SELECT PROCESSOPAI_NUM FROM SERVICOONLINE WHERE NUMEROCONTEUDO = ?",
				new Object[] { numero }));
		String priority = get(ana, "/servicoOnlinePriority.do2?method=increase&numero=" + numero).text();
		// The priority page only has to return some text.
		assertTrue(priority, priority.length() > 0);
	}

	@Test
	public void theGraphOfAProcessShowsWhereItIs() throws Exception {
		int numero = Tramite.start();
		String graph = get(ana, "/processImage.do2?numero=" + numero).text();
		assertTrue(graph, graph.contains("Etapa actual: instruir21"));
		Browser.Page image = get(ana, "/loadProcessImage.do2?numero=" + numero);
		// Both images must be served with an image content type and a non-empty body.
		assertTrue(image.contentType, image.contentType.startsWith("image/") && image.bytes.length > 0);
		Browser.Page definition = get(ana, "/loadProcessDefinitionImage.do2?codigoWorkflow=tramite21");
		assertTrue(definition.contentType, definition.contentType.startsWith("image/") && definition.bytes.length > 0);
	}

	/** The process designer's client of a service that the program serves over HttpInvoker. */
	private static <T> T designer(String service, Class<T> type) throws Exception {
		// Built by hand, so afterPropertiesSet must run before getObject, or no proxy is created.
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl(WebApp.url("/remoting/" + service));
		proxy.setServiceInterface(type);
		proxy.afterPropertiesSet();
		return type.cast(proxy.getObject());
	}

	/**
	 * The process designer, over HttpInvoker: a stage, a new type with it and its variant, then
	 * its archive with the designer's graph (gpd.xml); the graph of a process of it places its task.
	 */
	@Test
	public void theGraphOfAProcessOfTheDesignersArchiveShowsItsNodes() throws Exception {
		// Role 21044 is inserted directly, so the new process can name it as its principal role.
		WebApp.jdbc().update("INSERT INTO ENTIDADEROLE (ID, SIGLA, DESCRICAO) VALUES (21044, 'REQ21', 'Requerente')");
		EtapaDTO analisar = new EtapaDTO();
		analisar.setTitulo("Analisar");
		analisar.setWorkflowActivity("analisar21");
		analisar.setDistribuivel(false);
		VarianteDTO variante = new VarianteDTO();
		variante.setTitulo("Licença de ruído");
		variante.setSigla("RUI21");
		variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
		variante.setLancaWorkflow(true);
		variante.setVisivelExterior(false);
		ProcessoDTO processo = new ProcessoDTO();
		processo.setTitulo("Ruído");
		processo.setCodigoWorkflow("ruido21");
		processo.setPermissao("NIVEL1");
		processo.setOrganicaPrincipal(new OrganicaDTO());
		processo.getOrganicaPrincipal().setId(WebApp.jdbc().queryForLong("SELECT ID FROM ORGANICA WHERE SIGLA = 'OBR21'"));
		processo.setRolePrincipal(new EntidadeRoleDTO());
		processo.getRolePrincipal().setId(21044L);
		// The stage is created first through its own remote service, and the returned DTO is put
		// in the process.
		processo.setEtapas(new EtapaDTO[] { designer("etapaDTOService.do2", IEtapaService.class).createDTO(analisar) });
		processo.setVariantes(new VarianteDTO[] { variante });
		IProcessoService processos = designer("processoCRUDService.do2", IProcessoService.class);
		ProcessoDTO created = processos.createDTO(processo);
		// The stage is taken back from the created process, so the first-task flag and the
		// transition are set on the stored stage's DTO.
		analisar = created.getEtapas()[0];
		analisar.setFirstProcessTask(true);
		// With no destination set, the transition leads to the end state, as the XML conversion
		// writes it.
		TransicaoDTO feito = new TransicaoDTO();
		feito.setTransicao("feito");
		analisar.setTransicoes(new TransicaoDTO[] { feito });
		// The designer's graph places nodes by name, with analisar21 at x 40, y 110. The image
		// page must report those coordinates for the current task.
		created.setGraphicalRepresentation(("<root-container name='ruido21' width='300' height='300'>"
				+ "<node name='start' x='40' y='20' width='140' height='40'><edge/></node>"
				+ "<node name='analisar21' x='40' y='110' width='140' height='40'><edge/></node>"
				+ "<node name='end' x='40' y='220' width='140' height='40'/></root-container>").getBytes("UTF-8"));
		// Deploying writes the workflow definition, so a process of the new variant can be started
		// below.
		processos.deployProcessIntoWorkflow(created);

		int numero = Tramite.start(created.getVariantes()[0].getNumeroConteudo());
		String graph = get(ana, "/processImage.do2?numero=" + numero).text();
		assertTrue(graph, graph.contains("Etapa actual: analisar21 (40, 110)"));
	}

	@Test
	public void theStagesAndTheHistoryOfAProcessShowItsAnsweredTasks() throws Exception {
		int numero = Tramite.start();
		// Handing on to rui21 makes instruir answered with "sim", which the stages and history
		// pages must then show.
		distribuir(numero, Tramite.RUI, "");
		String etapas = get(ana, "/mostrarEtapas.do2?numero=" + numero).text();
		assertTrue(etapas, etapas.contains("Instruir") && etapas.contains("requerimento.txt"));
		String historico = get(ana, "/verHistoricoProcesso.do2?numconteudo=" + numero).text();
		assertTrue(historico, historico.contains("Instruir") && historico.contains("sim"));
		String porTipo = get(ana, "/listarEtapasProcesso.do2?tipo=" + Tramite.PROCESSO).text();
		assertTrue(porTipo, porTipo.contains("Despachar"));
		String opcoes = get(ana, "/listarTodasEtapasPorProcesso.do2?tipoProcesso=" + Tramite.PROCESSO).body();
		assertTrue(opcoes, opcoes.contains("Arquivar"));
		get(ana, "/listEtapasSubProcesso.do2?numeroConteudo=" + numero);
	}

	@Test
	public void theDaysInTheSystemOfAProcessFilledLastYearCountTheYearBetween() throws Exception {
		int numero = Tramite.start();
		Calendar preenchido = Calendar.getInstance();
		// The fill date is moved back 400 days, so the count must run across the turn of the year
		// and come out as 400.
		preenchido.add(Calendar.DAY_OF_YEAR, -400);
		WebApp.jdbc().update("UPDATE SERVICOONLINE SET DATAPREENCHIMENTO = ? WHERE NUMEROCONTEUDO = ?",
				new Object[] { new Timestamp(preenchido.getTimeInMillis()), numero });
		String etapas = get(ana, "/mostrarEtapas.do2?numero=" + numero).text();
		assertTrue(etapas, etapas.contains("400 dias no sistema"));
	}

	@Test
	public void knowledgeGivenIsListedAndTaken() throws Exception {
		int numero = Tramite.start();
		// ana21 keeps despachar, while rui21 is named to receive knowledge of the stage.
		distribuir(numero, Tramite.ANA, String.valueOf(Tramite.RUI));
		Browser rui = new Browser();
		rui.login("rui21", "segredo");
		String conhecimento = get(rui, "/listMyProcessesConhec.do2").text();
		assertTrue(conhecimento, conhecimento.contains("Para conhecimento"));
		assertTrue(get(rui, "/listarConheciProcessos.do2").text().contains("Licença"));
		assertTrue(get(rui, "/listarProcessosAConhec.do2?nrconteudo=" + Tramite.PROCESSO).text().contains("por tomar"));
		// The knowledge row is looked up by process number, which assumes a single row for this
		// process.
		int id = WebApp.jdbc().queryForInt("SELECT ID FROM SOCONHECIMENTO WHERE SERVICOONLINE_NUM = ?", new Object[] { numero });
		assertTrue(get(rui, "/darConhecimento.do2?id=" + id).text().contains("Dar conhecimento"));
		// Taking knowledge is a plain post with no token; afterwards the row's TOMADACONHECIMENTO
		// must be true.
		rui.post("/darConhecimentoProcesso.do2", "id", String.valueOf(id), "urlAnterior", "/listMyProcessesConhec.do2");
		assertEquals(Boolean.TRUE, WebApp.jdbc().queryForObject("SELECT TOMADACONHECIMENTO FROM SOCONHECIMENTO WHERE ID = ?",
				new Object[] { id }, Boolean.class));
	}

	@Test
	public void theUsersOfTheUnitsIHeadAreMyDependents() throws Exception {
		assertTrue(get(ana, "/listarUtilizadoresDependentes.do2").text().contains("rui21"));
		// Naming rui21 in the selected parameter must mark that entry as selected in the returned
		// markup.
		assertTrue(get(ana, "/loadColaboradoresDependentes.do2?selected=rui21").body().contains("selected"));
	}
}
