/*
 * Builds a Spring context from three XML files on a named in-memory H2 database, and registers a
 * LoggedUser as ipdmsSessionContext before the refresh. It then deploys a BPMN with two processes,
 * once for the whole class. Every test shares that context and deployment, so each one starts its
 * instances under its own key ("10:1", "11:1" and so on) so they don't collide. LoggedUser reads
 * the static loggedUser on each call, which lets a test switch the user and switch it back.
 */
package com.ixberex.ipdms.workflow.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;

import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.tramitacao.graph.IGraphConverter;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.tramitacao.service.ITaskInstance;
import com.ixberex.ipdms.workflow.activity.utils.ProcessInstanceVariables;

/**
 * The workflow jobs through the IService bean that the start's Spring XML (the base and
 * workflow.xml) makes, on an in-memory database, with a small BPMN deployed here.
 */
public class ActivitiWorkflowServiceTest {

	/**
	 * The review process has a user task followed by an exclusive gateway on the variable result:
	 * "yes" leads to the archive task and "no" to the end. The complaint process can only start
	 * through the startComplaint message.
	 */
	private static final String BPMN = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' targetNamespace='test'>"
			+ "<message id='complaintMessage' name='startComplaint'/>"
			+ "<process id='review' isExecutable='true'>"
			+ "<startEvent id='start'/><sequenceFlow id='s1' sourceRef='start' targetRef='reviewTask'/>"
			+ "<userTask id='reviewTask' name='Review the request'/>"
			+ "<sequenceFlow id='s2' sourceRef='reviewTask' targetRef='decision'/>"
			+ "<exclusiveGateway id='decision' name='Approved?'/>"
			+ "<sequenceFlow id='s3' name='yes' sourceRef='decision' targetRef='archive'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'yes'}</conditionExpression></sequenceFlow>"
			+ "<sequenceFlow id='s4' name='no' sourceRef='decision' targetRef='end'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'no'}</conditionExpression></sequenceFlow>"
			+ "<userTask id='archive' name='Archive'/><sequenceFlow id='s5' sourceRef='archive' targetRef='end'/>"
			+ "<endEvent id='end'/></process>"
			+ "<process id='complaint' isExecutable='true'>"
			+ "<startEvent id='byMessage'><messageEventDefinition messageRef='complaintMessage'/></startEvent>"
			+ "<sequenceFlow id='c1' sourceRef='byMessage' targetRef='answer'/>"
			+ "<userTask id='answer' name='Answer'/><sequenceFlow id='c2' sourceRef='answer' targetRef='endComplaint'/>"
			+ "<endEvent id='endComplaint'/></process></definitions>";

	private static ClassPathXmlApplicationContext context;
	private static IService service;
	private static String deploymentId;
	/**
	 * Read by LoggedUser.getCurrentUserLoggedLogin and changed by createAndCheckSetGeneralUser and
	 * by a test. It starts as ANA, the actor the tests expect.
	 */
	private static String loggedUser = "ANA";

	@BeforeClass
	public static void start() throws Exception {
		// Set before the context is made. DB_CLOSE_DELAY=-1 keeps the named in-memory H2 database
		// alive after its connections close.
		System.setProperty("db.url", "jdbc:h2:mem:workflow;DB_CLOSE_DELAY=-1");
		// The false argument delays the refresh, so the post-processor below can be added before
		// any bean is made.
		context = new ClassPathXmlApplicationContext(
				new String[] { "spring/applicationContext.xml", "spring/persistence.xml", "spring/workflow.xml" }, false);
		context.addBeanFactoryPostProcessor(new BeanFactoryPostProcessor() {
			@Override
			public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
				// Registered during the refresh, before the singletons are made, so any bean that
				// asks for ipdmsSessionContext gets this LoggedUser.
				beanFactory.registerSingleton("ipdmsSessionContext", new LoggedUser());
			}
		});
		context.refresh();
		service = SpringAppContext.getUniqueBeanByType(IService.class);
		// deployProcessDefinitionFile takes a File, so the BPMN is written to a temporary file.
		// The deployment is given the name review.bpmn20.xml, not the temporary file's name, and
		// getResource asks for it under that name.
		File file = File.createTempFile("review", ".bpmn20.xml");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(BPMN.getBytes("UTF-8"));
		out.close();
		deploymentId = service.deployProcessDefinitionFile("review.bpmn20.xml", file);
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Only PROC_ID is set; a start test reads it back as a context variable.
	 */
	private static Map<String, String> attributes(String procId) {
		return Collections.singletonMap("PROC_ID", procId);
	}

	/**
	 * The review process begins with a single user task, so exactly one task is expected.
	 */
	private static ITaskInstance startReview(String key) {
		List<ITaskInstance> tasks = service.startProcessWorkflow("review", key, new HashMap<String, Object>(),
				attributes(key), new HashMap<String, String>());
		assertEquals(1, tasks.size());
		return tasks.get(0);
	}

	@Test
	public void theStartMakesOneWorkflowServiceAndOneGraphConverter() {
		assertTrue(service instanceof ActivitiWorkflowService);
		// This call's only role here is to fail the test if it throws.
		SpringAppContext.getUniqueBeanByType(IGraphConverter.class);
	}

	@Test
	public void aDeployedDefinitionIsKnownByItsKeyAndKeepsItsResource() throws Exception {
		assertTrue(service.isProcessDefinition("review"));
		assertFalse(service.isProcessDefinition("unknown"));
		assertArrayEquals(BPMN.getBytes("UTF-8"),
				IOUtils.toByteArray(service.getResource(deploymentId, "review.bpmn20.xml")));
	}

	@Test
	public void aDefinitionDeployedInASecondVersionIsStillKnownByItsKey() throws Exception {
		File file = File.createTempFile("twice", ".bpmn20.xml");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		// Only the process id changes, to twice. "id='reviewTask'" stays as it is, because the
		// pattern needs the quote right after "review".
		out.write(BPMN.replace("id='review'", "id='twice'").getBytes("UTF-8"));
		out.close();
		service.deployProcessDefinitionFile("twice.bpmn20.xml", file);
		// Deploying the same file a second time gives a second version under the same key.
		service.deployProcessDefinitionFile("twice.bpmn20.xml", file);
		assertTrue(service.isProcessDefinition("twice"));
	}

	@Test
	public void startingAProcessGivesItsFirstTaskToTheLoggedUserWithTheFormAndAttributes() {
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("nome", "Ana Lopes");
		// The instance key is "10:1" and PROC_ID is "10"; both are checked below.
		ITaskInstance task = service.startProcessWorkflow("review", "10:1", form, attributes("10"),
				new HashMap<String, String>()).get(0);
		assertEquals("reviewTask", task.getName());
		// The first task goes to ANA, the login that LoggedUser reports.
		assertEquals("ANA", task.getActorId());
		assertEquals("10:1", task.getProcessInstanceKey());
		assertEquals("review", task.getProcessDefinitionName());
		assertFalse(task.isEnded());

		Map<String, Object> variables = service.getContextVariables(service.findprocessInstanceId("review", "10:1"));
		assertEquals("10", variables.get("PROC_ID"));
		// The form is not stored as separate variables: it sits inside the
		// ProcessInstanceVariables kept under "self".
		assertEquals("Ana Lopes", ((ProcessInstanceVariables) variables.get("self")).getForm().get("nome"));
	}

	@Test
	public void aMessageStartsTheProcessThatWaitsForIt() {
		// "review" is passed, but the message startComplaint starts the complaint process, whose
		// first task is answer.
		List<ITaskInstance> tasks = service.startProcessWorkflowWithMessage("review", "11:1",
				new HashMap<String, Object>(), attributes("11"), new HashMap<String, String>(), "startComplaint");
		assertEquals(1, tasks.size());
		assertEquals("answer", tasks.get(0).getName());
		assertEquals("complaint", tasks.get(0).getProcessDefinitionName());
		assertEquals("11:1", tasks.get(0).getProcessInstanceKey());
	}

	@Test
	public void theTaskListHoldsTheTasksOfThatUserOnly() {
		// Switched inside try and restored in finally, so the tests that follow still run as ANA
		// even when an assertion here fails.
		loggedUser = "RUI";
		try {
			ITaskInstance task = startReview("12:1");
			List<ITaskInstance> tasks = service.findTaskInstances("RUI");
			assertEquals(1, tasks.size());
			assertEquals(task.getId(), tasks.get(0).getId());
			assertTrue(service.findTaskInstances("NOBODY").isEmpty());
			assertEquals("12:1", service.findTaskInstance(task.getId()).getProcessInstanceKey());
		} finally {
			loggedUser = "ANA";
		}
	}

	@Test
	public void theResultOfATaskPicksTheBranchOfTheDecision() {
		ITaskInstance approved = startReview("13:1");
		// With "yes" the gateway's condition sends the instance on to archive, which again goes to
		// ANA.
		service.respond(approved.getId(), "yes");
		List<ITaskInstance> next = service.findNextTaskInstances(approved.getId());
		assertEquals(1, next.size());
		assertEquals("archive", next.get(0).getName());
		assertEquals("ANA", next.get(0).getActorId());

		ITaskInstance refused = startReview("14:1");
		service.respond(refused.getId(), "no");
		// "no" leads straight to the end event, so there is no next task.
		assertTrue(service.findNextTaskInstances(refused.getId()).isEmpty());
	}

	@Test
	public void theDecisionAfterATaskOffersItsQuestionAndBranches() {
		ITaskInstance task = startReview("15:1");
		// The branches come in the order of the gateway's flows s3 and s4, and the question is the
		// gateway's name.
		assertEquals(Arrays.asList("yes", "no"), service.findTransitions(task.getId()));
		assertEquals("Approved?", service.findTaskDecisionQuestion(task.getId()));
	}

	@Test
	public void theDefinitionTellsItsFirstActivitiesAndTaskDescriptions() {
		assertEquals(Arrays.asList("reviewTask"), service.extractFirstActivities("review"));
		// The activity id is given in upper case and still matches reviewTask, while an unknown id
		// gives null.
		assertEquals("Review the request", service.findTaskDescription("review", "REVIEWTASK"));
		assertNull(service.findTaskDescription("review", "unknown"));
	}

	@Test
	public void aRoleListsItsMembersByLoginUntilItIsDeleted() {
		// The role and its members are created in lower case and then looked up in upper case
		// (ROLE1, ANA, RUI).
		service.createRole("role1", Arrays.asList("ana", "rui"));
		assertTrue(service.isRoleGroup("ROLE1"));
		assertTrue(service.isUser("RUI"));
		HashSet<String> members = new HashSet<String>(Arrays.asList("ANA", "RUI"));
		assertEquals(members, new HashSet<String>(service.getUsersFromRole("ROLE1")));
		// Asked with a user's login instead of a role, it gives that user alone.
		assertEquals(Arrays.asList("RUI"), service.getUsersFromRole("RUI"));
		assertEquals(members, service.getAllGroupsMemberships().get("ROLE1"));

		service.deleteGroups(Collections.singleton("ROLE1"));
		assertFalse(service.isRoleGroup("ROLE1"));
	}

	/** The session of the logged user, which the start's web session would give. */
	public static class LoggedUser implements IIpdmsSessionContext {
		/**
		 * Company 1 and user number 1 are fixed. Only the login varies, through loggedUser.
		 */
		public int getEmpresa() {
			return 1;
		}

		public int getCurrentUserLogged() {
			return 1;
		}

		public String getCurrentUserLoggedLogin() {
			return loggedUser;
		}

		public String getWebappRealPath(String path) {
			return path;
		}

		public void createAndCheckSetGeneralUser(String login, int empresa, String nome, String contacto) {
			// The other arguments are ignored; only the login becomes the logged user.
			loggedUser = login;
		}

		public boolean existsCurrentUser() {
			return true;
		}

		public void setServletContext(ServletContext servletContext) {
		}
	}
}
