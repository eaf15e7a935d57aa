/*
 * Calls the SOAP services over real HTTP, so web.xml's filters run in front of Axis. The
 * @BeforeClass step deploys a process whose start event fans out to two user tasks. It saves the
 * domain rows the start request needs in one transaction, adds a numbering row and a user, starts
 * the process through the mobile REST API and responds to one of the two tasks. It stores the
 * expected description of each task in answered and waiting. tasks() rebuilds the same
 * descriptions from a SOAP answer, using beans(), which reads SOAP-encoded XML and follows href
 * references.
 */
package com.ixberex.ipdms.comum.servicos;

import static org.junit.Assert.assertEquals;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.Browser.Page;
import com.ixberex.ipdms.web.WebApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.apache.commons.codec.binary.Base64;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The SOAP services over HTTP, web.xml's filters in front: Ana starts a process through the mobile
 * API, which gives her two tasks at once, and answers one of them; each service answers with the
 * process's tasks, the one answered with its end date, or with the one that waits for her.
 */
public class SoapServicesWebTest {

	/**
	 * Two sequence flows leave 'inicio' without a gateway and both are taken, so 'rever' and
	 * 'pagar' are open at the same time, which the check for two tasks relies on; both lead to
	 * 'fim'.
	 */
	private static final String BPMN = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='ipdms'>"
			+ "<process id='soap30' isExecutable='true'><startEvent id='inicio'/>"
			+ "<sequenceFlow id='f1' sourceRef='inicio' targetRef='rever'/><userTask id='rever' name='Rever'/>"
			+ "<sequenceFlow id='f2' sourceRef='inicio' targetRef='pagar'/><userTask id='pagar' name='Pagar'/>"
			+ "<sequenceFlow id='f3' sourceRef='rever' targetRef='fim'/><sequenceFlow id='f4' sourceRef='pagar' targetRef='fim'/>"
			+ "<endEvent id='fim'/></process></definitions>";

	/**
	 * The business key of the started instance, read back from the engine and sent as processId.
	 */
	private static String process;
	/** The tasks as the answers give them: activity, id, recipient, whether open, whether ended. */
	private static String answered;
	/**
	 * The task still open for the user, in the same format as answered.
	 */
	private static String waiting;

	@BeforeClass
	public static void aProcessOfAnaWithTwoTasks() throws Exception {
		((RepositoryService) WebApp.bean("repositoryService")).createDeployment().addString("soap30.bpmn20.xml", BPMN).deploy();
		// A one-element array lets the anonymous callback hand the generated template id back out,
		// since a captured local variable cannot be reassigned.
		final long[] form = new long[1];
		final SessionFactory sessions = (SessionFactory) WebApp.bean("sessionFactory");
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				Session session = sessions.getCurrentSession();
				Organica organica = new Organica();
				organica.setSigla("SOAP30");
				organica.setDesignacao("Servicos30");
				organica.setActive(true);
				session.save(organica);
				Processo processo = new Processo();
				processo.setId(new Processo.Id(30000, 1));
				processo.setCodigoWorkflow("soap30");
				processo.setTitulo("Pedido SOAP");
				processo.setOrganicaPrincipal(organica);
				processo.setAlreadyVersionated(true);
				session.save(WebApp.content(30000));
				session.save(processo);
				String[] activities = {"rever", "pagar"};
				for (int i = 0; i < activities.length; i++) {
					Etapa etapa = new Etapa();
					// The Etapa ids 30001 and 30002 pair with activities 'rever' and 'pagar',
					// whose names match the userTask ids in the BPMN.
					etapa.setId(new Etapa.Id(30001 + i, 1));
					etapa.setProcesso(processo);
					etapa.setWorkflowActivity(activities[i]);
					etapa.setTitulo(activities[i]);
					etapa.setDistribuivel(false);
					etapa.setAlreadyVersionated(true);
					session.save(WebApp.content(30001 + i));
					session.save(etapa);
				}
				Variante variante = new Variante();
				// Content number 30003 is the varianteId that the start request below sends.
				variante.setNumeroConteudo(30003);
				variante.setVersaoConteudo(1);
				variante.setActivado("S");
				variante.setSigla("SOAP30");
				variante.setProcesso(processo);
				variante.setVisivelExterior(false);
				variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
				session.save(variante);
				DynamicFormTemplate template = new DynamicFormTemplate();
				template.setTitle("Pedido SOAP");
				RepositoryFactory.getDynamicFormTemplateRepository().save(template);
				// The template id exists only after the repository has saved it, so it is read
				// here.
				form[0] = template.getId();
			}
		});
		// The numbering type matches the variante's sigla 'SOAP30'; its start value of 1 matches
		// the process number 1/<current year> that the first test expects.
		WebApp.jdbc().update("INSERT INTO NUMERACAO (TIPONUMERACAO, DESCRICAO, VALORINICIAL, VALORMAXIMO) VALUES ('SOAP30', 'SOAP30', 1, 999)");
		WebApp.user(30010, "ana30", "segredo");
		Browser ana = new Browser();
		ana.login("ana30", "segredo");
		// A Basic Authorization header for the mobile API is sent on top of the logged-in browser
		// session.
		ana.header("Authorization", "Basic " + Base64.encodeBase64String("mobile:mobile".getBytes()));
		Page started = ana.postMultipart("/rest/process/startprocess", "startprocess",
				"{\"StartProcessDTO\":{\"varianteId\":30003,\"templateFormId\":" + form[0] + ",\"values\":[]}}");
		assertEquals(started.toString(), 201, started.status);
		// Sorting by definition key in descending order puts 'rever' before 'pagar', so index 0 is
		// the task answered below and index 1 is the one left waiting.
		List<Task> tasks = ((TaskService) WebApp.bean("taskService")).createTaskQuery().processDefinitionKey("soap30")
				.orderByTaskDefinitionKey().desc().list();
		assertEquals(2, tasks.size());
		process = ((RuntimeService) WebApp.bean("runtimeService")).createProcessInstanceQuery()
				.processInstanceId(tasks.get(0).getProcessInstanceId()).singleResult().getBusinessKey();
		// Only 'rever' is answered, with the same form template and no values, which leaves
		// 'pagar' open.
		Page respond = ana.post("/rest/process/respond", "notificationresponse", "{\"NotificationResponseDTO\":{\"nid\":"
				+ tasks.get(0).getId() + ",\"notificationFormInstance\":{\"formTemplate\":" + form[0] + ",\"values\":[]}}}");
		assertEquals(respond.toString(), 201, respond.status);
		// Each description is activity, task id, recipient role, opened and ended; the answered
		// task is no longer open and has an end date, the waiting one is open with none.
		answered = "rever " + tasks.get(0).getId() + " ANA30 false true";
		waiting = "pagar " + tasks.get(1).getId() + " ANA30 true false";
	}

	/** The answer (HTTP 200) to an RPC call of the service's "execute" with these arguments. */
	private static String call(String service, String arguments) throws Exception {
		// The request goes to /services/<service> on the running server, so the web.xml filters
		// apply, unlike the in-process test.
		HttpURLConnection connection = (HttpURLConnection) new URL(WebApp.url("/services/" + service)).openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
		connection.setRequestProperty("SOAPAction", "\"\"");
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(("<soapenv:Envelope xmlns:soapenv='http://schemas.xmlsoap.org/soap/envelope/'><soapenv:Body>"
				+ "<ns:execute xmlns:ns='urn:" + service + "' soapenv:encodingStyle='http://schemas.xmlsoap.org/soap/encoding/'>"
				+ arguments + "</ns:execute></soapenv:Body></soapenv:Envelope>").getBytes(StandardCharsets.UTF_8));
		out.close();
		// For status 400 or higher the body is read from the error stream, so that a fault's text
		// can go into the assertion message.
		InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
		ByteArrayOutputStream answer = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int read; (read = in.read(buffer)) > 0;) {
			answer.write(buffer, 0, read);
		}
		in.close();
		// The status is checked only after the body has been read, so a failure shows the whole
		// answer.
		assertEquals(answer.toString("UTF-8"), 200, connection.getResponseCode());
		return answer.toString("UTF-8");
	}

	/** The elements of the answer of this type (xsi:type), each as its values by name, references followed. */
	private static List<Map<String, String>> beans(String answer, String type) throws Exception {
		// The default factory is not namespace-aware, so tag and attribute names keep their
		// prefixes, and the literal "xsi:type" lookup below works.
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)));
		NodeList elements = document.getElementsByTagName("*");
		Map<String, Element> referenced = new HashMap<String, Element>();
		for (int i = 0; i < elements.getLength(); i++) {
			// Every element is indexed under "#" + its id so that href values can be looked up
			// directly; elements without an id all share the key "#".
			referenced.put("#" + ((Element) elements.item(i)).getAttribute("id"), (Element) elements.item(i));
		}
		List<Map<String, String>> beans = new ArrayList<Map<String, String>>();
		for (int i = 0; i < elements.getLength(); i++) {
			Element bean = (Element) elements.item(i);
			// Matching on ":" + type accepts any namespace prefix, so for example ns2:Notification
			// matches type "Notification".
			if (bean.getAttribute("xsi:type").endsWith(":" + type)) {
				Map<String, String> values = new HashMap<String, String>();
				// Every child is cast to Element, so the bean element must contain child elements
				// only, with no text or whitespace between them.
				for (Node value = bean.getFirstChild(); value != null; value = value.getNextSibling()) {
					Element element = (Element) value;
					// A child that carries href takes its text from the referenced element; any
					// other child uses its own text.
					values.put(element.getTagName(), (element.hasAttribute("href") ? referenced.get(element.getAttribute("href")) : element).getTextContent());
				}
				beans.add(values);
			}
		}
		return beans;
	}

	/** The tasks of the answer as {@link #answered} and {@link #waiting} give them. */
	private static Set<String> tasks(String answer) throws Exception {
		Set<String> tasks = new HashSet<String>();
		for (Map<String, String> task : beans(answer, "Notification")) {
			// The description is built field by field in the same order as answered and waiting; a
			// non-empty endDate becomes "true".
			tasks.add(task.get("activityName") + " " + task.get("id") + " " + task.get("recipientRole") + " "
					+ task.get("opened") + " " + !task.get("endDate").isEmpty());
		}
		return tasks;
	}

	@Test
	public void theProcessIsAnsweredWithItsNumberAndTasks() throws Exception {
		String answer = call("GetProcesso", "<processId>" + process + "</processId><processType>soap30</processType>");
		// The first WorkflowProcess bean in the answer is the process itself.
		Map<String, String> answeredProcess = beans(answer, "WorkflowProcess").get(0);
		assertEquals(process, answeredProcess.get("id"));
		assertEquals("soap30", answeredProcess.get("type"));
		assertEquals("1/" + Calendar.getInstance().get(Calendar.YEAR), beans(answer, "ServicoOnline").get(0).get("idProcessoEntidade"));
		// The two tasks are compared as sets, so the order in which the service lists them does
		// not matter.
		assertEquals(answer, new HashSet<String>(Arrays.asList(answered, waiting)), tasks(answer));
	}

	@Test
	public void theTasksOfTheProcessAreAnswered() throws Exception {
		String answer = call("GetNotificacoesFromProcesso", "<processId>" + process + "</processId><processType>soap30</processType>");
		assertEquals(answer, new HashSet<String>(Arrays.asList(answered, waiting)), tasks(answer));
	}

	@Test
	public void theTaskThatWaitsForTheUserIsAnswered() throws Exception {
		String answer = call("GetNotificacoesFromUsername", "<login>ana30</login>");
		// The user is given only the task still open, not the one already answered.
		assertEquals(answer, Collections.singleton(waiting), tasks(answer));
	}
}
