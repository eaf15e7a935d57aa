package com.ixberex.ipdms.tramitacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.activiti.engine.task.Task;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Handling the tasks of a process through the web application's pages (jobs 4.1 to 4.15): Ana
 * starts a process and handles its first task; Rui is her colleague.
 */
public class TramitacaoWebTest {

	private static final Pattern TOKEN = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]+)\"");

	private static Browser ana;

	@BeforeClass
	public static void signIn() throws Exception {
		Tramite.insert();
		ana = new Browser();
		ana.login("ana21", "segredo");
	}

	private static Browser.Page get(Browser browser, String path) throws Exception {
		Browser.Page page = browser.get(path);
		assertEquals(page.toString(), 200, page.status);
		return page;
	}

	/** A form of the page posted with its transaction token, then these names and values. */
	private static Browser.Page post(Browser browser, Browser.Page form, String path, String... namesAndValues) throws Exception {
		Matcher token = TOKEN.matcher(form.body());
		assertTrue(form.body(), token.find());
		List<String> values = new ArrayList<String>(Arrays.asList(namesAndValues));
		values.add("org.apache.struts.taglib.html.TOKEN");
		values.add(token.group(1));
		return settled(browser.post(path, values.toArray(new String[values.size()])));
	}

	/**
	 * A page is sent (forwards and redirects commit the answer) before the transaction of its
	 * request commits (the filter commits after the chain): a moment for it before the test reads
	 * what the request wrote.
	 */
	static Browser.Page settled(Browser.Page page) throws InterruptedException {
		Thread.sleep(500);
		return page;
	}

	private static Browser.Page task(String nid) throws Exception {
		return get(ana, "/notification.do2?nid=" + nid + "&referer=/worklist.do2");
	}

	@Test
	public void theWorklistShowsTheTasksOfAStageOrOfAProcessType() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		String porEtapa = get(ana, "/worklist.do2?method=search&por_etapa=1&etapaId=" + Tramite.INSTRUIR).body();
		assertTrue(porEtapa, porEtapa.contains("nid=" + nid));
		String porProcesso = get(ana, "/worklist.do2?method=search&por_processo=1&processType=tramite21&tipo=" + Tramite.PROCESSO).body();
		assertTrue(porProcesso, porProcesso.contains("nid=" + nid));
		assertTrue(get(ana, "/worklist.do2").text().contains("Por etapa"));
	}

	@Test
	public void myProcessesAreMyWorklistAPageAtATime() throws Exception {
		int numero = Tramite.start();
		String mine = get(ana, "/listMyProcesses.do2").body();
		assertTrue(mine, mine.contains("rowSelected_" + Tramite.nid(numero)));
	}

	@Test
	public void aTaskAnsweredToTheEndClosesTheProcess() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		Browser.Page task = task(nid);
		assertTrue(task.text(), task.text().contains("Licença de obras"));
		Browser.Page answered = post(ana, task, "/notification.do2", "method", "submeter", "nid", nid,
				"respondAttributeValue(RESULT)", "nao");
		assertEquals(answered.toString(), 302, answered.status);
		assertTrue(answered.location, answered.location.endsWith("/worklist.do2"));
		assertTrue(Tramite.tasks(numero).isEmpty());
		assertEquals("nao", WebApp.jdbc().queryForObject("SELECT RESULT FROM SOLOG WHERE NID = ?", new Object[] { Integer.valueOf(nid) },
				String.class));
	}

	@Test
	public void theInformationOfATaskIsSavedWithItAndItsPreviousTaskIsItself() throws Exception {
		int numero = Tramite.start();
		String nid = Tramite.nid(numero);
		Browser.Page task = task(nid);
		assertTrue(task.body(), task.body().contains("name=\"parecer21\""));
		Browser.Page saved = post(ana, task, "/notification.do2", "method", "gravarInformacao", "nid", nid, "parecer21",
				"Conforme o PDM");
		assertTrue(saved.body(), saved.body().contains("value=\"Conforme o PDM\""));
		assertEquals("Conforme o PDM", WebApp.jdbc().queryForObject("SELECT V.VALUE_ FROM GENERICFIELDINSTANCE V"
				+ " JOIN DYNAMICFORMINSTANCE F ON V.FORMINSTANCE_ID = F.ID JOIN SOLOG L ON F.SOLOG_ID = L.ID WHERE L.NID = ?",
				new Object[] { Integer.valueOf(nid) }, String.class));
		Browser.Page previous = post(ana, saved, "/notification.do2", "method", "tarefaAnterior", "nid", nid);
		assertTrue(previous.toString(), previous.location.endsWith("/notification.do2?clear=no&nid=" + nid));
	}

	/** Ana answers the first task "sim" and gives the next one (despachar) to a colleague by name. */
	private static Browser.Page distribuir(int numero, int colleague) throws Exception {
		String nid = Tramite.nid(numero);
		Browser.Page distribuicao = post(ana, task(nid), "/notification.do2", "method", "submeter", "nid", nid,
				"respondAttributeValue(RESULT)", "sim", "servicoO", String.valueOf(numero));
		assertTrue(distribuicao.text(), distribuicao.text().contains("Distribuir: Despachar"));
		return post(ana, distribuicao, "/distribuicao.do2", "method", "distribuirNome", "activityName", "despachar21",
				"servicoO", String.valueOf(numero), "colaboradores", String.valueOf(colleague));
	}

	@Test
	public void theNextTaskGoesToTheColleaguesItIsDistributedTo() throws Exception {
		int numero = Tramite.start();
		Browser.Page answered = distribuir(numero, Tramite.RUI);
		assertEquals(answered.toString(), 302, answered.status);
		Task next = Tramite.tasks(numero).get(0);
		assertEquals("despachar21", next.getTaskDefinitionKey());
		Browser rui = new Browser();
		rui.login("rui21", "segredo");
		String worklist = get(rui, "/listMyProcesses.do2").body();
		assertTrue(worklist, worklist.contains("rowSelected_" + next.getId()));
	}

	@Test
	public void theActorsOfTheNextActivityArePickedBeforeTheTaskIsAnswered() throws Exception {
		int numero = Tramite.start();
		distribuir(numero, Tramite.ANA);
		String nid = Tramite.nid(numero, "despachar21");
		Browser.Page current = settled(ana.get("/currentNotification.do2?processId=" + numero + ":1&processType=tramite21"));
		assertTrue(current.toString(), current.location.contains("/notification.do2?nid=" + nid));
		Browser.Page assign = task(nid);
		assertTrue(assign.text(), assign.text().contains("Atribuir: Arquivar"));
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
		Browser.Page distribuicao = post(ana, task(nid), "/notification.do2", "method", "submeter", "nid", nid,
				"respondAttributeValue(RESULT)", "sim", "servicoO", String.valueOf(numero));
		Browser.Page refused = post(ana, distribuicao, "/distribuicao.do2", "method", "distribuir", "activityName",
				"despachar21", "servicoO", String.valueOf(numero));
		assertTrue(refused.text(), refused.text().contains("Escolha pelo menos um destinatário"));
		assertEquals("instruir21", Tramite.tasks(numero).get(0).getTaskDefinitionKey());
	}
}
