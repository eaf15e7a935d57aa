/*
 * Deploys a small BPMN process and stores the process type, its two activities, a variant and an
 * empty form template. It then signs in a user whose browser also sends the API's Basic header and
 * starts two processes through the API. After the starts, one process is raised to high priority
 * through its business key, so the task list must show one Alta and one Média. Another test
 * answers a task with sim and expects the gateway to open the aprovar activity, and a third posts
 * a file to the upload resource.
 */
package com.ixberex.ipdms.mobile.rest;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.PriorityEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.Browser.Page;
import com.ixberex.ipdms.web.Browser.Upload;
import com.ixberex.ipdms.web.WebApp;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * The mobile API's tasks through the web application as web.xml declares it, filters in front:
 * Rita, signed in, starts two processes through the API, one of them of high priority; her task
 * list and one task name their priorities, and her answer moves a process to its next activity.
 */
public class RestWebTest {

	/**
	 * Two user tasks around an exclusive gateway: after analisar, result equal to sim leads to
	 * aprovar and any other value leads to the end.
	 */
	private static final String BPMN = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' targetNamespace='ipdms'>"
			+ "<process id='movel31' isExecutable='true'>"
			+ "<startEvent id='inicio'/><sequenceFlow id='f1' sourceRef='inicio' targetRef='analisar'/>"
			+ "<userTask id='analisar' name='Analisar'/><sequenceFlow id='f2' sourceRef='analisar' targetRef='decisao'/>"
			+ "<exclusiveGateway id='decisao'/>"
			+ "<sequenceFlow id='f3' sourceRef='decisao' targetRef='aprovar'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'sim'}</conditionExpression></sequenceFlow>"
			+ "<sequenceFlow id='f4' sourceRef='decisao' targetRef='fim'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result != 'sim'}</conditionExpression></sequenceFlow>"
			+ "<userTask id='aprovar' name='Aprovar'/><sequenceFlow id='f5' sourceRef='aprovar' targetRef='fim'/>"
			+ "<endEvent id='fim'/></process></definitions>";

	private static Browser rita;
	/**
	 * Id of the form template saved in setup, put into the JSON bodies that start and answer
	 * processes.
	 */
	private static long form;

	@BeforeClass
	public static void twoProcessesOfRita() throws Exception {
		((RepositoryService) WebApp.bean("repositoryService")).createDeployment().addString("movel31.bpmn20.xml", BPMN).deploy();
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				Session session = ((SessionFactory) WebApp.bean("sessionFactory")).getCurrentSession();
				Processo processo = new Processo();
				processo.setId(new Processo.Id(31000, 1));
				processo.setCodigoWorkflow("movel31");
				processo.setTitulo("Móvel");
				processo.setAlreadyVersionated(true);
				// a process type belongs to an organic unit, which the back office's menu groups it under
				Organica organica = new Organica();
				organica.setSigla("MOV31");
				organica.setDesignacao("Móvel i31");
				organica.setActive(true);
				session.save(organica);
				processo.setOrganicaPrincipal(organica);
				// The content row 31000 is saved before the process that carries that number, and
				// each activity's content is likewise saved before the activity.
				session.save(WebApp.content(31000));
				session.save(processo);
				// One Etapa for each user task, linked to the BPMN ids through workflowActivity
				// and numbered 31001 and 31002.
				String[] activities = {"analisar", "aprovar"};
				for (int i = 0; i < activities.length; i++) {
					Etapa etapa = new Etapa();
					etapa.setId(new Etapa.Id(31001 + i, 1));
					etapa.setProcesso(processo);
					etapa.setWorkflowActivity(activities[i]);
					etapa.setTitulo(activities[i]);
					etapa.setDistribuivel(false);
					etapa.setAlreadyVersionated(true);
					session.save(WebApp.content(31001 + i));
					session.save(etapa);
				}
				Variante variante = new Variante();
				variante.setNumeroConteudo(31003);
				variante.setVersaoConteudo(1);
				variante.setActivado("S");
				variante.setSigla("MOV");
				variante.setProcesso(processo);
				variante.setVisivelExterior(false);
				// Variant 31003 is the one that the start requests name through varianteId.
				variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
				session.save(variante);
			}
		});
		// The template is saved in a transaction of its own, and the id that saving sets is copied
		// into form for the JSON bodies below.
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				DynamicFormTemplate template = new DynamicFormTemplate();
				template.setTitle("Pedido móvel");
				RepositoryFactory.getDynamicFormTemplateRepository().save(template);
				form = template.getId();
			}
		});
		// the numbering of the variant's processes
		WebApp.jdbc().update("INSERT INTO NUMERACAO (TIPONUMERACAO, DESCRICAO, VALORINICIAL, VALORMAXIMO) VALUES ('MOV', 'MOV', 1, 999)");
		// The user is created after the rows because the browser logs in straight away.
		WebApp.user(31010, "rita31", "segredo");
		rita = new Browser();
		rita.login("rita31", "segredo");
		// Every later request from this browser carries both the login's session and the settings'
		// Basic credentials.
		rita.header("Authorization", "Basic " + Base64.encodeBase64String("mobile:mobile".getBytes()));
		// Two starts with an empty value list, each of which must answer 201.
		for (int i = 0; i < 2; i++) {
			Page started = rita.postMultipart("/rest/process/startprocess", "startprocess",
					"{\"StartProcessDTO\":{\"varianteId\":31003,\"templateFormId\":" + form + ",\"values\":[]}}");
			assertEquals(started.toString(), 201, started.status);
		}
		final List<Task> tasks = tasks();
		// Each start leaves one task at analisar, so two tasks are expected.
		assertEquals(2, tasks.size());
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// The business key is read as number:version; for example, 22:1 splits into 22 and
				// 1, which fetch the process row whose priority is then raised.
				String[] key = ((RuntimeService) WebApp.bean("runtimeService")).createProcessInstanceQuery()
						.processInstanceId(tasks.get(0).getProcessInstanceId()).singleResult().getBusinessKey().split(":");
				ServicoOnline process = RepositoryFactory.getServicoOnlineRepository().get(Integer.parseInt(key[0]), Integer.parseInt(key[1]));
				process.setPriority(PriorityEnum.HIGH);
			}
		});
	}


	/**
	 * All tasks of the movel31 definition, whichever process instance they belong to.
	 */
	private static List<Task> tasks() throws Exception {
		return ((TaskService) WebApp.bean("taskService")).createTaskQuery().processDefinitionKey("movel31").list();
	}

	@Test
	public void theTaskListAndOneTaskNameTheirProcessesPriorities() throws Exception {
		Page list = rita.get("/rest/process/list/10/1");
		assertEquals(list.toString(), 200, list.status);
		Map<String, String> listed = new HashMap<String, String>();
		// Each listed task's nid is mapped to the first prioridade value found inside it.
		for (JsonNode task : new ObjectMapper().readTree(list.body()).findValue("NotificationDTOMobile")) {
			listed.put(task.get("nid").asText(), task.findValue("prioridade").asText());
		}
		// Compared as sets, so the order of the list does not matter, but exactly one Alta and one
		// Média are required.
		assertEquals(list.body(), new TreeSet<String>(Arrays.asList("Alta", "Média")), new TreeSet<String>(listed.values()));
		for (Map.Entry<String, String> task : listed.entrySet()) {
			// The single-task view is read for each nid and must name the same priority as the
			// list.
			Page one = rita.get("/rest/process/get?nid=" + task.getKey());
			assertEquals(one.toString(), task.getValue(), new ObjectMapper().readTree(one.body()).findValue("prioridade").asText());
		}
	}

	@Test
	public void theAnswerThatTheClientPostsMovesTheProcessToItsNextActivity() throws Exception {
		// The aprovar task expected below appears only if the sim sent as lookUpCode reaches the
		// gateway as the result.
		Task task = tasks().get(0);
		String answer = "{\"NotificationResponseDTO\":{\"nid\":" + task.getId() + ",\"lookUpCode\":\"sim\","
				+ "\"notificationFormInstance\":{\"formTemplate\":" + form + ",\"values\":[]}}}";
		Page answered = rita.post("/rest/process/respond", "notificationresponse", answer);
		assertEquals(answered.toString(), 201, answered.status);
		// singleResult requires the instance to have exactly one open task after the answer.
		Task next = ((TaskService) WebApp.bean("taskService")).createTaskQuery().processInstanceId(task.getProcessInstanceId()).singleResult();
		assertEquals("aprovar", next.getTaskDefinitionKey());
	}

	@Test
	public void anUploadLandsInTheFolderOfItsSetting() throws Exception {
		// A multipart request with the file part and a string part holding an empty JSON object.
		Page uploaded = rita.postMultipart("/rest/process/upload", "file", new Upload("obra31.jpg", "image/jpeg",
				"obra31".getBytes(StandardCharsets.UTF_8)), "string", "{}");
		// The reply names the stored path under target/files/uploaded, and the file's bytes are
		// read back from there.
		assertEquals(uploaded.toString(), "File uploaded to : target/files/uploaded/obra31.jpg", uploaded.body());
		assertEquals("obra31", FileUtils.readFileToString(new File("target/files/uploaded/obra31.jpg"), StandardCharsets.UTF_8));
	}
}
