/*
 * Drives the Axis servlet in-process with mock requests instead of over HTTP. start() deploys a
 * small BPMN once and starts an instance under a random business key. call() builds a SOAP RPC
 * envelope and swaps TransactionUtil's transaction manager for a recording wrapper for the length
 * of that one call. Each test then checks the response text and, where it matters, the recorded
 * begin/commit/rollback sequence. The recording list is static and shared, so the assertions only
 * hold while the tests run one after another.
 */
package com.ixberex.ipdms.comum.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.servlet.Servlet;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

/**
 * The SOAP services as web.xml's AxisServlet serves them from WEB-INF/server-config.wsdd, on the
 * start's Spring context: one RPC call each, in the transaction of IpdmsAxisTransactionHandler.
 * The process of the calls waits on the engine with no task yet.
 */
public class SoapServicesTest {

	/**
	 * The instance goes from the start event into receive task 'esperar' and stays there, so it is
	 * running but has no user task; that is why the task answers below are arrays of length 0.
	 */
	private static final String BPMN = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='ipdms'>"
			+ "<process id='aviso' isExecutable='true'><startEvent id='inicio'/>"
			+ "<sequenceFlow id='f1' sourceRef='inicio' targetRef='esperar'/><receiveTask id='esperar'/>"
			+ "<sequenceFlow id='f2' sourceRef='esperar' targetRef='fim'/><endEvent id='fim'/></process></definitions>";

	private static Servlet axis;
	private static String servletPath;
	/**
	 * A random suffix on the business key keeps each run's instance apart from instances left by
	 * earlier runs in the same engine.
	 */
	private static final String PROCESS = "AVISO-" + UUID.randomUUID();
	/** What the last call did with the transactions of TransactionUtil, in order. */
	private static final List<String> transactions = new ArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		// The servlet and its mapped path come from the started web application, so the tests use
		// the same Axis configuration that web.xml sets up.
		axis = StartedWebApp.servlet("axis");
		servletPath = StartedWebApp.servletPath("axis");
		RepositoryService repository = (RepositoryService) StartedWebApp.bean("repositoryService");
		// Deploying only when no definition with key 'aviso' exists stops each run from adding
		// another version of the process.
		if (repository.createProcessDefinitionQuery().processDefinitionKey("aviso").count() == 0) {
			repository.createDeployment().addString("aviso.bpmn20.xml", BPMN).deploy();
		}
		((RuntimeService) StartedWebApp.bean("runtimeService")).startProcessInstanceByKey("aviso", PROCESS);
	}

	/** The response of an RPC call of the service's "execute" with these arguments. */
	private static String call(String service, String arguments) throws Exception {
		// The URI is context path + servlet path + "/" + service, which matches the three setters
		// below; with a servlet path of /services, GetProcesso gives /ipdms/services/GetProcesso,
		// and Axis finds the service from the path info.
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApp.servletContext(), "POST",
				"/ipdms" + servletPath + "/" + service);
		request.setContextPath("/ipdms");
		request.setServletPath(servletPath);
		request.setPathInfo("/" + service);
		request.setContentType("text/xml; charset=UTF-8");
		request.addHeader("SOAPAction", "\"\"");
		// The arguments are pasted into the body verbatim as child elements of execute in
		// namespace urn:<service>, so callers must pass well-formed, already escaped XML.
		request.setContent(("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
				+ "<ns:execute xmlns:ns='urn:" + service + "' soapenv:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>"
				+ arguments + "</ns:execute></soapenv:Body></soapenv:Envelope>").getBytes("UTF-8"));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Code under the servlet that reads the current request through Spring's
		// RequestContextHolder finds this mock; the finally block unbinds it again.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		final PlatformTransactionManager manager = (PlatformTransactionManager) StartedWebApp.bean("transactionManager");
		// The list is cleared first so that it holds only the transaction steps of this call.
		transactions.clear();
		// The wrapper delegates every step to the real manager and only records it, so the call
		// behaves as usual while the test learns whether it committed or rolled back.
		TransactionUtil.setTransactionManager(new PlatformTransactionManager() {
			public TransactionStatus getTransaction(TransactionDefinition definition) {
				transactions.add("begin");
				return manager.getTransaction(definition);
			}

			public void commit(TransactionStatus status) {
				transactions.add("commit");
				manager.commit(status);
			}

			public void rollback(TransactionStatus status) {
				transactions.add("rollback");
				manager.rollback(status);
			}
		});
		try {
			axis.service(request, response);
		} finally {
			// Restoring the real manager in finally keeps the recording wrapper from leaking into
			// later calls or other test classes when service() throws.
			TransactionUtil.setTransactionManager(manager);
			RequestContextHolder.resetRequestAttributes();
		}
		// A fault also has a body, so the text is returned whatever the status.
		return response.getContentAsString();
	}

	@Test
	public void theProcessIsAnsweredWithItsIdentifierTypeAndTasks() throws Exception {
		String answer = call("GetProcesso", "<processId>" + PROCESS + "</processId><processType>aviso</processType>");
		assertTrue(answer, answer.contains(">" + PROCESS + "</id>"));
		assertTrue(answer, answer.contains(">aviso</type>"));
		assertTrue(answer, answer.contains("<notifications href="));
		// Exactly one begin followed by one commit shows that the whole call ran in a single
		// transaction that succeeded.
		assertEquals("[begin, commit]", transactions.toString());
	}

	@Test
	public void theTasksOfTheProcessAreAnsweredAsAnArray() throws Exception {
		String answer = call("GetNotificacoesFromProcesso", "<processId>" + PROCESS + "</processId><processType>aviso</processType>");
		assertTrue(answer, answer.contains("<ns1:executeResponse"));
		assertTrue(answer, answer.contains("soapenc:arrayType=\"xsd:anyType[0]\""));
	}

	@Test
	public void theTasksOfAUserAreAnsweredAsAnArray() throws Exception {
		// A login with no tasks, so the answer is an empty array rather than a fault.
		String answer = call("GetNotificacoesFromUsername", "<login>ninguem</login>");
		assertTrue(answer, answer.contains("<ns1:executeResponse"));
		assertTrue(answer, answer.contains("soapenc:arrayType=\"xsd:anyType[0]\""));
	}

	@Test
	public void aProcessTheEngineDoesNotKnowIsAFaultAndItsTransactionIsRolledBack() throws Exception {
		// An id the engine does not know yields a fault, and the recorded steps must end in
		// rollback, not commit.
		String answer = call("GetNotificacoesFromProcesso", "<processId>NENHUM</processId><processType>aviso</processType>");
		assertTrue(answer, answer.contains("<soapenv:Fault>"));
		assertEquals("[begin, rollback]", transactions.toString());
	}

	@Test
	public void anAnswerThatCannotBeWrittenIsAFaultAndItsTransactionIsRolledBack() throws Exception {
		String answer = call("GetProcesso", "<processId>NENHUM</processId><processType>aviso</processType>");
		assertTrue(answer, answer.contains("<soapenv:Fault>"));
		// The fault happens after the transaction has begun, and the handler must still roll it
		// back rather than commit it.
		assertEquals("[begin, rollback]", transactions.toString());
	}
}
