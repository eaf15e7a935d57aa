/*
 * Runs the workflow engine's handlers and the program's workflow wrapper against the shared
 * program context, checking what the engine state, task assignees and SoLog rows look like
 * afterwards. start deploys the handler and instancia definitions once; each test then runs inside
 * a transaction that begin opens and rollback discards, with the collaborators ana (9301) and rui
 * (9302) inserted and ana logged in on both the mock HTTP session and IpdmsSessionContext. Tests
 * build a process type with its stages and variant through variante, and create instances either
 * with ServicoOnlineSaver, which launches the workflow, or without it and then through start.
 * Tasks are moved on with respond or submit and looked up by the business key "number:version".
 */
package com.ixberex.ipdms.tramitacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContext;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.displaytag.pagination.PaginatedList;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixberex.guichetelectronico.domain.entity.SOAprovacaoCol;
import com.ixberex.ipdms.comum.action.util.DarConhecimentoUtil;
import com.ixberex.ipdms.comum.formbean.DarConhecimentoForm;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;
import com.ixberex.ipdms.domain.entity.SoConhecimento;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.gestaoausencias.domain.Ausencia;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.bei.util.NodeAttributes;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper.DisplayTagParameters;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.domain.ColaboradorField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;
import com.ixberex.ipdms.modules.processinstance.action.ManipulateInstanceAction;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.TransicaoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.SubProcessoDTO;
import com.ixberex.ipdms.services.export.ConvertServiceToXml;
import com.ixberex.ipdms.services.util.WorkflowProcessArchiveHelper;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.userinfo.CSessionInfo;

/**
 * The workflow engine's jobs through the program's own IService bean and workflow wrapper, over
 * the start's Spring XML: the project's handlers that a definition names (src/test/resources/
 * workflow) run where the engine reaches them (parent and child, routing, assignment, mails,
 * registration approval, absence authorisation, leaving a state); a process deployed from the
 * designer's archive calls its sub-process; a suspended process is listed until it is resumed;
 * ended processes and stages are reopened, and a stage is reassigned, on the instance's image.
 * Ana is logged in and starts the processes; Rui is a colleague.
 */
public class WorkflowEngineJobsTest {

	/**
	 * These static fields are set up once in start and shared by every test. The fields below them
	 * are renewed for each test by begin.
	 */
	private static XmlWebApplicationContext context;
	private static PlatformTransactionManager transactionManager;
	private static IService engine;
	private TransactionStatus transaction;
	private Session session;
	private MockHttpSession httpSession;

	/**
	 * The context is stored as the servlet context's root web application context so that code
	 * looking it up from the servlet context finds this one, including the Struts actions wired up
	 * by action().
	 */
	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		context.getServletContext().setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		transactionManager = (PlatformTransactionManager) context.getBean("transactionManager");
		// The IService bean is looked up by type, so the context must hold exactly one such bean.
		engine = SpringAppContext.getUniqueBeanByType(IService.class);
		RepositoryService repository = (RepositoryService) context.getBean("repositoryService");
		// The two definitions are deployed only when no definition with the key "instancia" exists
		// yet, so a context that already has them is left as it is.
		if (repository.createProcessDefinitionQuery().processDefinitionKey("instancia").count() == 0) {
			repository.createDeployment().addClasspathResource("workflow/handlers.bpmn20.xml")
					.addClasspathResource("workflow/instancia.bpmn20.xml").deploy();
		}
	}

	@Before
	public void begin() {
		// Every row written during the test, including the collaborators inserted next, belongs to
		// this transaction and is rolled back in rollback.
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
		session = ((SessionFactory) context.getBean("sessionFactory")).getCurrentSession();
		colaborador(9301, "ana", null);
		colaborador(9302, "rui", null);
		httpSession = new MockHttpSession();
		// The request attributes are bound to the current thread, and the request carries the mock
		// HTTP session.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request()));
		CSessionInfo login = new CSessionInfo();
		login.checkSetGeneralUser("ana", 1, "", "bypass", null);
		httpSession.setAttribute(IpdmsSessionContext.USER_PRINCIPAL_KEY, login);
		// Ana is set as the current user both in the HTTP session and in IpdmsSessionContext.
		IpdmsSessionContext.setCurrentUser(new IpdmsSessionContext.IpdmsSessionInfo(login));
	}

	@After
	public void rollback() throws Exception {
		// KCMSContext's private static clear method is called through reflection. It runs before
		// the request attributes are unbound and before the transaction is rolled back.
		java.lang.reflect.Method clear = com.ixberex.kcms.security.KCMSContext.class.getDeclaredMethod("clear");
		clear.setAccessible(true);
		clear.invoke(null);
		RequestContextHolder.resetRequestAttributes();
		transactionManager.rollback(transaction);
	}

	@Test
	public void aParentWaitsInItsStateForItsChildAndTheChildsEndMovesItOnAndLogsItsNextTask() throws Exception {
		ServicoOnline parent = save(variante(9310, "pai", "PAI", "instruir", "concluir"));
		// The child is saved with the parent as its parent, and processParentAttribution then
		// links the two in the workflow. The flush and clear that follow make later reads come
		// from the database.
		ServicoOnline child = ServicoOnlineSaver.getInstance().save(ContentManager.valueOf(variante(9320, "filho", "FIL", "tratar")), parent);
		WorkflowEngineLocator.getInstance().getWfService().processParentAttribution(parent, child);
		session.flush();
		session.clear();
		long parentInstance = engine.findprocessInstanceId("pai", parent.getWorkflowId());

		// Answering instruir leaves the parent with no open task, waiting in a state node until
		// its child ends.
		respond(tasks(parent).get(0).getId(), null);
		assertTrue(tasks(parent).isEmpty());
		assertTrue(engine.isProcessInNode(parentInstance));

		// Answering the child's only task ends the child, which sets its dataTerminus and moves
		// the parent on to concluir.
		respond(tasks(child).get(0).getId(), null);
		assertNotNull(RepositoryFactory.getServicoOnlineRepository().getLatest(child.getNumeroConteudo()).getDataTerminus());
		assertFalse(engine.isProcessInNode(parentInstance));
		Task next = tasks(parent).get(0);
		assertEquals("concluir", next.getTaskDefinitionKey());
		assertEquals(parent.getWorkflowId(), log(next.getId()).getItemkey());
		assertEquals("ANA", log(next.getId()).getAssigneduser());
	}

	@Test
	public void theChildOfACallActivityAndItsCallerGoOnWithTasksLoggedAndGivenToWhoAnswered() throws Exception {
		ServicoOnline parent = save(variante(9450, "chamar", "CHA", "pedir", "fechar"));
		// Variant 9460 defines the "emitir" workflow with its stage "redigir". The parent's first
		// task starts that workflow as a child, which is then found by its processoPai.
		variante(9460, "emitir", "emitir", "redigir");
		submit(tasks(parent).get(0).getId(), null);

		ServicoOnline child = (ServicoOnline) session.createCriteria(ServicoOnline.class)
				.add(Restrictions.eq("processoPai", parent)).uniqueResult();
		Task redigir = tasks(child).get(0);
		assertEquals("ANA", redigir.getAssignee());
		assertEquals("ANA", log(redigir.getId()).getAssigneduser());
		submit(redigir.getId(), null);

		Task fechar = tasks(parent).get(0);
		assertEquals("fechar", fechar.getTaskDefinitionKey());
		assertEquals("ANA", log(fechar.getId()).getAssigneduser());
		submit(fechar.getId(), null);
		assertTrue(engine.isProcessInstanceEnded(engine.findprocessInstanceId("chamar", parent.getWorkflowId())));
	}

	@Test
	public void aTaskAfterTheAnswersDecisionAndAnotherIsLogged() throws Exception {
		ServicoOnline process = save(variante(9470, "duplo", "DUP", "avaliar", "assinar"));

		// The answer "sim" takes the decision branch that leads to assinar, and that task's log
		// entry is assigned to ANA.
		submit(tasks(process).get(0).getId(), "sim");

		Task assinar = tasks(process).get(0);
		assertEquals("assinar", assinar.getTaskDefinitionKey());
		assertEquals("ANA", log(assinar.getId()).getAssigneduser());
	}

	@Test
	public void theAnswersOfTheFormPickTheBranchesOfTheDecisions() throws Exception {
		// The process is saved without its workflow so that the form answer exists before the
		// engine is started in start.
		ServicoOnline process = saveWithoutWorkflow(variante(9330, "rota", "ROT", "grande", "outro"));
		IntField area = new IntField();
		// The form field "area" is answered with 12, and this decides the branch the definition
		// takes.
		answer(process, area, "area", "12");

		start("rota", process, Collections.<String, String>emptyMap());

		assertEquals("grande", tasks(process).get(0).getTaskDefinitionKey());
	}

	@Test
	public void tasksGoToTheRoleGivenAtTheStartToTheColleagueOfAFormFieldAndToWhoAnsweredBefore() throws Exception {
		// The ColaboradorField "responsavel" is answered with 9302, Rui's number. The roles map
		// gives triar to the role EQUIPA, which has to exist before the start.
		ServicoOnline process = saveWithoutWorkflow(variante(9340, "atribuir", "ATR", "triar", "decidir", "rever"));
		ColaboradorField responsavel = new ColaboradorField();
		responsavel.setOrganica(null);
		answer(process, responsavel, "responsavel", "9302");
		engine.createRole("EQUIPA", Arrays.asList("ana", "rui"));

		start("atribuir", process, Collections.singletonMap("triar", "EQUIPA"));
		Task triar = tasks(process).get(0);
		// A stage given to a role has no single assignee, yet it still appears on Rui's task list.
		assertEquals(null, triar.getAssignee());
		assertEquals(triar.getId(), String.valueOf(engine.findTaskInstances("rui").get(0).getId()));

		engine.respond(Long.parseLong(triar.getId()), null);
		Task decidir = tasks(process).get(0);
		// decidir goes to a role whose only user is RUI, the colleague named by the form field.
		assertEquals(Arrays.asList("RUI"), engine.getUsersFromRole(decidir.getAssignee()));

		engine.respond(Long.parseLong(decidir.getId()), null);
		Task rever = tasks(process).get(0);
		assertEquals("rever", rever.getTaskDefinitionKey());
		// rever keeps the assignee of the stage answered before it.
		assertEquals(decidir.getAssignee(), rever.getAssignee());
	}

	@Test
	public void theColleaguesOfTheEntityWithTheRoleAreToldByMail() throws Exception {
		ServicoOnline process = saveWithoutWorkflow(variante(9350, "informar", "INF", "esperar"));
		// The flush writes the process row before the native INSERTs that link it to the entity
		// 9351 with the role REQ.
		session.flush();
		sql("INSERT INTO ENTIDADE (ID, NOME, ACTIVA) VALUES (9351, 'Obras Lda', TRUE)");
		sql("INSERT INTO ENTIDADECOLECTIVA (ID) VALUES (9351)");
		sql("INSERT INTO ENTIDADEROLE (ID, SIGLA) VALUES (9352, 'REQ')");
		sql("INSERT INTO SERVICOONLINEENTIDADE (SERVICOONLINE_NUM, SERVICOONLINE_VER, ENTIDADE_ID, ROLE_ID) VALUES ("
				+ process.getNumeroConteudo() + ", 1, 9351, 9352)");
		// Rita belongs to the entity 9351, so the mail goes to her address, rita@localhost.
		colaborador(9353, "rita", 9351);
		// Clearing the session makes the handlers load the rows that were just inserted from the
		// database.
		session.clear();
		GreenMail smtp = smtp("defaultMailSender");
		try {
			start("informar", process, Collections.<String, String>emptyMap());

			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("rita@localhost", mails[0].getAllRecipients()[0].toString());
			assertEquals("Pedido recebido", mails[0].getSubject());
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void aValidatedRegistrationApprovesThePortalUserAndTellsThemByMail() throws Exception {
		Variante variante = variante(9360, "aprovacao", "APR", "validar");
		// Rita is inserted not yet valid. Answering the validation task has to set valido to TRUE
		// and send her a mail through guichetMailSender.
		colaborador(9365, "rita", null);
		SOAprovacaoCol aprovacao = new SOAprovacaoCol();
		aprovacao.setNumeroConteudo(9366);
		aprovacao.setVersaoConteudo(1);
		aprovacao.setActivado("S");
		aprovacao.setVariante(variante);
		aprovacao.setColaborador(RepositoryFactory.getColaboradorRepository().getLatest(9365));
		session.save(aprovacao);
		session.flush();
		GreenMail smtp = smtp("guichetMailSender");
		try {
			start("aprovacao", aprovacao, Collections.<String, String>emptyMap());
			engine.respond(Long.parseLong(tasks(aprovacao).get(0).getId()), null);

			assertEquals(Boolean.TRUE, RepositoryFactory.getColaboradorRepository().getLatest(9365).getValido());
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals(1, mails.length);
			assertEquals("rita@localhost", mails[0].getAllRecipients()[0].toString());
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void anAbsenceIsAuthorisedWhenItsTaskIsAnswered() throws Exception {
		Ausencia ausencia = new Ausencia();
		ausencia.setNumeroConteudo(9370);
		ausencia.setVersaoConteudo(1);
		ausencia.setActivado("S");
		// The absence is authorised only after its single task "autorizar" has been answered.
		ausencia.setVariante(variante(9371, "ausencia", "AUS", "autorizar"));
		session.save(ausencia);
		session.flush();

		start("ausencia", ausencia, Collections.<String, String>emptyMap());
		engine.respond(Long.parseLong(tasks(ausencia).get(0).getId()), null);

		assertEquals(Boolean.TRUE, RepositoryFactory.getGestaoAusenciasRepository().get(new Conteudo.Id(9370, 1)).getAutorizacao());
	}

	@Test
	public void aProcessWithNoChildrenLeavesItsStateAtOnce() throws Exception {
		ServicoOnline process = saveWithoutWorkflow(variante(9380, "espera", "ESP", "seguir"));

		start("espera", process, Collections.<String, String>emptyMap());

		assertEquals("seguir", tasks(process).get(0).getTaskDefinitionKey());
		// With no children to wait for, the process passes through its state node at once and is
		// not waiting in it afterwards.
		assertFalse(engine.isProcessInNode(engine.findprocessInstanceId("espera", process.getWorkflowId())));
	}

	@Test
	public void aProcessDeployedFromTheDesignersArchiveCallsItsSubProcessWhichStartsAsItsChild() throws Exception {
		Variante principal = variante(9390, "principal", "PRN", "instruir");
		variante(9395, "sub", "sub", "tratar");
		IWorkflowService wrapper = WorkflowEngineLocator.getInstance().getWfService();
		// The sub-process is deployed first. The principal archive then refers to it, and the map
		// links the node "sub" to the workflow "sub".
		wrapper.deployProcessWorkflow(null, archive("sub", etapa("tratar", null, transicao("feito", null)), null));
		SubProcessoDTO sub = new SubProcessoDTO();
		sub.setInstanceName("sub");
		sub.setCodigoWorkflow("sub");
		sub.setFirstTasksWorkflowActivity(new String[] { "tratar" });
		sub.setTransicoes(new TransicaoDTO[] { transicao("feito", null) });
		wrapper.deployProcessWorkflow(archive("principal", etapa("instruir", "Pedir parecer?", transicao("sim", "sub"),
				transicao("nao", null)), sub), Collections.singletonMap("sub", "sub"));

		IWorkflowRepository repository = WorkflowEngineLocator.getInstance().getWfRepository();
		assertTrue(repository.checkProcess("principal"));
		assertEquals(Arrays.asList("instruir"), repository.findInitialWorkflowActivity("principal"));
		assertEquals(Collections.singletonMap("sub", "sub"), repository.findAllSubProcessNodes("principal"));
		List<ITransition> transitions = repository.findTransitions("principal", "instruir");
		assertEquals("sim", transitions.get(0).getTransitionName());
		assertEquals("sub", transitions.get(0).getDestinationNodeName());
		// The "nao" transition was given a null destination, which is read back as an empty
		// string. The order of the transitions follows the order in which they were passed.
		assertEquals("", transitions.get(1).getDestinationNodeName());

		ServicoOnline parent = save(principal);
		assertEquals("ANA", tasks(parent).get(0).getAssignee());
		respond(tasks(parent).get(0).getId(), "sim");

		ServicoOnline child = (ServicoOnline) session.createCriteria(ServicoOnline.class)
				.add(Restrictions.eq("processoPai", parent)).uniqueResult();
		assertEquals("tratar", tasks(child).get(0).getTaskDefinitionKey());
		String childInstance = tasks(child).get(0).getProcessInstanceId();
		// The child's engine instance carries the child's process number as its PROC_ID variable.
		assertEquals(String.valueOf(child.getNumeroConteudo()),
				((RuntimeService) context.getBean("runtimeService")).getVariable(childInstance, "PROC_ID"));
		boolean subRuns = false;
		// Among the parent's tokens there must be an unended one named "sub" whose id is the
		// child's process instance id.
		for (NodeAttributes node : repository.findProcessDetails("principal", parent.getWorkflowId()).findProcessInstanceTokens()) {
			subRuns |= node.getName().equals("sub") && node.getId() == Long.parseLong(childInstance) && !node.isEnd();
		}
		assertTrue(subRuns);
	}

	@Test
	public void aProcessSuspendedIsListedAmongThoseItsUserSuspendedSoUntilItIsResumed() throws Exception {
		Variante variante = variante(9400, "instancia", "INS", "analisar", "despachar");
		ServicoOnline process = save(variante);
		IWorkflowService wrapper = WorkflowEngineLocator.getInstance().getWfService();
		IWorkflowRepository repository = WorkflowEngineLocator.getInstance().getWfRepository();
		// The movement-type value that the suspension, the listings and the resume all share.
		long aguardar = TipoMovimentoType.TIPO_AGUARDAR.getValue();

		wrapper.suspendProcessWorkflow(process.getWorkflowId(), "instancia", aguardar, "Falta a planta");
		PaginatedList pending = repository.findSuspendedProcesses(Arrays.asList("ana"), aguardar, 10,
				new DisplayTagParameters(null, null, 1));
		assertEquals(1, pending.getFullListSize());
		assertEquals(process.getNumeroConteudo(), ((ServicoOnline) pending.getList().get(0)).getNumeroConteudo());
		assertEquals(Arrays.asList(variante), repository.findVariantesSuspensas("ana", aguardar));
		// Asking with another movement type, TIPO_SUSPENDER, lists nothing, so the listing filters
		// by the type it is given.
		assertEquals(0, repository.findSuspendedProcesses(Arrays.asList("ana"), TipoMovimentoType.TIPO_SUSPENDER.getValue(),
				10, new DisplayTagParameters(null, null, 1)).getFullListSize());

		wrapper.resumeProcessWorkflow(process.getWorkflowId(), "instancia", aguardar);
		assertEquals(0, repository.findSuspendedProcesses(Arrays.asList("ana"), aguardar, 10,
				new DisplayTagParameters(null, null, 1)).getFullListSize());
	}

	@Test
	public void anEndedProcessAndAnEndedStageAreReopenedWithTheStageChosenForTheColleaguesChosen() throws Exception {
		ServicoOnline process = save(variante(9410, "instancia", "INS", "analisar", "despachar"));
		String numero = String.valueOf(process.getNumeroConteudo());
		ManipulateInstanceAction action = action(new ManipulateInstanceAction());

		action.terminarProcesso(mapping(), null, request("numero", numero, "motivo", "Desistiu"), new MockHttpServletResponse());
		assertTrue(engine.isProcessInstanceEnded(engine.findprocessInstanceId("instancia", process.getWorkflowId())));
		// A reopened process is no longer ended but has no open task until one of its stages is
		// reopened.
		action.reabrirProcesso(mapping(), null, request("numero", numero), new MockHttpServletResponse());
		assertFalse(engine.isProcessInstanceEnded(engine.findprocessInstanceId("instancia", process.getWorkflowId())));
		assertTrue(tasks(process).isEmpty());

		action.reabrirEtapa(mapping(), null, request("numero", numero, "etapa", "despachar", "idColaboradores", "9302"),
				new MockHttpServletResponse());
		Task reopened = tasks(process).get(0);
		assertEquals("despachar", reopened.getTaskDefinitionKey());
		// idColaboradores 9302 turns into a role whose only user is RUI, and that role is also
		// written to the task's log entry.
		assertEquals(Arrays.asList("RUI"), engine.getUsersFromRole(reopened.getAssignee()));
		assertEquals(reopened.getAssignee(), log(reopened.getId()).getAssigneduser());

		// Ending the stage closes its task and sets the end date on its log entry.
		action.terminarEtapa(mapping(), null, request("nid", reopened.getId()), new MockHttpServletResponse());
		assertTrue(tasks(process).isEmpty());
		assertNotNull(log(reopened.getId()).getEnddate());
		action.reabrirEtapa(mapping(), null, request("numero", numero, "etapa", "analisar", "idColaboradores", "9301"),
				new MockHttpServletResponse());
		assertEquals("analisar", tasks(process).get(0).getTaskDefinitionKey());
	}

	@Test
	public void aReassignedStageGoesToTheColleaguesChosenAndTheImageOfTheProcessPlacesItsNodes() throws Exception {
		ServicoOnline process = save(variante(9420, "instancia", "INS", "analisar", "despachar"));
		String nid = tasks(process).get(0).getId();
		ManipulateInstanceAction action = action(new ManipulateInstanceAction());

		// Reassigning the stage to 9302 puts it on a role with RUI as its only user, and the log
		// entry of the same nid shows that role too.
		action.reAssignarEtapa(mapping(), null, request("nid", nid, "idColaboradores", "9302"), new MockHttpServletResponse());
		String role = tasks(process).get(0).getAssignee();
		assertEquals(Arrays.asList("RUI"), engine.getUsersFromRole(role));
		assertEquals(role, log(nid).getAssigneduser());

		MockHttpServletRequest image = request("numero", String.valueOf(process.getNumeroConteudo()));
		// prepare places the instance's node attributes in the request attribute "nodes" and
		// forwards to showimageprocess, which mapping() supplies.
		assertEquals("showimageprocess", action.prepare(mapping(), null, image, new MockHttpServletResponse()).getName());
		boolean placed = false;
		for (Object node : (Iterable<?>) image.getAttribute("nodes")) {
			NodeAttributes analisar = (NodeAttributes) node;
			placed |= analisar.getName().equals("analisar") && analisar.getX().equals("90") && analisar.getWidth().equals("100");
		}
		assertTrue(placed);
		byte[] definitionImage = WorkflowEngineLocator.getInstance().getWfRepository().loadFile("instancia", "processimage.jpg");
		// A PNG file begins with one signature byte followed by the letters "PNG", so bytes 1 to 3
		// check that the image stored as processimage.jpg holds PNG data.
		assertEquals("PNG", new String(definitionImage, 1, 3, "ISO-8859-1"));
	}

	@Test
	public void aStageGivenToAPickedColleagueIsOnTheirWorklistAndTheUsersOfAStageAreFoundByTheirLogin() throws Exception {
		ServicoOnline process = save(variante(9430, "instancia", "INS", "analisar", "despachar"));
		IWorkflowRepository repository = WorkflowEngineLocator.getInstance().getWfRepository();
		String analisar = tasks(process).get(0).getId();
		// Rui is chosen for despachar before analisar is answered, so the task goes to him when
		// the flow reaches it.
		repository.findProcessDetails("instancia", process.getWorkflowId()).assignActivity("despachar", "rui");
		respond(analisar, null);

		String despachar = tasks(process).get(0).getId();
		assertEquals("RUI", log(despachar).getAssigneduser());
		assertEquals(despachar, repository.findNotifications("rui").get(0).getId().toString());
		engine.createRole("R9430", Arrays.asList("ana", "rui"));
		// findUsers turns a log's assignee back into upper-case logins. despachar was given to RUI
		// and analisar to ANA.
		assertEquals(Arrays.asList("RUI"), repository.findUsers(log(despachar).getAssigneduser()));
		assertEquals(Arrays.asList("ANA"), repository.findUsers(log(analisar).getAssigneduser()));
	}

	@Test
	public void theKnowledgeOfAStageIsPassedOnAfterTheStageWasAnswered() throws Exception {
		ServicoOnline process = save(variante(9440, "instancia", "INS", "analisar", "despachar"));
		String analisar = tasks(process).get(0).getId();
		respond(analisar, null);
		SoConhecimento given = new SoConhecimento();
		given.setServicoOnline(process);
		// The stage 9441 is analisar, because variante numbers the stages from numero + 1.
		given.setEtapa((Etapa) session.get(Etapa.class, new Etapa.Id(9441, 1)));
		session.save(given);
		DarConhecimentoForm form = new DarConhecimentoForm();
		form.setIdColaboradoresConhecimento("9302");
		form.setIdOrganicasConhecimento("");
		form.setIdFuncoesConhecimento("");
		// Only a colleague is given. The unit, function and group lists are empty strings.
		form.setIdGruposConhecimento("");

		DarConhecimentoUtil.getInstance().executeDarConhechimento(form, String.valueOf(given.getId()), request());

		// The row passed on is the only SoConhecimento other than the one saved above.
		SoConhecimento passed = (SoConhecimento) session.createCriteria(SoConhecimento.class)
				.add(Restrictions.ne("id", given.getId())).uniqueResult();
		assertEquals("rui", passed.getColaboradorReceptor().getLogin());
		SoLog entry = (SoLog) session.get(SoLog.class, passed.getSologId());
		assertEquals("RUI", entry.getAssigneduser());
		assertEquals("analisar", entry.getEtapa().getWorkflowActivity());
	}

	// --- the processes, their data and the program's pieces that the jobs go through

	private void sql(String statement) {
		session.createSQLQuery(statement).executeUpdate();
	}

	/**
	 * Inserts a collaborator as three rows of version 1, with the address login@localhost that the
	 * mail tests expect. A null entidade is written into the SQL as NULL.
	 */
	private void colaborador(int numero, String login, Integer entidade) {
		sql("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO, PERFILCONTEUDO) VALUES ("
				+ numero + ", 1, 'S', 1, '" + login + "', '')");
		sql("INSERT INTO COLABORADOR (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGIN, EMAIL, SUPERUSER) VALUES (" + numero + ", 1, '"
				+ login + "', '" + login + "@localhost', 'N')");
		sql("INSERT INTO COLABORADORINFO (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGINFAILCOUNT, LOCKED, ORDERASC, ORDERBYNOTIFDATE,"
				+ " TOHASH, VALIDO, ENTIDADEASSOCIADA_ID) VALUES (" + numero + ", 1, 0, 'N', 'N', 'N', 'N', 'N', " + entidade + ")");
	}

	/** A process of that workflow with its stages (numbers after its own) and a variant. */
	private Variante variante(int numero, String workflow, String sigla, String... activities) {
		Processo processo = new Processo();
		processo.setId(new Processo.Id(numero, 1));
		processo.setCodigoWorkflow(workflow);
		processo.setTitulo(workflow);
		processo.setAlreadyVersionated(true);
		session.save(content(numero));
		session.save(processo);
		for (int i = 0; i < activities.length; i++) {
			Etapa etapa = new Etapa();
			etapa.setId(new Etapa.Id(numero + 1 + i, 1));
			etapa.setProcesso(processo);
			etapa.setWorkflowActivity(activities[i]);
			etapa.setTitulo(activities[i]);
			etapa.setDistribuivel(false);
			etapa.setDarConhecimento(false);
			etapa.setAlreadyVersionated(true);
			session.save(content(numero + 1 + i));
			session.save(etapa);
		}
		Variante variante = new Variante();
		variante.setNumeroConteudo(numero + 9);
		variante.setVersaoConteudo(1);
		variante.setActivado("S");
		variante.setSigla(sigla);
		variante.setProcesso(processo);
		variante.setVisivelExterior(false);
		variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
		session.save(variante);
		// The variant set is assigned after both sides have been saved, and the flush below writes
		// the process, its stages and the variant.
		processo.setVariantes(new HashSet<Variante>(Collections.singleton(variante)));
		session.flush();
		return variante;
	}

	private static SimpleConteudo content(int numero) {
		SimpleConteudo conteudo = new SimpleConteudo();
		conteudo.setNumeroConteudo(numero);
		conteudo.setVersaoConteudo(1);
		conteudo.setActivado("S");
		return conteudo;
	}

	/** A new process saved as the program saves one, which starts its workflow. */
	private ServicoOnline save(Variante variante) throws Exception {
		return ServicoOnlineSaver.getInstance().save(ContentManager.valueOf(variante));
	}

	/**
	 * Turning off the launch of the workflow leaves the process with no engine instance, which
	 * start then creates.
	 */
	private ServicoOnline saveWithoutWorkflow(Variante variante) throws Exception {
		ContentManager process = ContentManager.valueOf(variante);
		ServicoOnlineSaver.getInstance().setToLaunchWorkflow(process, false);
		return ServicoOnlineSaver.getInstance().save(process);
	}

	/** The process's workflow started through the engine, under its key, with its number and roles. */
	private void start(String workflow, Conteudo process, Map<String, String> roles) {
		// The key "number:version" is the business key that tasks looks up, and it is also set as
		// the ServicoOnline's workflowId so that lookups by getWorkflowId match it.
		String key = process.getNumeroConteudo() + ":" + process.getVersaoConteudo();
		if (process instanceof ServicoOnline) {
			((ServicoOnline) process).setWorkflowId(key);
		}
		Map<String, String> attributes = new HashMap<String, String>();
		attributes.put("PROC_ID", String.valueOf(process.getNumeroConteudo()));
		attributes.put("PROC_VERSAO", String.valueOf(process.getVersaoConteudo()));
		// The variables map is empty. The number and version go in only as string attributes, and
		// the roles map each activity to the name of a role.
		engine.startProcessWorkflow(workflow, key, new HashMap<String, Object>(), attributes, roles);
	}

	/** The process's form, answered with the value in a field of that acronym. */
	private void answer(ServicoOnline process, DynamicFieldTemplate field, String sigla, String value) {
		// Builds a single-field form and one saved answer for the process. The flush at the end
		// makes the answer visible to the handlers that read it.
		field.setSiglaId(sigla);
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.addField(field);
		field.setForm(form);
		session.save(form);
		ServicoOnlineFormInstance answers = new ServicoOnlineFormInstance(process);
		answers.setFormTemplate(form);
		GenericFieldInstance answer = new GenericFieldInstance(field, value);
		answer.setFormInstance(answers);
		answers.setValues(new HashSet<IGenericFieldInstance>(Collections.singleton(answer)));
		session.save(answers);
		session.flush();
	}

	private static List<Task> tasks(Conteudo process) {
		// Looks up the tasks by the same "number:version" business key that start and the saver
		// use.
		return ((TaskService) context.getBean("taskService")).createTaskQuery()
				.processInstanceBusinessKey(process.getNumeroConteudo() + ":" + process.getVersaoConteudo()).list();
	}

	private static void respond(String nid, String result) throws Exception {
		// Answers the task as "ana" with the result, or with null for no result.
		WorkflowEngineLocator.getInstance().getWfRepository().findNotification(nid).respond("ana", result);
	}

	/** The task answered as its page and the mobile API answer it. */
	private static void submit(String nid, String result) throws Exception {
		// The result is passed as the single form value RESULT, answered by "ana".
		WorkflowEngineLocator.getInstance().getWfRepository().findNotification(nid)
				.respond(null, Collections.singletonMap("RESULT", result), null, "ana", false);
	}

	private SoLog log(String nid) {
		// The flush makes pending saves visible to the query. Hibernate's uniqueResult throws when
		// more than one log entry has this nid.
		session.flush();
		return (SoLog) session.createCriteria(SoLog.class).add(Restrictions.eq("nid", Integer.valueOf(nid))).uniqueResult();
	}

	/** The designer's archive of a process (ProcessoCRUDService's: its definition as the program writes it). */
	private static String archive(String workflow, EtapaDTO etapa, SubProcessoDTO sub) {
		// Passing a null sub leaves the process with no sub-processes. The definition is converted
		// to XML by the convertServiceToXml bean before it is packed into an archive.
		ProcessoDTO processo = new ProcessoDTO();
		processo.setCodigoWorkflow(workflow);
		processo.setEtapas(new EtapaDTO[] { etapa });
		processo.setSubProcessos(sub != null ? new SubProcessoDTO[] { sub } : null);
		String definition = ((ConvertServiceToXml) context.getBean("convertServiceToXml")).toXml(processo);
		return WorkflowProcessArchiveHelper.createProcessArchive(definition, null, null, workflow);
	}

	private static EtapaDTO etapa(String activity, String question, TransicaoDTO... transitions) {
		EtapaDTO etapa = new EtapaDTO();
		etapa.setWorkflowActivity(activity);
		// Every stage built here is marked as a first task of its process.
		etapa.setFirstProcessTask(true);
		etapa.setQuestaoDecisao(question);
		etapa.setTransicoes(transitions);
		return etapa;
	}

	private static TransicaoDTO transicao(String name, String destination) {
		TransicaoDTO transicao = new TransicaoDTO();
		transicao.setTransicao(name);
		transicao.setNomeNoDestino(destination);
		return transicao;
	}

	/** An SMTP server on a free port of this machine, where the named mail sender sends until it stops. */
	private static GreenMail smtp(String sender) throws Exception {
		// Binding to port 0 makes the operating system pick a free port. The socket is closed so
		// that GreenMail can bind that port itself.
		ServerSocket socket = new ServerSocket(0);
		final int port = socket.getLocalPort();
		socket.close();
		final JavaMailSenderImpl mailSender = (JavaMailSenderImpl) context.getBean(sender);
		final int settingsPort = mailSender.getPort();
		GreenMail smtp = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP)) {
			@Override
			public synchronized void stop() {
				mailSender.setPort(settingsPort);
				super.stop();
			}
		};
		smtp.start();
		// The sender is pointed at the server only after the server has started.
		mailSender.setPort(port);
		return smtp;
	}

	/** A request of the user's browser session. */
	private MockHttpServletRequest request(String... parameters) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(httpSession);
		// The parameters come in name–value pairs, so an odd count throws on the last name.
		for (int i = 0; i < parameters.length; i += 2) {
			request.addParameter(parameters[i], parameters[i + 1]);
		}
		return request;
	}

	private static <T extends Action> T action(T action) {
		// The servlet hands the action the context's servlet context, whose root attribute was set
		// in start.
		action.setServlet(new ActionServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			public ServletContext getServletContext() {
				return context.getServletContext();
			}
		});
		return action;
	}

	private static ActionMapping mapping() {
		ActionMapping mapping = new ActionMapping();
		// Each forward maps name to "/name.jsp" without a redirect, so a test can check which
		// forward name an action returned.
		for (String forward : new String[] { "show", "list", "showimageprocess" }) {
			mapping.addForwardConfig(new ActionForward(forward, "/" + forward + ".jsp", false));
		}
		return mapping;
	}
}
