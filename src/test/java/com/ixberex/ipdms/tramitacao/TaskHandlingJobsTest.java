/*
 * Runs the task-handling Struts actions against the real Spring context and workflow engine, one
 * rolled-back transaction per test. start deploys the two-step process once and registers the
 * context with the servlet context. begin inserts colleagues 9204 (signed in) and 9205, process
 * 9200 with steps for instruir and despachar, and variant 9203, which save() turns into a running
 * process. Helpers build mock requests that share one browser session, wire each action to the
 * shared servlet context, and find tasks, history and SoLog rows by the process's workflow id.
 * Each test calls action methods, then checks engine state and the logged movements.
 */
package com.ixberex.ipdms.tramitacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.servlet.ServletContext;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.apache.struts.validator.DynaValidatorForm;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.userdetails.User;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.comum.action.EscolheSubprocessoAction;
import com.ixberex.ipdms.comum.action.search.ReabrirProcessoAction;
import com.ixberex.ipdms.comum.action.tarefa.pdf.DownloadNotificationPdfAction;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ProcessoEncarregar;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.action.AguardarAction;
import com.ixberex.ipdms.tramitacao.action.CurrentNotificationAction;
import com.ixberex.ipdms.tramitacao.action.DelegarEncarregarAction;
import com.ixberex.ipdms.tramitacao.action.DistribuicaoAction;
import com.ixberex.ipdms.tramitacao.action.EncerrarSuspenderAction;
import com.ixberex.ipdms.tramitacao.action.NotificationAction;
import com.ixberex.ipdms.tramitacao.formbean.DelegacaoForm;
import com.ixberex.ipdms.tramitacao.formbean.DistribuicaoForm;
import com.ixberex.ipdms.tramitacao.formbean.NotificationForm;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.kcms.userinfo.CSessionInfo;

/**
 * The task-handling jobs through the program's own actions, over the engine and the start's
 * Spring XML: answering a task, distributing the next one, delegating, taking charge and giving
 * back, putting on hold, closing and suspending, the current task, a sub-process and the PDF of
 * an answered task. Ana is logged in and starts the processes; Rui is a colleague.
 */
public class TaskHandlingJobsTest {

	/**
	 * Process tramite goes from its start to the user task instruir, whose answer reaches the
	 * exclusive gateway as the variable result. The answer 'sim' leads to the user task despachar
	 * and then to the end, and 'nao' leads straight to the end. Any other value matches neither
	 * condition.
	 */
	private static final String BPMN = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' targetNamespace='ipdms'>"
			+ "<process id='tramite' isExecutable='true'>"
			+ "<startEvent id='entrada'/><sequenceFlow id='t1' sourceRef='entrada' targetRef='instruir'/>"
			+ "<userTask id='instruir' name='Instruir o pedido'/>"
			+ "<sequenceFlow id='t2' sourceRef='instruir' targetRef='parecer'/>"
			+ "<exclusiveGateway id='parecer' name='Deferir?'/>"
			+ "<sequenceFlow id='t3' name='sim' sourceRef='parecer' targetRef='despachar'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'sim'}</conditionExpression></sequenceFlow>"
			+ "<sequenceFlow id='t4' name='nao' sourceRef='parecer' targetRef='saida'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'nao'}</conditionExpression></sequenceFlow>"
			+ "<userTask id='despachar' name='Despachar'/><sequenceFlow id='t5' sourceRef='despachar' targetRef='saida'/>"
			+ "<endEvent id='saida'/></process></definitions>";

	/**
	 * Shared by every test and set once in start, while the transaction, session and browser
	 * session below are rebuilt for each test in begin.
	 */
	private static XmlWebApplicationContext context;
	private static PlatformTransactionManager transactionManager;
	private TransactionStatus transaction;
	private Session session;
	private MockHttpSession httpSession;
	/**
	 * The variant saved in begin, from which save() creates each new process, so begin must have
	 * run before any test calls save().
	 */
	private Variante variante;

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		// Registering the context under the root attribute lets code that looks the context up
		// through the servlet context find these same beans.
		context.getServletContext().setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		transactionManager = (PlatformTransactionManager) context.getBean("transactionManager");
		RepositoryService repository = (RepositoryService) context.getBean("repositoryService");
		// A definition is deployed only when none with key tramite exists, so later runs against
		// the same database reuse it; this happens before any test transaction is opened.
		if (repository.createProcessDefinitionQuery().processDefinitionKey("tramite").count() == 0) {
			repository.createDeployment().addString("tramite.bpmn20.xml", BPMN).deploy();
		}
	}

	@Before
	public void begin() {
		// Every insert and action call of a test runs inside this transaction, which rollback()
		// undoes, so each test can reuse the same fixed ids from 9200 to 9214.
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
		// getCurrentSession binds to the transaction just opened, so it must come after
		// getTransaction.
		session = ((SessionFactory) context.getBean("sessionFactory")).getCurrentSession();
		colaborador(9204, "ana");
		colaborador(9205, "rui");
		// Must exist before request() is first called, since every request built there is given
		// this browser session.
		httpSession = new MockHttpSession();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request()));
		CSessionInfo login = new CSessionInfo();
		// The same login is stored in three places, the session attribute, IpdmsSessionContext and
		// Spring Security, so code that reads any of them sees the same user.
		login.checkSetGeneralUser("ana", 1, "", "bypass", null);
		httpSession.setAttribute(IpdmsSessionContext.USER_PRINCIPAL_KEY, login);
		IpdmsSessionContext.setCurrentUser(new IpdmsSessionContext.IpdmsSessionInfo(login));
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
				new User("ana", "", true, true, true, true, new GrantedAuthority[0]), "", new GrantedAuthority[0]));
		Processo processo = new Processo();
		processo.setId(new Processo.Id(9200, 1));
		processo.setCodigoWorkflow("tramite");
		processo.setTitulo("Tramite");
		processo.setAlreadyVersionated(true);
		// Each content row is saved before its entity and shares its number and version 1.
		session.save(content(9200));
		session.save(processo);
		// instruir has no distribution and so is not distributable; despachar gets the
		// distribution NOME, which routes the answer 'sim' through the distribution screens.
		etapa(9201, "instruir", processo, null);
		DistribuicaoEtapa porNome = new DistribuicaoEtapa();
		porNome.setSigla("NOME");
		session.save(porNome);
		etapa(9202, "despachar", processo, porNome);
		variante = new Variante();
		variante.setNumeroConteudo(9203);
		variante.setVersaoConteudo(1);
		variante.setActivado("S");
		variante.setSigla("TRM");
		variante.setProcesso(processo);
		variante.setVisivelExterior(false);
		variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
		session.save(variante);
		// Flushing makes these rows visible to the queries and raw SQL that the actions run in
		// this same transaction.
		session.flush();
	}

	@After
	public void rollback() throws Exception {
		// KCMSContext.clear is not public, so it is reached by reflection and invoked as a static
		// method to empty that context between tests.
		java.lang.reflect.Method clear = com.ixberex.kcms.security.KCMSContext.class.getDeclaredMethod("clear");
		clear.setAccessible(true);
		clear.invoke(null);
		RequestContextHolder.resetRequestAttributes();
		SecurityContextHolder.clearContext();
		// The thread-bound contexts are cleared first and the rollback comes last, discarding
		// every row the test and its actions wrote.
		transactionManager.rollback(transaction);
	}

	/**
	 * Inserts three rows with raw SQL, CONTENT, COLABORADOR and COLABORADORINFO, all keyed by the
	 * number and version 1; the login also serves as the content title. Values are concatenated
	 * into the statement, so only fixed test values are passed.
	 */
	private void colaborador(int numero, String login) {
		sql("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (" + numero
				+ ", 1, 'S', 1, '" + login + "')");
		sql("INSERT INTO COLABORADOR (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGIN, SUPERUSER) VALUES (" + numero + ", 1, '"
				+ login + "', 'N')");
		sql("INSERT INTO COLABORADORINFO (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGINFAILCOUNT, LOCKED, ORDERASC, ORDERBYNOTIFDATE,"
				+ " TOHASH) VALUES (" + numero + ", 1, 0, 'N', 'N', 'N', 'N')");
	}

	private void sql(String insert) {
		session.createSQLQuery(insert).executeUpdate();
	}

	/**
	 * A step is distributable exactly when a distribution is given, for example true for despachar
	 * with NOME and false for instruir with null.
	 */
	private void etapa(int numero, String activity, Processo processo, DistribuicaoEtapa distribuicao) {
		Etapa etapa = new Etapa();
		etapa.setId(new Etapa.Id(numero, 1));
		etapa.setProcesso(processo);
		etapa.setWorkflowActivity(activity);
		etapa.setTitulo(activity);
		etapa.setDistribuivel(distribuicao != null);
		etapa.setDistribuicao(distribuicao);
		etapa.setDarConhecimento(false);
		etapa.setAlreadyVersionated(true);
		session.save(content(numero));
		session.save(etapa);
	}

	private static SimpleConteudo content(int numero) {
		SimpleConteudo conteudo = new SimpleConteudo();
		conteudo.setNumeroConteudo(numero);
		conteudo.setVersaoConteudo(1);
		conteudo.setActivado("S");
		return conteudo;
	}

	private ServicoOnline save() throws Exception {
		return ServicoOnlineSaver.getInstance().save(ContentManager.valueOf(variante));
	}

	/**
	 * The process's workflow id is the engine's business key; the list is empty once the process
	 * has ended or been closed.
	 */
	private static List<Task> tasks(ServicoOnline process) {
		return ((TaskService) context.getBean("taskService")).createTaskQuery()
				.processInstanceBusinessKey(process.getWorkflowId()).list();
	}

	/**
	 * singleResult expects at most one instance with this business key; the history keeps ended
	 * instances, so this also works after the end.
	 */
	private static HistoricProcessInstance instance(ServicoOnline process) {
		return ((HistoryService) context.getBean("historyService")).createHistoricProcessInstanceQuery()
				.processInstanceBusinessKey(process.getWorkflowId()).singleResult();
	}

	/**
	 * Queries only running instances, so it is meant for processes that have not ended.
	 */
	private static boolean suspended(ServicoOnline process) {
		return ((RuntimeService) context.getBean("runtimeService")).createProcessInstanceQuery()
				.processInstanceBusinessKey(process.getWorkflowId()).singleResult().isSuspended();
	}

	private SoLog log(String nid) {
		// Flushing first makes pending changes visible to the criteria query; nid must be a
		// numeric string, as Integer.valueOf requires.
		session.flush();
		return (SoLog) session.createCriteria(SoLog.class).add(Restrictions.eq("nid", Integer.valueOf(nid))).uniqueResult();
	}

	/** The open entry of a movement of the process, or null. */
	private SoLog log(ServicoOnline process, TipoMovimentoType movimento) {
		// Returns the entry found by the process's number and version and the movement type looked
		// up by its value.
		session.flush();
		return RepositoryFactory.getSoLogRepository().getBySOAndTipoMovimento(process.getNumeroConteudo(),
				process.getVersaoConteudo(), RepositoryFactory.getTipoMovimentoRepository().get(movimento.getValue()));
	}

	/** A request of the user's browser session, signed in as the given user. */
	private MockHttpServletRequest request(String... parameters) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(httpSession);
		// The principal is always the signed-in user's login; a test acting as someone else
		// replaces it after the request is built, as the delegation test does.
		request.setUserPrincipal(new UsernamePasswordAuthenticationToken("ana", ""));
		// Parameters come in name and value pairs, so request("servicoO", "1", "colaboradores",
		// "9205") adds two; an odd count runs past the end of the array.
		for (int i = 0; i < parameters.length; i += 2) {
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		return request;
	}

	private static <T extends Action> T action(T action) {
		// The anonymous servlet hands back the shared servlet context, so an action that reaches
		// the context through its servlet gets the root context registered in start.
		action.setServlet(new ActionServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			public ServletContext getServletContext() {
				return context.getServletContext();
			}
		});
		return action;
	}

	private static ActionMapping mapping(String... forwards) {
		ActionMapping mapping = new ActionMapping();
		for (String forward : forwards) {
			// Each name becomes a non-redirect forward to /name.jsp, so mapping("nome") lets an
			// action return the forward named nome; an action that looks up a name not listed gets
			// no forward.
			mapping.addForwardConfig(new ActionForward(forward, "/" + forward + ".jsp", false));
		}
		return mapping;
	}

	private static NotificationForm answer(String nid, String result) {
		NotificationForm form = new NotificationForm();
		form.setNid(nid);
		// RESULT carries the answer that the gateway reads as result.
		form.setRespondAttributeValue("RESULT", result);
		return form;
	}

	private void respond(String nid, String result) throws Exception {
		// Answers the task straight through the workflow repository as the signed-in login,
		// without going through any action.
		WorkflowEngineLocator.getInstance().getWfRepository().findNotification(nid).respond("ana", result);
	}

	@Test
	public void answeringATaskWhoseAnswerLeadsToTheEndEndsTheProcessAndItsHistory() throws Exception {
		ServicoOnline process = save();
		String nid = tasks(process).get(0).getId();

		// 'nao' takes the gateway straight to the end, so no distribution is needed and the test
		// expects a redirect rather than the distribuicao forward.
		ActionForward forward = action(new NotificationAction()).submeter(mapping("distribuicao", "success"),
				answer(nid, "nao"), request("nid", nid), new MockHttpServletResponse());

		assertTrue(forward.getRedirect());
		assertNotNull(instance(process).getEndTime());
		// The answered task's own log row records who answered, the answer and the history flag.
		SoLog answered = log(nid);
		assertEquals("ana", answered.getResponder());
		assertEquals("nao", answered.getResult());
		assertEquals(Boolean.TRUE, answered.getHistorico());
	}

	@Test
	public void theNextTaskGoesToTheRoleOfTheColleaguesItWasDistributedTo() throws Exception {
		ServicoOnline process = save();
		String nid = tasks(process).get(0).getId();
		// 'sim' leads to despachar, which has the NOME distribution, so submeter stops at the
		// distribuicao forward and stores the pending activities in the browser session instead of
		// completing the task.
		NotificationForm answer = answer(nid, "sim");
		NotificationAction notification = action(new NotificationAction());
		assertEquals("distribuicao", notification.submeter(mapping("distribuicao"), answer, request("nid", nid),
				new MockHttpServletResponse()).getName());
		assertEquals(Arrays.asList("despachar"), httpSession.getAttribute("activities"));

		DistribuicaoAction distribuicao = action(new DistribuicaoAction());
		DistribuicaoForm form = new DistribuicaoForm();
		String servico = String.valueOf(process.getNumeroConteudo());
		// prepare chooses the screen from the distribution's sigla; NOME yields the nome forward.
		assertEquals("nome", distribuicao.prepare(mapping("nome"), form, request("servicoO", servico),
				new MockHttpServletResponse()).getName());
		// Colleague 9205 is chosen, and the same form object is then handed on to responder.
		assertEquals("responder", distribuicao.distribuirNome(mapping("responder"), form,
				request("servicoO", servico, "colaboradores", "9205"), new MockHttpServletResponse()).getName());
		// responder completes the task with the answer prepared above, now that despachar has been
		// distributed.
		notification.responder(mapping("success"), answer, request("nid", nid), new MockHttpServletResponse());

		Task next = tasks(process).get(0);
		assertEquals("despachar", next.getTaskDefinitionKey());
		// The assignee is a role id starting with R that IService resolves to the chosen
		// colleague's upper-cased login.
		String role = next.getAssignee();
		assertTrue(role, role.startsWith("R"));
		assertEquals(Arrays.asList("RUI"), SpringAppContext.getUniqueBeanByType(IService.class).getUsersFromRole(role));
		assertEquals(role, log(next.getId()).getAssigneduser());
		// The new task appears first in the chosen colleague's worklist.
		List<INotification> worklist = WorkflowEngineLocator.getInstance().getWfRepository().findNotifications("rui");
		assertEquals(next.getId(), worklist.get(0).getId().toString());
	}

	@Test
	public void knowledgeOfTheCurrentStepIsGivenToEachColleagueChosenAndLogged() throws Exception {
		ServicoOnline process = save();
		// conhecimentoFinal reads the current step and the pending activities from the browser
		// session; the empty list means no further step waits for distribution.
		httpSession.setAttribute("etapaActual", RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName("instruir"));
		httpSession.setAttribute("activities", new ArrayList<String>());
		DistribuicaoForm form = new DistribuicaoForm();
		// Only colleague 9205 is chosen; the other id lists are given as empty strings.
		form.setIdColaboradoresConhecimento("9205");
		form.setIdColaboradoresDNConhecimento("");
		form.setIdOrganicasConhecimento("");
		form.setIdFuncoesConhecimento("");
		form.setIdGruposConhecimento("");
		form.setObservacoesConhecimento("Para conhecimento");

		assertEquals("responder", action(new DistribuicaoAction()).conhecimentoFinal(mapping("responder"), form,
				request("servicoO", String.valueOf(process.getNumeroConteudo())), new MockHttpServletResponse()).getName());

		session.flush();
		// uniqueResult expects exactly one knowledge record for the process, that of the one
		// colleague chosen.
		SoConhecimento given = (SoConhecimento) session.createCriteria(SoConhecimento.class)
				.add(Restrictions.eq("servicoOnline", process)).uniqueResult();
		assertEquals("rui", given.getColaboradorReceptor().getLogin());
		assertEquals("Para conhecimento", given.getObservacoes());
		SoLog entry = (SoLog) session.get(SoLog.class, given.getSologId());
		assertEquals(TipoMovimentoType.TIPO_DARCONHECIMENTO.getValue(), (Long) entry.getTipomovimento().getId());
		assertEquals("RUI", entry.getAssigneduser());
	}

	/**
	 * Ana's unit (9212) lies under one (9211) and over another (9213) whose heads' function has no
	 * one; Rui heads the unit above (9210) and Eva the one below (9214).
	 */
	@Test
	public void theHierarchicalDistributionOffersTheNearestHeadsAboveAndBelowAndLeavesTheEmptyHeadsEmpty() throws Exception {
		colaborador(9206, "eva");
		// One head function 9209, used by every unit below.
		sql("INSERT INTO FUNCAO (ID, ACTIVA, SIGLA, TITULO) VALUES (9209, TRUE, 'CHEFE92', 'Chefe')");
		// Builds the chain 9210 > 9211 > 9212 > 9213 > 9214: 9210 has no parent and each later
		// unit's parent is the unit before it, with 9209 as its responsible function.
		for (int unit = 9210; unit <= 9214; unit++) {
			sql("INSERT INTO ORGANICA (ID, ACTIVE, SIGLA, PARENT_ID, RESPONSAVEL_ID) VALUES (" + unit + ", TRUE, 'U" + unit + "', "
					+ (unit == 9210 ? "NULL" : String.valueOf(unit - 1)) + ", 9209)");
			sql("INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (" + unit + ", 9209)");
		}
		// 9205 holds the function in 9210, the signed-in 9204 in 9212 and 9206 in 9214; 9211 and
		// 9213 have the function but no holder.
		sql("INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (9205, 1, 9210, 9209),"
				+ " (9204, 1, 9212, 9209), (9206, 1, 9214, 9209)");
		sql("UPDATE COLABORADORINFO SET ORGANICAPRINCIPAL_ID = 9212 WHERE NUMEROCONTEUDO = 9204");
		// Clearing the session makes the entities read below be loaded again from the rows just
		// inserted.
		session.clear();
		Etapa despachar = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName("despachar");
		// Switches despachar's distribution to HIERARQUICA on the loaded entity, so the action's
		// reads in the same session see the change.
		despachar.getDistribuicao().setSigla("HIERARQUICA");
		httpSession.setAttribute("etapaActual", RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName("instruir"));
		httpSession.setAttribute("activities", new ArrayList<String>(Arrays.asList("despachar")));
		MockHttpServletRequest request = request("servicoO", "1");

		// prepare chooses the screen by the HIERARQUICA sigla and puts the offered heads in the
		// request attribute colaboradoresDH.
		assertEquals("hierarquica", action(new DistribuicaoAction()).prepare(mapping("hierarquica"), new DistribuicaoForm(), request,
				new MockHttpServletResponse()).getName());

		List<String> heads = new ArrayList<String>();
		for (ColaboradorInfo head : (Set<ColaboradorInfo>) request.getAttribute("colaboradoresDH")) {
			heads.add(head.getLogin());
		}
		// The expected order of the two logins depends on the iteration order of the Set that the
		// action stores.
		assertEquals(Arrays.asList("eva", "rui"), heads);
		// The units in between keep the function with no holder, so the heads offered skip them
		// rather than leave them empty.
		assertTrue(RepositoryFactory.getOrganicaFuncaoRepository().get(9211L, 9209L).getColaboradores().isEmpty());
		assertTrue(RepositoryFactory.getOrganicaFuncaoRepository().get(9213L, 9209L).getColaboradores().isEmpty());
	}

	@Test
	public void aTaskDelegatedOrTakenInChargeGoesToTheColleagueAndIsGivenBackToWhoGaveIt() throws Exception {
		ServicoOnline process = save();
		String nid = tasks(process).get(0).getId();
		DelegarEncarregarAction action = action(new DelegarEncarregarAction());
		DelegacaoForm form = new DelegacaoForm();
		form.setNid(nid);
		form.setColaborador(RepositoryFactory.getColaboradorRepository().getLatest(9205));

		// Taking charge moves the task and its log row to colleague 9205 and opens a
		// TIPO_ENCARREGAR entry for the process.
		action.encarregar(mapping(), form, request(), new MockHttpServletResponse());
		assertEquals("RUI", tasks(process).get(0).getAssignee());
		assertEquals("RUI", log(nid).getAssigneduser());
		assertNotNull(log(process, TipoMovimentoType.TIPO_ENCARREGAR));

		MockHttpServletRequest rui = request("nid", nid);
		// The task can be given back only by the one now holding it, so this request's principal
		// is replaced with that colleague's login.
		rui.setUserPrincipal(new UsernamePasswordAuthenticationToken("rui", ""));
		// Giving back returns the task to the user who gave it, closes the open TIPO_ENCARREGAR
		// entry and marks the ProcessoEncarregar row for this nid as given back.
		action.devolver(mapping(), form, rui, new MockHttpServletResponse());
		assertEquals("ANA", tasks(process).get(0).getAssignee());
		assertEquals("ANA", log(nid).getAssigneduser());
		assertNull(log(process, TipoMovimentoType.TIPO_ENCARREGAR));
		ProcessoEncarregar encarregue = (ProcessoEncarregar) session.createCriteria(ProcessoEncarregar.class)
				.add(Restrictions.eq("nid", Integer.valueOf(nid))).uniqueResult();
		assertEquals(Boolean.TRUE, encarregue.getDevolvido());

		// The same form, still naming 9205, is reused to delegate the task again.
		action.delegar(mapping(), form, request(), new MockHttpServletResponse());
		assertEquals("RUI", tasks(process).get(0).getAssignee());
		assertEquals("RUI", log(process, TipoMovimentoType.TIPO_DELEGAR).getAssigneduser());
	}

	@Test
	public void aProcessPutOnHoldWaitsWithItsReasonUntilItIsResumed() throws Exception {
		ServicoOnline process = save();
		String numero = String.valueOf(process.getNumeroConteudo());

		// This action is not wrapped by action(), and the mapping has no forwards; servicoONr
		// names the process and motivo gives the reason logged.
		new AguardarAction().execute(mapping(), null, request("servicoONr", numero, "motivo", "Falta a planta"),
				new MockHttpServletResponse());
		assertTrue(suspended(process));
		assertEquals("Falta a planta", log(process, TipoMovimentoType.TIPO_AGUARDAR).getComentario());

		// Reopening by workflow id with tipoSuspensao aguardar resumes the instance and closes the
		// open TIPO_AGUARDAR entry.
		ActionForward forward = new ReabrirProcessoAction().execute(mapping("sucessoS"), null,
				request("workflowId", process.getWorkflowId(), "tipoSuspensao", "aguardar"), new MockHttpServletResponse());
		assertEquals("sucessoS", forward.getName());
		assertFalse(suspended(process));
		assertNull(log(process, TipoMovimentoType.TIPO_AGUARDAR));
	}

	@Test
	public void aClosedProcessEndsWithItsReasonAndASuspendedOneWaits() throws Exception {
		// Two independent processes from the same variant, one for each option of the same action.
		ServicoOnline closed = save();
		ServicoOnline held = save();
		EncerrarSuspenderAction action = new EncerrarSuspenderAction();

		// encerrar ends the instance with motivo as its delete reason, which leaves no tasks and
		// sets the process's end date.
		action.execute(mapping(), null, request("servicoONr", String.valueOf(closed.getNumeroConteudo()), "opcao",
				"encerrar", "motivo", "Desistiu", "urlanterior", "/worklist.do2"), new MockHttpServletResponse());
		assertEquals("Desistiu", instance(closed).getDeleteReason());
		assertTrue(tasks(closed).isEmpty());
		assertNotNull(RepositoryFactory.getServicoOnlineRepository().getLatest(closed.getNumeroConteudo()).getDataTerminus());
		assertEquals("Desistiu", log(closed, TipoMovimentoType.TIPO_ENCERRAR).getComentario());

		// suspender only suspends the instance, logging motivo in a TIPO_SUSPENDER entry.
		action.execute(mapping(), null, request("servicoONr", String.valueOf(held.getNumeroConteudo()), "opcao",
				"suspender", "motivo", "Em tribunal", "urlanterior", "/worklist.do2"), new MockHttpServletResponse());
		assertTrue(suspended(held));
		assertEquals("Em tribunal", log(held, TipoMovimentoType.TIPO_SUSPENDER).getComentario());
	}

	@Test
	public void theCurrentTaskOfAProcessIsItsOpenOne() throws Exception {
		ServicoOnline process = save();
		// Answering 'sim' moves the process to despachar, so the open task is a different one from
		// the first.
		respond(tasks(process).get(0).getId(), "sim");
		String open = tasks(process).get(0).getId();
		NotificationForm form = new NotificationForm();
		form.setProcessId(process.getWorkflowId());
		form.setProcessType("tramite");
		MockHttpServletRequest request = request();
		// The action is given the process id both in the form and in the query string.
		request.setQueryString("processId=" + process.getWorkflowId());

		ActionForward forward = action(new CurrentNotificationAction()).prepare(mapping(), form, request,
				new MockHttpServletResponse());

		// The forward points to the notification screen for the open task of this process.
		assertEquals("/notification.do2?nid=" + open + "&processId=" + process.getWorkflowId(), forward.getPath());
	}

	@Test
	public void aSubProcessLaunchedFromAProcessStartsItsWorkflowUnderItsParent() throws Exception {
		ServicoOnline parent = save();
		// The action expects a DynaValidatorForm, so one is built at run time with the two
		// properties it reads.
		FormBeanConfig config = new FormBeanConfig();
		config.setName("subprocesso");
		config.setType(DynaValidatorForm.class.getName());
		config.addFormPropertyConfig(new FormPropertyConfig("documentosSub", "java.lang.String[]", null));
		config.addFormPropertyConfig(new FormPropertyConfig("variante", "java.lang.String", null));
		DynaValidatorForm form = (DynaValidatorForm) DynaActionFormClass.createDynaActionFormClass(config).newInstance();
		// No documents are passed on; 9203 is the variant saved in begin, so the child runs the
		// same tramite process.
		form.set("documentosSub", new String[0]);
		form.set("variante", "9203");
		MockHttpServletRequest request = request("numero", String.valueOf(parent.getNumeroConteudo()));

		ActionForward forward = action(new EscolheSubprocessoAction()).criaSubProcessDoc(mapping("relatorio"), form,
				request, new MockHttpServletResponse());

		assertEquals("relatorio", forward.getName());
		// The action leaves the new child process in the request attribute so.
		ServicoOnline child = (ServicoOnline) request.getAttribute("so");
		assertEquals(parent.getNumeroConteudo(), child.getProcessoPai().getNumeroConteudo());
		assertEquals("instruir", tasks(child).get(0).getTaskDefinitionKey());
		// The child's workflow stores the parent's workflow id in the variable ProcPai.
		assertEquals(parent.getWorkflowId(), ((RuntimeService) context.getBean("runtimeService")).getVariable(
				tasks(child).get(0).getProcessInstanceId(), "ProcPai"));
	}

	@Test
	public void thePdfOfAnAnsweredTaskShowsItsQuestionAndAnswer() throws Exception {
		ServicoOnline process = save();
		String nid = tasks(process).get(0).getId();
		// Answering 'nao' ends the process, so the PDF describes an already answered task.
		respond(nid, "nao");
		MockHttpServletResponse response = new MockHttpServletResponse();

		action(new DownloadNotificationPdfAction()).execute(mapping(), null, request("nid", nid), response);

		// The action writes the PDF bytes to the response, which are loaded back to read their
		// text.
		PDDocument pdf = PDDocument.load(new ByteArrayInputStream(response.getContentAsByteArray()));
		try {
			String text = new PDFTextStripper().getText(pdf);
			assertTrue(text, text.contains("Instruir o pedido"));
			assertTrue(text, text.contains("nao"));
		} finally {
			// Closing in finally releases the document even when an assertion fails.
			pdf.close();
		}
	}
}
