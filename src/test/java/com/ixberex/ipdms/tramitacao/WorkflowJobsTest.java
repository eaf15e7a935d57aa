/*
 * Integration tests that run the process workflow end to end inside the shared application
 * context. The class-level setup ensures the signing key store exists and that the two-task
 * process definition is deployed once. Each test opens a transaction, inserts a logged-in user, a
 * process with its two steps and a variant, and binds a mock request carrying that login. The test
 * then drives the saver, the worklist or the PDF services and checks the engine's tasks and the
 * log rows. Each test's transaction is rolled back afterwards.
 */
package com.ixberex.ipdms.tramitacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.domain.enums.TipoMovimentoType;
import com.ixberex.ipdms.instrucao.formbean.DynamicFlowBean;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanUtil;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IntField;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.pdf.service.GeneratePdfFromObj;
import com.ixberex.ipdms.tramitacao.pdf.service.PdfFromServicoOnlineFactory;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;
import com.ixberex.kcms.userinfo.CSessionInfo;

/**
 * The workflow jobs through the program's own classes as the start joins them: a process saved
 * with the program's saver starts its workflow on the engine, its task reaches the worklist, and
 * answering it moves the process on; each movement leaves its entry in the process's log. The
 * PDFs of a process and of a task.
 */
public class WorkflowJobsTest {

	/**
	 * Process definition keyed "pedido": the start leads to the user task analisar, then to a
	 * gateway that goes to the task aprovar when the variable result equals 'sim', or straight to
	 * the end when it equals 'nao'; answering "sim" is therefore what makes aprovar the next task
	 * in the tests.
	 */
	private static final String BPMN = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' targetNamespace='ipdms'>"
			+ "<process id='pedido' isExecutable='true'>"
			+ "<startEvent id='inicio'/><sequenceFlow id='f1' sourceRef='inicio' targetRef='analisar'/>"
			+ "<userTask id='analisar' name='Analisar o pedido'/>"
			+ "<sequenceFlow id='f2' sourceRef='analisar' targetRef='decisao'/>"
			+ "<exclusiveGateway id='decisao' name='Deferido?'/>"
			+ "<sequenceFlow id='f3' name='sim' sourceRef='decisao' targetRef='aprovar'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'sim'}</conditionExpression></sequenceFlow>"
			+ "<sequenceFlow id='f4' name='nao' sourceRef='decisao' targetRef='fim'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'nao'}</conditionExpression></sequenceFlow>"
			+ "<userTask id='aprovar' name='Aprovar'/><sequenceFlow id='f5' sourceRef='aprovar' targetRef='fim'/>"
			+ "<endEvent id='fim'/></process></definitions>";

	/**
	 * Built once per test class and shared by every test; the beans, including the engine
	 * services, are looked up from it on each use.
	 */
	private static XmlWebApplicationContext context;
	private static PlatformTransactionManager transactionManager;
	/**
	 * Opened in begin and rolled back in rollback, so the rows each test writes are undone.
	 */
	private TransactionStatus transaction;
	private Session session;
	/**
	 * Set by begin for the current test; ContentManager.valueOf(variante) is how each test starts
	 * a new process instance of this kind.
	 */
	private Variante variante;

	@BeforeClass
	public static void start() throws Exception {
		// The key store must exist before any PDF is signed, so it is created right after the
		// context is obtained and before any test runs.
		context = ProgramContext.shared();
		keyStore();
		transactionManager = (PlatformTransactionManager) context.getBean("transactionManager");
		RepositoryService repository = (RepositoryService) context.getBean("repositoryService");
		// Deploys only when no definition with this key exists yet, so a context shared by several
		// test classes does not gain a new definition version on each run.
		if (repository.createProcessDefinitionQuery().processDefinitionKey("pedido").count() == 0) {
			repository.createDeployment().addString("pedido.bpmn20.xml", BPMN).deploy();
		}
	}

	@Before
	public void begin() {
		// The session is taken after the transaction starts because getCurrentSession binds to
		// that transaction; the saves below then roll back with it.
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
		session = ((SessionFactory) context.getBean("sessionFactory")).getCurrentSession();
		// Ana, who is logged in and starts the processes
		sql("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (9004, 1, 'S', 1, 'Ana')");
		// The same content number and version as the CONTEUDO row, which COLABORADOR and
		// COLABORADORINFO extend.
		sql("INSERT INTO COLABORADOR (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGIN, SUPERUSER) VALUES (9004, 1, 'ana', 'N')");
		sql("INSERT INTO COLABORADORINFO (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGINFAILCOUNT, LOCKED, ORDERASC, ORDERBYNOTIFDATE)"
				+ " VALUES (9004, 1, 0, 'N', 'N', 'N')");
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The request has to be bound to the thread before the login is stored in its session,
		// since the program reads the user both from the request session and from
		// IpdmsSessionContext; both are set here.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		CSessionInfo login = new CSessionInfo();
		login.checkSetGeneralUser("ana", 1, "", "bypass", null);
		request.getSession().setAttribute(IpdmsSessionContext.USER_PRINCIPAL_KEY, login);
		IpdmsSessionContext.setCurrentUser(new IpdmsSessionContext.IpdmsSessionInfo(login));
		Processo processo = new Processo();
		processo.setId(new Processo.Id(9000, 1));
		processo.setCodigoWorkflow("pedido");
		processo.setTitulo("Pedido");
		// Together with the SimpleConteudo saved just before under the same number and version,
		// this lets the process be saved without the program creating a new version of it.
		processo.setAlreadyVersionated(true);
		session.save(content(9000));
		session.save(processo);
		// Each step maps one user task of the BPMN by its activity id, so the log entries can be
		// checked against the step's workflow activity.
		etapa(9001, "analisar", processo);
		etapa(9002, "aprovar", processo);
		variante = new Variante();
		variante.setNumeroConteudo(9003);
		variante.setVersaoConteudo(1);
		variante.setActivado("S");
		variante.setSigla("PED");
		variante.setProcesso(processo);
		variante.setVisivelExterior(false);
		// The variant's driver class decides how the content built from it is handled when it is
		// saved.
		variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
		session.save(variante);
		// Flushed so the rows exist in the database before the saver and the engine query them.
		session.flush();
	}

	@After
	public void rollback() throws Exception {
		// Calls the private static clear through reflection so the security context set during one
		// test does not carry over to the next.
		java.lang.reflect.Method clear = com.ixberex.kcms.security.KCMSContext.class.getDeclaredMethod("clear");
		clear.setAccessible(true);
		clear.invoke(null);
		RequestContextHolder.resetRequestAttributes();
		// Rolled back last, after the thread-bound state is cleared.
		transactionManager.rollback(transaction);
	}

	private void sql(String insert) {
		session.createSQLQuery(insert).executeUpdate();
	}

	private void etapa(int numero, String activity, Processo processo) {
		Etapa etapa = new Etapa();
		etapa.setId(new Etapa.Id(numero, 1));
		etapa.setProcesso(processo);
		etapa.setWorkflowActivity(activity);
		etapa.setTitulo(activity);
		etapa.setDistribuivel(false);
		etapa.setAlreadyVersionated(true);
		// The base content row is saved before the step that shares its number and version.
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

	private List<Task> tasks() {
		// Counts only tasks of the "pedido" definition, so the size checks in the tests see just
		// the tasks of this process.
		return ((TaskService) context.getBean("taskService")).createTaskQuery().processDefinitionKey("pedido").list();
	}

	private SoLog log(long nid) {
		// Flushes first so the query also sees log rows that are still pending in the session; the
		// task id is narrowed to int to match the nid property, and uniqueResult expects at most
		// one row per task.
		session.flush();
		return (SoLog) session.createCriteria(SoLog.class).add(Restrictions.eq("nid", (int) nid)).uniqueResult();
	}

	@Test
	public void savingANewProcessStartsItsWorkflowWithItsFirstTaskOnTheWorklist() throws Exception {
		ServicoOnline saved = ServicoOnlineSaver.getInstance().save(ContentManager.valueOf(variante));
		// The workflow id is the content number and version joined by a colon, for example number
		// 123 at version 1 gives "123:1".
		String key = saved.getNumeroConteudo() + ":" + saved.getVersaoConteudo();
		assertEquals(key, saved.getWorkflowId());
		List<Task> tasks = tasks();
		assertEquals(1, tasks.size());
		assertEquals("analisar", tasks.get(0).getTaskDefinitionKey());
		// The assignee is checked in upper case even though the login inserted in begin is lower
		// case.
		assertEquals("ANA", tasks.get(0).getAssignee());
		SoLog entry = log(Long.parseLong(tasks.get(0).getId()));
		assertEquals(key, entry.getItemkey());
		assertEquals("analisar", entry.getEtapa().getWorkflowActivity());
		// The log entry of a newly created task is recorded as a TIPO_TRAMITAR movement.
		assertEquals(TipoMovimentoType.TIPO_TRAMITAR.getValue(), (Long) entry.getTipomovimento().getId());
		List<INotification> worklist = WorkflowEngineLocator.getInstance().getWfRepository().findNotifications("ana");
		assertEquals(1, worklist.size());
		// The worklist notification points back to the process by the same "number:version" key.
		assertEquals(key, worklist.get(0).getProcess().getId());
	}

	@Test
	public void answeringATaskLogsTheAnswerAndPutsTheNextTaskOnTheWorklist() throws Exception {
		ServicoOnlineSaver.getInstance().save(ContentManager.valueOf(variante));
		String nid = tasks().get(0).getId();
		INotification task = WorkflowEngineLocator.getInstance().getWfRepository().findNotification(nid);
		// The notification has to be open before it can be answered.
		assertTrue(task.isOpened());
		task.respond("ana", "sim");
		SoLog answered = log(Long.parseLong(nid));
		assertEquals("ana", answered.getResponder());
		assertEquals("sim", answered.getResult());
		// Answering closes the log entry by setting its end date along with the responder and the
		// result.
		assertTrue(answered.getEnddate() != null);
		List<Task> next = tasks();
		assertEquals(1, next.size());
		assertEquals("aprovar", next.get(0).getTaskDefinitionKey());
		assertEquals("aprovar", log(Long.parseLong(next.get(0).getId())).getEtapa().getWorkflowActivity());
	}

	@Test
	public void aProcessSavedSuspendedStartsItsWorkflowWhenItIsSavedAgainUnsuspended() throws Exception {
		// Saving suspended neither sets a workflow id nor creates any engine task.
		ServicoOnline suspended = ServicoOnlineSaver.getInstance().saveAndSuspend(ContentManager.valueOf(variante), null);
		assertNull(suspended.getWorkflowId());
		assertEquals(0, tasks().size());
		// Flush and clear empty the session so that the reload below reads the stored state rather
		// than the object still in memory.
		session.flush();
		session.clear();

		// the flow holds the process of an earlier request: detached from this one's session
		ServicoOnline again = RepositoryFactory.getServicoOnlineRepository().get(suspended.getNumeroConteudo(), 1);
		// Evicting the reloaded process leaves it detached, as it would be if it came from an
		// earlier request, and the saver must then work with it in that state.
		session.evict(again);
		ContentManager resumed = ContentManager.valueOf(again.getVariante(), again);
		((ServicoOnlineDriver) resumed.getContentInterface()).setServicoOnline(again);
		ServicoOnline saved = ServicoOnlineSaver.getInstance().save(resumed);
		// Saving again raises the version from 1 to 2, and the workflow id follows, for example
		// "123:2" for content 123.
		assertEquals(2, saved.getVersaoConteudo().intValue());
		assertEquals(saved.getNumeroConteudo() + ":2", saved.getWorkflowId());
		assertEquals(1, tasks().size());
	}

	@Test
	public void aProcessNotToLaunchStartsNoWorkflow() throws Exception {
		ContentManager notToLaunch = ContentManager.valueOf(variante);
		// With launching turned off, the save stores the process without a workflow id and leaves
		// the engine with no tasks.
		ServicoOnlineSaver.getInstance().setToLaunchWorkflow(notToLaunch, false);
		assertNull(ServicoOnlineSaver.getInstance().save(notToLaunch).getWorkflowId());
		assertEquals(0, tasks().size());
	}

	@Test
	public void thePdfOfAProcessShowsItsRecordAndHistoryLinksBackToItAndIsSigned() throws Exception {
		ServicoOnline saved = ServicoOnlineSaver.getInstance().save(ContentManager.valueOf(variante));
		// The first task is answered so the process history has a finished step to show, and the
		// session is flushed so the PDF generator sees that step's log row.
		WorkflowEngineLocator.getInstance().getWfRepository().findNotification(tasks().get(0).getId()).respond("ana", "sim");
		session.flush();
		PdfFromServicoOnlineFactory factory = SpringAppContext.getUniqueBeanByType(PdfFromServicoOnlineFactory.class);
		File pdf = factory.get(saved).toPdf(saved);
		String text = text(pdf);
		assertTrue(text, text.contains("Processo"));
		assertTrue(text, text.contains("Pedido"));
		assertTrue(text, text.contains("analisar"));
		// The bar code printed in the PDF has to decode to the address that displays this process
		// by its content number.
		assertEquals("http://localhost:8080/ipdms/displayServicoOnline.do2?numero=" + saved.getNumeroConteudo(),
				SpringAppContext.getUniqueBeanByType(PDFBarCodeService.class).readBarCode(pdf));
		// Exactly one signature dictionary is expected, made with the key from the key store.
		assertEquals(1, signatures(pdf));
	}

	@Test
	public void thePdfOfATaskShowsTheStepAndItsQuestionAndLinksBackToTheTask() throws Exception {
		ServicoOnlineSaver.getInstance().save(ContentManager.valueOf(variante));
		String nid = tasks().get(0).getId();
		SoLog step = log(Long.parseLong(nid));
		@SuppressWarnings("unchecked")
		GeneratePdfFromObj<SoLog> generator = (GeneratePdfFromObj<SoLog>) context.getBean("generatePdfFromSoLogService");
		File pdf = generator.toPdf(step);
		String text = text(pdf);
		// The text has to contain both the step's activity id and the task name from the BPMN, and
		// the bar code has to hold the task's notification id.
		assertTrue(text, text.contains("Tarefa analisar"));
		assertTrue(text, text.contains("Analisar o pedido"));
		assertEquals("http://localhost:8080/ipdms/notification.do2?nid=" + nid,
				SpringAppContext.getUniqueBeanByType(PDFBarCodeService.class).readBarCode(pdf));
	}

	@Test
	public void theAnswersOfADynamicFormProcessLoadBackIntoItsFlowBean() throws Exception {
		ContentManager notToLaunch = ContentManager.valueOf(variante);
		// No workflow is launched, so this test covers only how the stored form answers are read
		// back.
		ServicoOnlineSaver.getInstance().setToLaunchWorkflow(notToLaunch, false);
		ServicoOnline saved = ServicoOnlineSaver.getInstance().save(notToLaunch);
		IntField area = new IntField();
		area.setSiglaId("area");
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.addField(area);
		// The field and the template are linked in both directions before the template is saved.
		area.setForm(form);
		session.save(form);
		ServicoOnlineFormInstance answers = new ServicoOnlineFormInstance(saved);
		answers.setFormTemplate(form);
		GenericFieldInstance value = new GenericFieldInstance(area, "12");
		value.setFormInstance(answers);
		// One stored answer, "12", is held for the area field of this process's form instance.
		answers.setValues(new HashSet<IGenericFieldInstance>(Collections.singleton(value)));
		session.save(answers);
		// Flushed so the loader below reads the answers from the database.
		session.flush();

		DynamicFlowBean bean = (DynamicFlowBean) FlowBeanUtil.getInstance().instantiateAndLoadFlowBean(saved);

		// The bean's fields are keyed by the field definition object, and each value is returned
		// as the stored string.
		assertEquals("12", bean.getFields().get(area).getValue());
	}

	private static String text(File pdf) throws Exception {
		// The document is closed in finally so the PDF file is not left open when a check fails.
		PDDocument document = PDDocument.load(pdf);
		try {
			return new PDFTextStripper().getText(document);
		} finally {
			document.close();
		}
	}

	private static int signatures(File pdf) throws Exception {
		PDDocument document = PDDocument.load(pdf);
		try {
			// Returns the number of signature dictionaries in the document, which is zero for an
			// unsigned PDF.
			return document.getSignatureDictionaries().size();
		} finally {
			document.close();
		}
	}

	/** The key the program signs its PDFs with: the settings' key store, made here if missing. */
	private static void keyStore() throws Exception {
		File file = new File("target/keystore/ipdms.jks");
		// Once the file exists it is reused as it is, so a key store made by an earlier run is
		// never replaced.
		if (file.exists()) {
			return;
		}
		file.getParentFile().mkdirs();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair pair = generator.generateKeyPair();
		X500Name name = new X500Name("CN=IPDMS");
		long now = System.currentTimeMillis();
		// Self-signed, with the subject also used as issuer, valid from one day before now until
		// 365 days after now; 86400000 is the number of milliseconds in a day.
		X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
				name, BigInteger.ONE, new Date(now - 86400000L), new Date(now + 86400000L * 365), name, pair.getPublic())
				.build(new JcaContentSignerBuilder("SHA1withRSA").build(pair.getPrivate())));
		KeyStore store = KeyStore.getInstance("JKS");
		// Loading with null initialises an empty key store, which is required before any entry can
		// be set.
		store.load(null, null);
		// The private key and its one-certificate chain are stored under the alias "ipdms".
		store.setKeyEntry("ipdms", pair.getPrivate(), new char[0], new Certificate[] { certificate });
		FileOutputStream out = new FileOutputStream(file);
		try {
			store.store(out, new char[0]);
		} finally {
			// The stream is closed in finally so the file is released even when store fails.
			out.close();
		}
	}
}
