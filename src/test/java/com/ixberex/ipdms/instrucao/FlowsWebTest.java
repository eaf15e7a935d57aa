/*
 * Walks the service-request flows of the web application end to end: a test opens /servicos.do2
 * for a variant, follows each redirect, and posts the fields and events that each page binds. It
 * then checks the stored rows, the started Activiti process, the written files and the sent mail.
 * setUp builds the shared data once: an organic unit, users, a linear and a grid form template,
 * and for each service a BPMN deployment, a process type, its stage, its variant and a numbering
 * row. A headless LibreOffice runs from setUp until after the last test, listening on the port
 * that attachments are converted to PDF through. The helpers follow, action, preenchido, entradas
 * and with carry each test from one page's form to the next.
 */
package com.ixberex.ipdms.instrucao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.modules.dynamicform.domain.BooleanField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.domain.RadioField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.TableOfFieldsField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.ILayoutData;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayoutData;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.Browser.Page;
import com.ixberex.ipdms.web.Browser.Upload;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;
import com.ixberex.ipdms.web.WebApp;

import java.io.File;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.mail.internet.MimeMessage;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Task;
import org.apache.commons.codec.binary.Base64;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.util.PDFTextStripper;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * The web flows through the web application's pages: /servicos.do2 opens the flow that the
 * variant names, and each flow is walked through its pages with the fields that it binds. Ana
 * (27001) requests the services; each process type starts its own BPMN process.
 */
public class FlowsWebTest {

	/**
	 * The workflow of a process type: a task to analyse the request (activity names are unique);
	 * the registrations' approval (APR27) approves the citizen when the task is answered.
	 */
	private static String bpmn(String sigla) {
		// Only APR27 puts an execution listener on the flow out of its task, fired when that flow
		// is taken. Every other sigla inserts nothing there.
		String aprovar = !sigla.equals("APR27") ? "" : "<extensionElements><activiti:executionListener event='take'"
				+ " class='com.ixberex.ipdms.tramitacao.jbpm.aprovacaoColaborador.AprovacaoColaboradorHandler'/></extensionElements>";
		// The process id servico<sigla> and the task id analisar<sigla> are the values that
		// variante stores as the workflow code and the stage's activity. For example, S27 gives
		// servicoS27 and analisarS27.
		return "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' xmlns:activiti='http://activiti.org/bpmn'"
				+ " targetNamespace='ipdms'><process id='servico" + sigla + "' isExecutable='true'>"
				+ "<startEvent id='inicio'/><sequenceFlow id='f1' sourceRef='inicio' targetRef='analisar" + sigla + "'/>"
				+ "<userTask id='analisar" + sigla + "' name='Analisar'/><sequenceFlow id='f2' sourceRef='analisar" + sigla + "' targetRef='fim'>"
				+ aprovar + "</sequenceFlow><endEvent id='fim'/></process></definitions>";
	}

	/**
	 * Direct JDBC access to the application's database, used both to seed rows and to check what
	 * the flows stored.
	 */
	private static JdbcTemplate db;
	/**
	 * Logged in at the end of setUp and shared by every test that does not open its own browser.
	 */
	private static Browser ana;
	/**
	 * Ids of the two templates saved in setUp: form is the linear one with the single field local,
	 * and grelha is the grid one. Tests pass them as the form parameter.
	 */
	private static long form, grelha;
	/**
	 * Kept so that stopOffice can end the process after all tests.
	 */
	private static Process office;

	@BeforeClass
	public static void setUp() throws Exception {
		db = WebApp.jdbc();
		// Started first, because office() blocks until the port accepts a connection or throws,
		// which fails setUp.
		office = office();
		// Unit 27000 becomes each process type's principal unit in variante, so it must exist
		// before the first variante call.
		db.update("INSERT INTO ORGANICA (ID, ACTIVE, SIGLA) VALUES (27000, TRUE, 'O27')");
		WebApp.user(27001, "ana27", "segredo");
		// User 27001 is internal (I); the users registered from the portal below are set to E.
		db.update("UPDATE COLABORADOR SET INTERNO = 'I' WHERE NUMEROCONTEUDO = 27001");
		// Both templates are saved in one transaction, and each id is read back after its save.
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				DynamicFormTemplate template = new DynamicFormTemplate();
				template.setTitle("Licença de obra");
				template.setLayout(new LinearLayout());
				StringField local = new StringField();
				local.setSiglaId("local");
				local.setLabel("Local da obra");
				local.setLayoutData(new LinearLayoutData());
				template.addField(local);
				RepositoryFactory.getDynamicFormTemplateRepository().save(template);
				form = template.getId();
				// a grid form as the designer saves one: the applicant (required) at 1,1, the group Obra
				// at 1,2 with its own grid of a "Sim ou não" field and a radio field, a table of fields at 2,1
				DynamicFormTemplate obra = new DynamicFormTemplate();
				obra.setTitle("Obra em grelha");
				obra.setLayout(new GridLayout(2, 2));
				StringField requerente = campo(new StringField(), "requerente", "Requerente", new GridLayoutData(1, 1));
				// Required, so the data page refuses an empty applicant, as theDataPagesReport…
				// checks.
				requerente.setRequired(true);
				obra.addField(requerente);
				DynamicGroupField grupo = new DynamicGroupField();
				grupo.setLabel("Obra");
				grupo.setLayout(new GridLayout(2, 1));
				grupo.setLayoutData(new GridLayoutData(1, 2));
				grupo.addField(campo(new BooleanField(), "vedada", "Obra vedada", new GridLayoutData(1, 1)));
				RadioField tipo = campo(new RadioField(), "tipo", "Tipo de obra", new GridLayoutData(1, 2));
				// The options sit in a HashSet, so this code fixes no order; the tests read the
				// rendered radios as A then N.
				tipo.setOptions(new HashSet<OptionValue>(Arrays.asList(new OptionValue("N", "Nova"), new OptionValue("A", "Ampliação"))));
				grupo.addField(tipo);
				// The group's fields are added to the form's own field list as well as kept in the
				// group.
				obra.getFields().addAll(grupo.getFields());
				obra.addGroup(grupo);
				TableOfFieldsField divisoes = campo(new TableOfFieldsField(), "divisoes", "Divisões", new GridLayoutData(2, 1));
				// Two rows, rendered as indices 0 and 1 with a hidden divisoes-numRows of 2.
				divisoes.setNumberOfRows(2);
				LinearLayoutData primeira = new LinearLayoutData(), segunda = new LinearLayoutData();
				// Orders 1 and 2 place nome before area in each row.
				primeira.setOrder(1);
				segunda.setOrder(2);
				divisoes.addField(campo(new StringField(), "nome", "Nome", primeira));
				divisoes.addField(campo(new StringField(), "area", "Área", segunda));
				obra.addField(divisoes);
				RepositoryFactory.getDynamicFormTemplateRepository().save(obra);
				grelha = obra.getId();
			}
		});
		// Process types 27010, 27020, 27030 and 27040 give the variants 27013, 27023, 27033 and
		// 27043 that the tests request. Each variant names its flow and its driver class.
		variante(27010, "S27", "dynamicForm", "com.ixberex.ipdms.domain.driver.DynamicDriver");
		variante(27020, "AUS27", "gestaoAusencias", "com.ixberex.ipdms.gestaoausencias.domain.driver.GestaoAusenciasDriver");
		variante(27030, "REC27", "gestaoReclamacoes", "com.ixberex.ipdms.gestaoreclamacoes.domain.driver.GestaoReclamacoesDriver");
		variante(27040, "SUG27", "gestaoSugestoes", "com.ixberex.ipdms.gestaosugestoes.domain.driver.GestaoSugestoesDriver");
		// the numbering of complaints and suggestions (their drivers' sequences)
		for (String tipo : new String[] {"reclamacoes", "sugestoes"}) {
			// INSERT … SELECT … WHERE NOT EXISTS adds a type only when no row has it yet, so an
			// existing row is left as it is. Each range runs from 1 to 999.
			db.update("INSERT INTO NUMERACAO (TIPONUMERACAO, DESCRICAO, VALORINICIAL, VALORMAXIMO) SELECT ?, ?, 1, 999 FROM DUAL"
					+ " WHERE NOT EXISTS (SELECT 1 FROM NUMERACAO WHERE TIPONUMERACAO = ?)", new Object[] {tipo, tipo, tipo});
		}
		// the template of the PDF of the dynamic form's requests, in the files' folder
		db.update("UPDATE VARIANTE SET TEMPLATEINSTRUCAOFILE = 'pedido.pdf' WHERE NUMEROCONTEUDO = 27013");
		// A blank one-page PDF is written as 27013.pdf, named by the variant's number, into the
		// default file engine's folder.
		PDDocument modelo = new PDDocument();
		modelo.addPage(new PDPage());
		modelo.save(FileManagerFactory.getDefaultEngine().getFolder() + "27013.pdf");
		modelo.close();
		// This user exists only to be the absence's substitute.
		WebApp.user(27002, "bruno27", "segredo");
		// the grid form's service, whose task's stage has the same form
		variante(27060, "G27", "dynamicForm", "com.ixberex.ipdms.domain.driver.DynamicDriver");
		// Stage 27061 is the task stage of process type 27060 (numero + 1). It is given the grid
		// form, so its task page shows that form.
		db.update("UPDATE ETAPA SET DYNAMICFORM_ID = ? WHERE NUMEROCONTEUDO = 27061", new Object[] {grelha});
		// APR27 is the only sigla whose BPMN carries the approval listener.
		variante(27050, "APR27", "registoGuichet", "com.ixberex.guichetelectronico.domain.driver.SOAprovacaoColDriver");
		// Carla registered in the portal: her collaborator (of the collaborators' content type,
		// TC_COLABORADOR), not valid yet, and the approval of her registration (27056), saved to be
		// completed
		WebApp.user(27005, "carla27", "segredo");
		// The registered user is external, with a content title and type set, and her info is not
		// valid (N) until the approval.
		db.update("UPDATE COLABORADOR SET INTERNO = 'E' WHERE NUMEROCONTEUDO = 27005");
		db.update("UPDATE CONTEUDO SET TITULO = 'Carla Dias', CODTIPOCONTEUDO = 6, VERSAOTIPOCONTEUDO = 1 WHERE NUMEROCONTEUDO = 27005");
		db.update("UPDATE COLABORADORINFO SET VALIDO = 'N' WHERE NUMEROCONTEUDO = 27005");
		// Content 27056 has type 27053, the APR27 variant's number (27050 + 3); it is the
		// registration request itself.
		db.update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO, CODTIPOCONTEUDO, VERSAOTIPOCONTEUDO)"
				+ " VALUES (27056, 1, 'S', 1, 'Registo de Carla Dias', 27053, 1)");
		// Its online-service row ties it to variant 27053, version 1, in state 5, with entity
		// process id R-27. The last test opens it with numero=27056.
		db.update("INSERT INTO SERVICOONLINE (NUMEROCONTEUDO, VERSAOCONTEUDO, VARIANTE_NUM, VARIANTE_VER, ESTADO, IDPROCESSOENTIDADE,"
				+ " NUMEROUNICOENTRADA, NUMEROUNICOSAIDA, ENVIADO, VALIDADO, DEFINITIVOINVALIDO) VALUES (27056, 1, 27053, 1, '5', 'R-27', 'N', 'N', 'N', 'N', 'N')");
		// Links the request to version 1 of collaborator 27005.
		db.update("INSERT INTO SOAPROVACAOCOL (NUMEROCONTEUDO, VERSAOCONTEUDO, COLABORADOR_NUM, COLABORADOR_VER) VALUES (27056, 1, 27005, 1)");
		ana = new Browser();
		// Logged in last, once every user and row it may need exists.
		ana.login("ana27", "segredo");
	}

	/**
	 * Sets the sigla, label and layout position, and returns the same object with its own type.
	 * This lets calls pass it straight to addField or to further setters.
	 */
	private static <T extends DynamicFieldTemplate> T campo(T campo, String sigla, String label, ILayoutData posicao) {
		campo.setSiglaId(sigla);
		campo.setLabel(label);
		campo.setLayoutData(posicao);
		return campo;
	}

	/** LibreOffice, listening where the program converts to PDF (openoffice.port). */
	private static Process office() throws Exception {
		// parseInt throws when openoffice.port is unset, which fails setUp.
		int port = Integer.parseInt(System.getProperty("openoffice.port"));
		File folder = new File("target/flows-web-test");
		// A user profile under target/flows-web-test keeps this instance's settings apart from
		// other instances; all output goes to a log file under target.
		Process process = new ProcessBuilder("soffice", "--headless", "--invisible", "--nologo", "--norestore",
				"-env:UserInstallation=" + new File(folder, "profile").getAbsoluteFile().toURI(),
				"--accept=socket,host=localhost,port=" + port + ";urp;").redirectErrorStream(true)
				.redirectOutput(new File("target/flows-web-test-soffice.log")).start();
		// Polls up to 120 times, 500 ms apart, about a minute in all. The first connection that
		// succeeds means LibreOffice is listening.
		for (int i = 0; i < 120; i++) {
			try {
				new Socket("localhost", port).close();
				return process;
			} catch (Exception notYet) {
				Thread.sleep(500);
			}
		}
		throw new IllegalStateException("LibreOffice did not listen on " + port);
	}

	@AfterClass
	public static void stopOffice() throws Exception {
		// Destroys the process, then waits until it has exited.
		office.destroy();
		office.waitFor();
	}

	/**
	 * A process type (numero) whose workflow is the BPMN process servico<sigla>, and its variant
	 * (numero + 3) of this sigla that names this flow, launching the workflow.
	 */
	private static void variante(final int numero, final String sigla, final String flow, final String driver)
			throws Exception {
		((RepositoryService) WebApp.bean("repositoryService")).createDeployment()
				.addString("servico" + sigla + ".bpmn20.xml", bpmn(sigla)).deploy();
		// The BPMN is deployed before the process type that names it, servico<sigla>, is saved.
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// The session bound to the transaction that inTransaction opened.
				Session session = ((SessionFactory) WebApp.bean("sessionFactory")).getCurrentSession();
				Processo processo = new Processo();
				// All ids follow from numero, each at version 1: the process type is numero, the
				// stage numero + 1, and the variant numero + 3. For example, 27010 gives 27011 and
				// 27013.
				processo.setId(new Processo.Id(numero, 1));
				processo.setCodigoWorkflow("servico" + sigla);
				processo.setTitulo("Processo " + sigla);
				processo.setOrganicaPrincipal((Organica) session.get(Organica.class, 27000L));
				processo.setAlreadyVersionated(true);
				// A content row with the same number is saved before each entity that shares that
				// number.
				session.save(WebApp.content(numero));
				session.save(processo);
				Etapa etapa = new Etapa();
				etapa.setId(new Etapa.Id(numero + 1, 1));
				etapa.setProcesso(processo);
				etapa.setWorkflowActivity("analisar" + sigla);
				etapa.setTitulo("Analisar");
				etapa.setDistribuivel(false);
				etapa.setDarConhecimento(false);
				etapa.setAlreadyVersionated(true);
				session.save(WebApp.content(numero + 1));
				session.save(etapa);
				Variante variante = new Variante();
				variante.setNumeroConteudo(numero + 3);
				variante.setVersaoConteudo(1);
				variante.setActivado("S");
				variante.setCodEmpresa(1);
				variante.setTitulo("Pedido " + sigla);
				variante.setSigla(sigla);
				// The flow name, kept as the variant's external id.
				variante.setIdExterno(flow);
				// Set so that a request launches the workflow; processoIniciado checks for the
				// started instance.
				variante.setLancaWorkflow(true);
				variante.setProcesso(processo);
				variante.setVisivelExterior(false);
				variante.setClasseSuporte(driver);
				session.save(variante);
			}
		});
		// A plain insert, so each sigla can be set up only where it has no numbering row yet.
		db.update("INSERT INTO NUMERACAO (TIPONUMERACAO, DESCRICAO, VALORINICIAL, VALORMAXIMO) VALUES (?, ?, 1, 999)",
				new Object[] {sigla, sigla});
	}


	/** The page that a redirect of the flow leads to. */
	private static Page follow(Browser browser, Page redirect) throws Exception {
		// Fails unless the answer is a 302, and shows the whole page in the message.
		assertEquals(redirect.toString(), 302, redirect.status);
		// Cuts everything up to and including /ipdms from the Location header, so the browser gets
		// a path within the application. For example, a location ending in /ipdms/flows/x.do2
		// becomes /flows/x.do2.
		return browser.get(redirect.location.substring(redirect.location.indexOf("/ipdms") + "/ipdms".length()));
	}

	/** The path that the page's form posts to (the flow's execution). */
	private static String action(Page page) {
		// Jsoup's attr on a selection reads the first form that has an action. The /ipdms context
		// prefix is then dropped.
		return Jsoup.parse(page.body()).select("form").attr("action").substring("/ipdms".length());
	}

	@Test
	public void aServiceIsRequestedByItsDynamicFormWithAnAttachmentMadePdfAndStampedAndItsProcessStartsItsWorkflow()
			throws Exception {
		// Opens variant 27013 with the linear form; the flow answers with a redirect to its first
		// page.
		Page formulario = follow(ana, ana.get("/servicos.do2?tipo=27013&form=" + form));
		assertTrue(formulario.toString(), formulario.text().contains("Licença de obra Local da obra"));
		// _eventId_next is the event that moves the flow on, and the field local is bound by its
		// sigla.
		Page anexos = follow(ana, ana.post(action(formulario), "local", "Rua Direita 1", "_eventId_next", ""));
		assertTrue(anexos.toString(), anexos.text().contains("Anexos"));
		// A text attachment flagged toConvertToPdf; the next page already lists it as memoria.pdf.
		Page codigo = follow(ana, ana.postMultipart(action(anexos), "newDocuments[0].file.description", "Memória descritiva",
				"newDocuments[0].file.formFile", new Upload("memoria.txt", "text/plain", "Muro de dois metros".getBytes("UTF-8")),
				"newDocuments[0].toConvertToPdf", "true", "_eventId_next", ""));
		assertTrue(codigo.toString(), codigo.text().contains("Código QR memoria.pdf Carimbar"));
		// Asks for a barcode on the first added document, at the location LOWER_RIGTH.
		Page principal = follow(ana, ana.post(action(codigo), "addedDocuments[0].toInsertBarcode", "true",
				"addedDocuments[0].barCodeLocation", "LOWER_RIGTH", "_eventId_next", ""));
		assertTrue(principal.toString(), principal.text().contains("Documento principal Memória descritiva (memoria.pdf)"));
		// The last post marks the document as main and answers with the final page directly, not a
		// redirect.
		Page fim = ana.post(action(principal), "addedDocuments[0].mainFile", "true", "_eventId_next", "");
		assertTrue(fim.toString(), fim.text().contains("Pedido registado"));

		// Also asserts that exactly one workflow instance was started for the request.
		Object processo = processoIniciado(27013);
		assertEquals("Rua Direita 1", db.queryForObject("SELECT V.VALUE_ FROM DYNAMICFORMINSTANCE I JOIN GENERICFIELDINSTANCE V ON V.FORMINSTANCE_ID = I.ID"
				+ " WHERE I.SERVICOONLINE_NUM = ?", new Object[] {processo}, String.class));
		// Exactly one document row belongs to the request. Its stored file is a PDF that holds the
		// text's words and a barcode.
		List<?> documentos = WebApp.hibernate().find("from DocumentoAnexadoInstrucao where servicoOnline.id.numeroConteudo = ?",
				processo);
		assertEquals(1, documentos.size());
		DocumentoAnexadoInstrucao documento = (DocumentoAnexadoInstrucao) documentos.get(0);
		File pdf = FileManagerFactory.get(documento).getFile(documento);
		// Closed in finally, so the file is closed even when the assertion fails.
		PDDocument texto = PDDocument.load(pdf);
		try {
			assertTrue(new PDFTextStripper().getText(texto).contains("Muro de dois metros"));
		} finally {
			texto.close();
		}
		assertTrue(((PDFBarCodeService) WebApp.bean("pdfBarCodeService")).hasBarCode(pdf));
		// the request's PDF, from its variant's template, in the folder that the start made
		assertTrue(new File(FileManagerFactory.getDefaultEngine().getFolder(), "pdf/" + processo + ".pdf").isFile());
	}

	/**
	 * The grid form is laid out on its request, its options offered; posted as its inputs are (the
	 * check box left out, an option's value, two rows), the request holds false, the option's label
	 * and both rows; its task, saved with the check box ticked, and its summary show the form so.
	 */
	@Test
	public void aGridFormIsFilledAsLaidOutAndItsTaskAndSummaryShowItsValuesSo() throws Exception {
		// Variant 27063 is process type 27060 + 3, opened with the grid template.
		Page formulario = follow(ana, ana.get("/servicos.do2?tipo=27063&form=" + grelha));
		// The form as laid out: the applicant, the group's legend, its check box (value true) and
		// the radios A and N, then the two table rows and the hidden row count.
		assertEquals("requerente=; [Obra] checkbox vedada=true; radio tipo=A; radio tipo=N; divisoes[0].nome=; divisoes[0].area=;"
				+ " divisoes[1].nome=; divisoes[1].area=; hidden divisoes-numRows=2; ", entradas(formulario));
		// Name, value pairs. vedada is not among them, so preenchido leaves the check box out of
		// the post.
		String[] valores = {"requerente", "Rui Lopes", "tipo", "A", "divisoes[0].nome", "Sala", "divisoes[0].area", "20",
				"divisoes[1].nome", "Quarto", "divisoes[1].area", "12"};
		Page fim = semAnexos(follow(ana, ana.post(action(formulario), with(preenchido(formulario, valores), "_eventId_next", ""))));
		assertTrue(fim.toString(), fim.text().contains("Pedido registado"));
		Object processo = processoIniciado(27063);
		// GROUP_CONCAT sorts by field sigla, then row index, then column sigla. COALESCE prints a
		// plain field as sigla=value, and prints each table cell as "index column=value". The
		// radio holds the option's label Ampliação, not the posted A, and the unposted check box
		// holds false.
		assertEquals("divisoes 0 area=20; divisoes 0 nome=Sala; divisoes 1 area=12; divisoes 1 nome=Quarto; requerente=Rui Lopes;"
				+ " tipo=Ampliação; vedada=false", db.queryForObject("SELECT GROUP_CONCAT(T.SIGLAID || COALESCE('=' || V.VALUE_,"
				+ " ' ' || X.INDEX_ || ' ' || C.SIGLAID || '=' || X.VALUE_) ORDER BY T.SIGLAID, X.INDEX_, C.SIGLAID SEPARATOR '; ')"
				+ " FROM DYNAMICFORMINSTANCE I JOIN GENERICFIELDINSTANCE V ON V.FORMINSTANCE_ID = I.ID JOIN DYNAMICFIELDTEMPLATE T"
				+ " ON V.FIELDTEMPLATE_ID = T.ID LEFT JOIN INDEXEDFIELDINSTANCE X ON X.PARENTFIELD_ID = V.ID LEFT JOIN DYNAMICFIELDTEMPLATE C"
				+ " ON X.FIELDTEMPLATE_ID = C.ID WHERE I.SERVICOONLINE_NUM = ?", new Object[] {processo}, String.class));

		// The business key is number:1, and singleResult requires exactly one open task.
		String nid = ((TaskService) WebApp.bean("taskService")).createTaskQuery().processInstanceBusinessKey(processo + ":1")
				.singleResult().getId();
		// The task page shows the form given to stage 27061.
		Page tarefa = ana.get("/notification.do2?nid=" + nid + "&referer=/worklist.do2");
		// vedada is added to the values, so preenchido now posts the check box; the method
		// parameter selects gravarInformacao.
		Page gravada = ana.post("/notification.do2", with(preenchido(tarefa, with(valores, "vedada", "true")), "method", "gravarInformacao"));
		// The * marks show the check box and option A checked after the save.
		assertEquals("requerente=Rui Lopes; [Obra] checkbox vedada=true*; radio tipo=A*; radio tipo=N; divisoes[0].nome=Sala;"
				+ " divisoes[0].area=20; divisoes[1].nome=Quarto; divisoes[1].area=12; hidden divisoes-numRows=2; ", entradas(gravada));
		// answered with the applicant left empty, the task is shown again with the message; answered
		// with another option, the task's form holds it
		String submeter = Jsoup.parse(gravada.body()).select("button[value=submeter]").attr("formaction").substring("/ipdms".length());
		// An empty applicant with option N is refused. The page shows the message and the same
		// submit target again.
		Page recusada = ana.post(submeter, with(preenchido(gravada, with(valores, "requerente", "", "tipo", "N")), "method", "submeter"));
		assertTrue(recusada.toString(), recusada.text().contains("Requerente: preenchimento obrigatório")
				&& recusada.body().contains("formaction=\"/ipdms" + submeter));
		// Posted from the refused page's own inputs; a 302 means the answer was accepted.
		Page respondida = ana.post(submeter, with(preenchido(recusada, with(valores, "tipo", "N")), "method", "submeter"));
		assertEquals(respondida.toString(), 302, respondida.status);
		// The task's form instance, joined through SOLOG by the task id, holds Nova, the label of
		// option N.
		assertEquals("Nova", db.queryForObject("SELECT V.VALUE_ FROM DYNAMICFORMINSTANCE I JOIN SOLOG L ON I.SOLOG_ID = L.ID"
				+ " JOIN GENERICFIELDINSTANCE V ON V.FORMINSTANCE_ID = I.ID JOIN DYNAMICFIELDTEMPLATE T ON V.FIELDTEMPLATE_ID = T.ID"
				+ " WHERE L.NID = ? AND T.SIGLAID = 'tipo'", new Object[] {Integer.valueOf(nid)}, String.class));
		// The summary shows the request's values: Ampliação, and Não for the unticked check box.
		Page resumo = ana.get("/gerarResumo.do2?numero=" + processo);
		assertTrue(resumo.text(), resumo.text().contains("Requerente Rui Lopes Obra Obra vedada Não Tipo de obra Ampliação"
				+ " Divisões Nome Área Sala 20 Quarto 12"));
	}

	/**
	 * The inputs of the page's form as a browser posts them: a text box with the value given to its
	 * name, else its own; a check box or radio button only where the value given to its name is its
	 * own; a hidden input as it is.
	 */
	private static String[] preenchido(Page page, String... valores) {
		// valores is read as name, value pairs; an odd length throws at i + 1.
		Map<String, String> dados = new HashMap<String, String>();
		for (int i = 0; i < valores.length; i += 2) {
			dados.put(valores[i], valores[i + 1]);
		}
		List<String> campos = new ArrayList<String>();
		// Only input elements inside forms are collected; select and textarea elements are not.
		for (Element e : Jsoup.parse(page.body()).select("form input")) {
			boolean escolha = e.attr("type").matches("checkbox|radio");
			// A text or hidden input takes the given value for its name, or else its rendered
			// value. A check box or radio always keeps its own value.
			String valor = dados.containsKey(e.attr("name")) && !escolha ? dados.get(e.attr("name")) : e.val();
			// A check box or radio is posted only when the value given for its name equals its
			// own. For example, tipo=A keeps the radio A and drops N.
			if (!escolha || valor.equals(dados.get(e.attr("name")))) {
				campos.addAll(Arrays.asList(e.attr("name"), valor));
			}
		}
		return campos.toArray(new String[campos.size()]);
	}

	/** The laid-out form of a page: its groups' legends and its inputs, name=value, a chosen one marked *. */
	private static String entradas(Page page) {
		StringBuilder entradas = new StringBuilder();
		// Only legends and inputs under a table that is a direct child of a form, in document
		// order. A group's legend therefore comes before its inputs.
		for (Element e : Jsoup.parse(page.body()).select("form > table legend, form > table input")) {
			// A legend gives [text]. An input gives its type when set, then name=value, then *
			// when checked, for example radio tipo=A*.
			entradas.append(e.tagName().equals("legend") ? "[" + e.text() + "] " : (e.hasAttr("type") ? e.attr("type") + " " : "")
					+ e.attr("name") + "=" + e.val() + (e.hasAttr("checked") ? "*" : "") + "; ");
		}
		return entradas.toString();
	}

	/**
	 * A citizen whose entity is linked (as the approval of the registration links it) requests a
	 * service; the request is the entity's, under the process type's principal role, and the
	 * portal lists it to the citizen.
	 */
	@Test
	public void aCitizenWithAnEntityRequestsAServiceAndFindsItInThePortal() throws Exception {
		WebApp.user(27007, "rui27", "segredo");
		// User 27007 gets the single entity 27007 and role 27007, and that role becomes the
		// principal role of process type 27010.
		db.update("INSERT INTO ENTIDADE (ID, NOME, ACTIVA) VALUES (27007, 'Rui Sousa', TRUE)");
		db.update("INSERT INTO ENTIDADESINGULAR (ID) VALUES (27007)");
		db.update("INSERT INTO ENTIDADEROLE (ID, SIGLA, DESCRICAO) VALUES (27007, 'REQ27', 'Requerente')");
		db.update("UPDATE PROCESSO SET ROLEPRINCIPAL_ID = 27007 WHERE NUMEROCONTEUDO = 27010");
		db.update("UPDATE COLABORADOR SET INTERNO = 'E' WHERE NUMEROCONTEUDO = 27007");
		db.update("UPDATE COLABORADORINFO SET ENTIDADEASSOCIADA_ID = 27007 WHERE NUMEROCONTEUDO = 27007");
		Browser rui = new Browser();
		rui.login("rui27", "segredo");
		Page formulario = follow(rui, rui.get("/servicos.do2?tipo=27013&form=" + form));
		// Passes the new browser, because the overload without one uses the shared browser.
		Page fim = semAnexos(rui, follow(rui, rui.post(action(formulario), "local", "Largo do Rossio", "_eventId_next", "")));
		assertTrue(fim.toString(), fim.text().contains("Pedido registado"));

		// queryForObject needs exactly one row: the request's link to entity 27007 under role
		// 27007.
		String numero = (String) db.queryForObject("SELECT S.IDPROCESSOENTIDADE FROM SERVICOONLINE S JOIN SERVICOONLINEENTIDADE E"
				+ " ON E.SERVICOONLINE_NUM = S.NUMEROCONTEUDO WHERE E.ENTIDADE_ID = 27007 AND E.ROLE_ID = 27007", String.class);
		Page lista = rui.get("/listarProcessosGuichet.do2");
		// The portal's process list must show that request's entity process number.
		assertTrue(lista.toString(), lista.text().contains(numero));
	}

	/** The one process of the variant, whose workflow has started: its number. */
	private static Object processoIniciado(int variante) throws Exception {
		// The request is looked up by variant alone, and queryForMap requires exactly one row.
		Map<String, Object> processo = db.queryForMap("SELECT NUMEROCONTEUDO, VERSAOCONTEUDO FROM SERVICOONLINE WHERE VARIANTE_NUM = ?",
				new Object[] {variante});
		// The workflow's business key is number:version, for example 27056:1. Exactly one running
		// instance must carry it.
		String key = processo.get("NUMEROCONTEUDO") + ":" + processo.get("VERSAOCONTEUDO");
		assertEquals(1, ((RuntimeService) WebApp.bean("runtimeService")).createProcessInstanceQuery()
				.processInstanceBusinessKey(key).count());
		return processo.get("NUMEROCONTEUDO");
	}

	/** The data page of the flow that the variant names. */
	private static Page dados(int variante) throws Exception {
		// Sends no form parameter, for the flows that take none.
		return follow(ana, ana.get("/servicos.do2?tipo=" + variante));
	}

	/** From the attachments, none added, on to the save. */
	private static Page semAnexos(Page anexos) throws Exception {
		return semAnexos(ana, anexos);
	}

	private static Page semAnexos(Browser browser, Page anexos) throws Exception {
		// Checks that this is the attachments page, then posts it empty as multipart and follows
		// to the barcode page. That page is then posted, and its answer is returned without
		// following it.
		assertTrue(anexos.toString(), anexos.text().contains("Anexos"));
		Page codigo = follow(browser, browser.postMultipart(action(anexos), "_eventId_next", ""));
		return browser.post(action(codigo), "_eventId_next", "");
	}

	/**
	 * A date daqui days from today, in the dd-MM-yyyy form that the pages use; 1 gives tomorrow.
	 */
	private static String dia(int daqui) {
		Calendar dia = Calendar.getInstance();
		dia.add(Calendar.DAY_OF_MONTH, daqui);
		return new SimpleDateFormat("dd-MM-yyyy").format(dia.getTime());
	}

	@Test
	public void anAbsenceIsRequestedWithItsSubstituteAndItsProcessStartsItsWorkflow() throws Exception {
		Page dados = dados(27023);
		assertTrue(dados.toString(), dados.text().contains("Ausência"));
		// User 27001 is both requester and absent user, from tomorrow to three days ahead, with
		// 27002 as the substitute. The substitute list ends in a semicolon.
		Page fim = semAnexos(follow(ana, ana.post(action(dados), "ausencia.colaboradorRequerente", "27001",
				"ausencia.colaboradorSubstituido", "27001", "ausencia.dataInicioAusencia", dia(1),
				"ausencia.dataFimAusencia", dia(3), "ausencia.colaboradoresSubstitutos", "27002;", "_eventId_next", "")));
		assertTrue(fim.toString(), fim.text().contains("Pedido registado"));
		Object processo = processoIniciado(27023);
		assertEquals(27001, db.queryForInt("SELECT COLABORADORSUBSTITUIDO_NUM FROM AUSENCIA WHERE NUMEROCONTEUDO = ?", new Object[] {processo}));
		// The stored start date, formatted the same way, must be tomorrow's.
		assertEquals(dia(1), new SimpleDateFormat("dd-MM-yyyy").format(db.queryForObject(
				"SELECT DATAINICIOAUSENCIA FROM AUSENCIA WHERE NUMEROCONTEUDO = ?", new Object[] {processo}, Date.class)));
	}

	@Test
	public void aComplaintOfTheSignedInUserIsRequestedAndItsProcessStartsItsWorkflow() throws Exception {
		Page dados = dados(27033);
		// The complaint page names the signed-in login as the complainant before any input.
		assertTrue(dados.toString(), dados.text().contains("Reclamação Reclamante: ana27"));
		Page fim = semAnexos(follow(ana, ana.post(action(dados), "reclamacao.descricao", "Atendimento demorado", "_eventId_next", "")));
		assertTrue(fim.toString(), fim.text().contains("Pedido registado"));
		Object processo = processoIniciado(27033);
		assertEquals("Atendimento demorado", db.queryForObject("SELECT DESCRICAO FROM RECLAMACAO WHERE NUMEROCONTEUDO = ?",
				new Object[] {processo}, String.class));
	}

	@Test
	public void aSuggestionIsSavedWithItsContactAndItsProcessStartsItsWorkflow() throws Exception {
		Page dados = dados(27043);
		// The suggestion's data page answers with the final page directly, with no attachment
		// steps.
		Page fim = ana.post(action(dados), "sugestao.nome", "Ana", "sugestao.contactoPref", "E", "sugestao.email", "ana@exemplo.pt",
				"sugestao.descricao", "Abrir ao sábado", "_eventId_next", "");
		assertTrue(fim.toString(), fim.text().contains("Pedido registado"));
		Object processo = processoIniciado(27043);
		// One concatenation checks both the email and the description.
		assertEquals("ana@exemplo.pt Abrir ao sábado", db.queryForObject("SELECT EMAIL || ' ' || DESCRICAO FROM SUGESTAO WHERE NUMEROCONTEUDO = ?",
				new Object[] {processo}, String.class));
	}

	@Test
	public void theDataPagesReportTheMistakesThatTheFlowsValidatorsCheck() throws Exception {
		Page ausencia = dados(27023);
		// The substitute is the absent user, which the absence validation refuses.
		ausencia = follow(ana, ana.post(action(ausencia), "ausencia.colaboradorRequerente", "27001", "ausencia.colaboradorSubstituido", "27001",
				"ausencia.dataInicioAusencia", dia(1), "ausencia.dataFimAusencia", dia(3), "ausencia.colaboradoresSubstitutos", "27001;",
				"_eventId_next", ""));
		assertTrue(ausencia.toString(), ausencia.text().contains("O colaborador ausente não se substitui a si próprio"));
		Page reclamacao = dados(27033);
		// An empty description is refused as a required field.
		reclamacao = follow(ana, ana.post(action(reclamacao), "reclamacao.descricao", "", "_eventId_next", ""));
		assertTrue(reclamacao.toString(), reclamacao.text().contains("A descrição: preenchimento obrigatório"));
		Page sugestao = dados(27043);
		// Contact preference E with no email makes the email required.
		sugestao = follow(ana, ana.post(action(sugestao), "sugestao.nome", "Ana", "sugestao.contactoPref", "E",
				"sugestao.descricao", "Abrir ao sábado", "_eventId_next", ""));
		assertTrue(sugestao.toString(), sugestao.text().contains("O correio electrónico: preenchimento obrigatório"));
		Page obra = follow(ana, ana.get("/servicos.do2?tipo=27063&form=" + grelha));
		// Only the applicant is posted, empty; the page shows the error and lays out the whole
		// form again.
		obra = follow(ana, ana.post(action(obra), "requerente", "", "_eventId_next", ""));
		assertTrue(obra.toString(), obra.text().contains("Requerente: preenchimento obrigatório"));
		assertTrue(obra.toString(), entradas(obra).startsWith("requerente=; [Obra] checkbox vedada=true; radio tipo=A; "));
	}

	@Test
	public void theFlowsReportTheParametersThatTheirRequestsDoNotName() throws Exception {
		// Without form, the error page names the missing parameter.
		Page semFormulario = ana.get("/servicos.do2?tipo=27013");
		assertTrue(semFormulario.toString(), semFormulario.text().contains("Não foi possível concluir o pedido: The parameter form is"
				+ " not present in any scope (request, flow)."));
		// The registration flow opened directly, with no tipo.
		Page semVariante = ana.get("/flows/registoGuichet.do2");
		assertTrue(semVariante.toString(), semVariante.text().contains("Não foi possível concluir o pedido: The parameter tipo is"
				+ " not present in any scope (request, flow)."));
	}

	@Test
	public void aDynamicFormIsDesignedAFieldInTheEditorOfItsTypeAndSaved() throws Exception {
		// The designer flow starts as a linear form, and its layout select offers Grelha next to
		// Linear.
		Page formulario = follow(ana, ana.get("/flows/defineDynamicForm.do2"));
		assertTrue(formulario.toString(), formulario.text().contains("Formulário dinâmico"));
		assertTrue(formulario.toString(), formulario.body().contains(">Linear</option><option value=\"ipdms.dynamicform.form.gridlayout\">Grelha<"));
		assertTrue(formulario.toString(), formulario.text().contains("Novo campo: Texto Número Data"));
		// The header is posted with each step, so the title and texts are carried through the
		// flow.
		String[] cabecalho = {"form.title", "Vistoria 27", "form.subtitle", "Pedido de vistoria", "form.description", "Vistoria de obra"};
		// _eventId_novoString opens the editor for a text field.
		Page texto = follow(ana, ana.post(action(formulario), with(cabecalho, "_eventId_novoString", "")));
		assertTrue(texto.toString(), texto.text().contains("Campo (StringField)"));
		// Saving the field returns to the form, which lists its sigla, label and type STRING.
		formulario = follow(ana, ana.post(action(texto), "editField.field.siglaId", "morada", "editField.field.label", "Morada da obra",
				"editField.field.required", "true", "editField.field.maxSize", "80", "_eventId_guardar", ""));
		assertTrue(formulario.toString(), formulario.text().contains("morada Morada da obra STRING"));
		// novoCombobox opens a list field's editor. Each novaOpcao adds an option row and reposts
		// the options typed so far.
		Page lista = follow(ana, ana.post(action(formulario), with(cabecalho, "_eventId_novoCombobox", "")));
		String[] campo = {"editField.field.siglaId", "tipo", "editField.field.label", "Tipo de obra"};
		lista = follow(ana, ana.post(action(lista), with(campo, "_eventId_novaOpcao", "")));
		lista = follow(ana, ana.post(action(lista), with(campo, "editField.optionValues[0].value", "N",
				"editField.optionValues[0].label", "Nova", "_eventId_novaOpcao", "")));
		formulario = follow(ana, ana.post(action(lista), with(campo, "editField.optionValues[0].value", "N",
				"editField.optionValues[0].label", "Nova", "editField.optionValues[1].value", "A",
				"editField.optionValues[1].label", "Ampliação", "_eventId_guardar", "")));
		assertTrue(formulario.toString(), formulario.text().contains("tipo Tipo de obra COMBOBOX"));
		Page fim = ana.post(action(formulario), with(cabecalho, "_eventId_gravar", ""));
		assertTrue(fim.toString(), fim.text().contains("Formulário gravado Vistoria 27"));

		// The tables must show a max size of 80 and the required flag on morada, and both option
		// labels, sorted, on tipo.
		long id = db.queryForLong("SELECT ID FROM DYNAMICFORMTEMPLATE WHERE TITLE = 'Vistoria 27'");
		assertEquals(80, db.queryForInt("SELECT MAXSIZE FROM DYNAMICFIELDTEMPLATE WHERE FORM_ID = ? AND SIGLAID = 'morada' AND REQUIRED",
				new Object[] {id}));
		assertEquals("Ampliação, Nova", db.queryForObject("SELECT GROUP_CONCAT(O.LABEL ORDER BY O.LABEL SEPARATOR ', ') FROM OPTIONVALUE O"
				+ " JOIN DYNAMICFIELDTEMPLATE F ON O.FIELD_ID = F.ID WHERE F.FORM_ID = ? AND F.SIGLAID = 'tipo'", new Object[] {id}, String.class));
	}

	@Test
	public void theDesignerReportsTheFieldThatItsRequestDoesNotNameAndAFormWithoutFields() throws Exception {
		Page formulario = follow(ana, ana.get("/flows/defineDynamicForm.do2"));
		// Saving with no fields returns to the form with the message.
		Page semCampos = follow(ana, ana.post(action(formulario), "form.title", "Vazio", "form.subtitle", "Vazio",
				"form.description", "Vazio", "_eventId_gravar", ""));
		assertTrue(semCampos.toString(), semCampos.text().contains("O formulário não tem campos"));
		// The action already carries a query string, so the event is appended with &. It is sent
		// without indexOfField, and the page must report that parameter as missing.
		Page erro = ana.get(action(semCampos) + "&_eventId=editar");
		assertTrue(erro.toString(), erro.text().contains("Não foi possível concluir o pedido: indexOfField is null"));
	}

	@Test
	public void aGridFormWithAGroupIsDesignedPlacedPreviewedAndSavedWithItsCells() throws Exception {
		Page formulario = follow(ana, ana.get("/flows/defineDynamicForm.do2"));
		String[] cabecalho = {"form.title", "Obra 27", "form.subtitle", "Em grelha", "form.description", "Obra em grelha"};
		// _formlayout selects the grid layout, and the layout event applies it.
		formulario = follow(ana, ana.post(action(formulario), with(cabecalho, "_formlayout", "ipdms.dynamicform.form.gridlayout", "_eventId_layout", "")));
		// Every later post carries the grid's 2 by 2 size along with the header.
		String[] grelha = with(cabecalho, "form.layout.numbOfRows", "2", "form.layout.numbOfCols", "2");
		// Each field is made with its novo event and then saved: two text fields and one integer
		// field.
		for (String[] campo : new String[][] {{"String", "requerente", "Requerente"}, {"String", "morada", "Morada da obra"}, {"Int", "area", "Área"}}) {
			Page editor = follow(ana, ana.post(action(formulario), with(grelha, "_eventId_novo" + campo[0], "")));
			formulario = follow(ana, ana.post(action(editor), "editField.field.siglaId", campo[1], "editField.field.label", campo[2], "_eventId_guardar", ""));
		}
		// Saved before anything is placed, the form is refused for the row of requerente.
		Page foraDaGrelha = follow(ana, ana.post(action(formulario), with(grelha, "_eventId_gravar", "")));
		assertTrue(foraDaGrelha.toString(), foraDaGrelha.text().contains("A linha de requerente está fora da grelha"));
		// A 1 by 2 group that holds fields 1 and 2 (morada and area), chosen by their checked
		// indices.
		Page grupo = follow(ana, ana.post(action(formulario), with(grelha, "_eventId_novoGrupo", "")));
		formulario = follow(ana, ana.post(action(grupo), "editGroup.label", "Obra", "editGroup.layout.numbOfRows", "1", "editGroup.layout.numbOfCols", "2",
				"editGroupFields[1].checked", "true", "editGroupFields[2].checked", "true", "_eventId_guardar", ""));
		assertTrue(formulario.toString(), formulario.text().contains("Obra (grelha de 1 por 2)"));
		// each placement is the form of its field or group: requerente at 1,1, Obra at 2,1, its fields at 1,1 and 1,2 of its grid
		String[][] posicoes = {{"linha", "indexOfField", "0", "irow_0", "1"}, {"coluna", "indexOfField", "0", "icol_0", "1"},
				{"linha", "indexOfField", "1", "irow_1", "1"}, {"coluna", "indexOfField", "1", "icol_1", "1"},
				{"linha", "indexOfField", "2", "irow_2", "1"}, {"coluna", "indexOfField", "2", "icol_2", "2"},
				{"alinhamento", "indexOfField", "2", "ialignment_2", "RIGHT"}, {"linhaGrupo", "indexOfGroup", "0", "irow_0", "2"},
				{"colunaGrupo", "indexOfGroup", "0", "icol_0", "1"}};
		// Each entry is one post: the index parameter and its value, the row, column or alignment
		// parameter named with that index, and the event. The last entry, for example, puts group
		// 0 at column 1.
		for (String[] posicao : posicoes) {
			formulario = follow(ana, ana.post(action(formulario), posicao[1], posicao[2], posicao[3], posicao[4], "_eventId_" + posicao[0], ""));
		}
		// area ends at row 1, column 2 of the group's grid.
		assertTrue(formulario.toString(), formulario.text().contains("area Área INTEGER Obra linha 1 coluna 2"));
		// The preview lists the texts, and voltar returns to the editor.
		Page previsao = follow(ana, ana.post(action(formulario), with(grelha, "_eventId_prever", "")));
		assertTrue(previsao.toString(), previsao.text().contains("Obra 27 Em grelha Requerente Obra Morada da obra Área Voltar"));
		formulario = follow(ana, ana.post(action(previsao), "_eventId_voltar", ""));
		Page fim = ana.post(action(formulario), with(grelha, "_eventId_gravar", ""));
		assertTrue(fim.toString(), fim.text().contains("Formulário gravado Obra 27"));

		long id = db.queryForLong("SELECT ID FROM DYNAMICFORMTEMPLATE WHERE TITLE = 'Obra 27'");
		// The form's layout row: discriminator GridLayout, 2 by 2.
		assertEquals("GridLayout 2x2", db.queryForObject("SELECT L.DTYPE || ' ' || L.NUMBOFROWS || 'x' || L.NUMBOFCOLS FROM DYNAMICLAYOUT L"
				+ " JOIN DYNAMICFORMTEMPLATE F ON F.LAYOUT_ID = L.ID WHERE F.ID = ?", new Object[] {id}, String.class));
		// The group's own 1 by 2 grid and its cell 2,1 in the form.
		assertEquals("Obra 1x2 at 2,1", db.queryForObject("SELECT G.LABEL || ' ' || L.NUMBOFROWS || 'x' || L.NUMBOFCOLS || ' at ' || D.ROW_ || ',' || D.COL"
				+ " FROM DYNAMICGROUPFIELD G JOIN DYNAMICLAYOUT L ON G.LAYOUT_ID = L.ID JOIN LAYOUTDATA D ON G.LAYOUTDATA_ID = D.ID"
				+ " WHERE G.FORM_ID = ?", new Object[] {id}, String.class));
		// Each field's group (- when it has none) and its cell; requerente sits directly in the
		// form at 1,1.
		assertEquals("area Obra 1,2; morada Obra 1,1; requerente - 1,1", db.queryForObject("SELECT GROUP_CONCAT(C.SIGLAID || ' ' || COALESCE(G.LABEL, '-')"
				+ " || ' ' || D.ROW_ || ',' || D.COL ORDER BY C.SIGLAID SEPARATOR '; ') FROM DYNAMICFIELDTEMPLATE C JOIN LAYOUTDATA D ON C.LAYOUTDATA_ID = D.ID"
				+ " LEFT JOIN DYNAMICGROUPFIELD G ON C.GROUP_ID = G.ID WHERE C.FORM_ID = ?", new Object[] {id}, String.class));

		// reopened, its group moved to 2,2 and saved again: its fields stay in it
		formulario = follow(ana, ana.get("/flows/defineDynamicForm.do2?formId=" + id));
		// Reopened by formId; colunaGrupo moves group 0 to column 2.
		formulario = follow(ana, ana.post(action(formulario), "indexOfGroup", "0", "icol_0", "2", "_eventId_colunaGrupo", ""));
		// The subtitle changes to Revista, so the query can tell the second save apart.
		fim = ana.post(action(formulario), "form.title", "Obra 27", "form.subtitle", "Revista", "form.description", "Obra em grelha",
				"form.layout.numbOfRows", "2", "form.layout.numbOfCols", "2", "_eventId_gravar", "");
		assertTrue(fim.toString(), fim.text().contains("Formulário gravado Obra 27"));
		// The group now sits at 2,2 and still holds its 2 fields.
		assertEquals("Revista Obra at 2,2 with 2", db.queryForObject("SELECT F.SUBTITLE || ' ' || G.LABEL || ' at ' || D.ROW_ || ',' || D.COL"
				+ " || ' with ' || (SELECT COUNT(*) FROM DYNAMICFIELDTEMPLATE C WHERE C.GROUP_ID = G.ID) FROM DYNAMICFORMTEMPLATE F"
				+ " JOIN DYNAMICGROUPFIELD G ON G.FORM_ID = F.ID JOIN LAYOUTDATA D ON G.LAYOUTDATA_ID = D.ID WHERE F.ID = ?", new Object[] {id}, String.class));
	}

	/**
	 * Concatenates two arrays of name, value pairs into a new array, leaving both inputs
	 * unchanged.
	 */
	private static String[] with(String[] namesAndValues, String... more) {
		String[] all = new String[namesAndValues.length + more.length];
		System.arraycopy(namesAndValues, 0, all, 0, namesAndValues.length);
		System.arraycopy(more, 0, all, namesAndValues.length, more.length);
		return all;
	}

	@Test
	public void aRegistrationOfThePortalIsCompletedAndSubmittedAndItsApprovalMailsTheCitizen() throws Exception {
		// Opens the registration request 27056 seeded in setUp, through variant 27053; the page is
		// filled from the collaborator's data.
		Page dados = follow(ana, ana.get("/servicos.do2?tipo=27053&numero=27056"));
		assertTrue(dados.toString(), dados.text().contains("Registo no portal"));
		assertTrue(dados.body(), dados.body().contains("value=\"Carla Dias\"") && dados.body().contains("value=\"carla27@ipdms.local\""));
		// Adds a phone number to the collaborator's data.
		Page anexos = follow(ana, ana.post(action(dados), "SOAprovacaoCol.colaborador.titulo", "Carla Dias",
				"SOAprovacaoCol.colaborador.email", "carla27@ipdms.local", "SOAprovacaoCol.colaborador.telefoneutilizador", "912345678",
				"_eventId_next", ""));
		// One attachment, without the conversion flag.
		Page codigo = follow(ana, ana.postMultipart(action(anexos), "newDocuments[0].file.description", "Declaração",
				"newDocuments[0].file.formFile", new Upload("declaracao.txt", "text/plain", "Declaro".getBytes("UTF-8")), "_eventId_next", ""));
		Page principal = follow(ana, ana.post(action(codigo), "_eventId_next", ""));
		Page fim = ana.post(action(principal), "addedDocuments[0].mainFile", "true", "_eventId_next", "");
		assertTrue(fim.toString(), fim.text().contains("Pedido registado"));

		// Read from the collaborator's highest version.
		assertEquals("912345678", db.queryForObject("SELECT TELEFONEUTILIZADOR FROM COLABORADOR WHERE NUMEROCONTEUDO = 27005"
				+ " AND VERSAOCONTEUDO = (SELECT MAX(VERSAOCONTEUDO) FROM COLABORADOR WHERE NUMEROCONTEUDO = 27005)", String.class));
		assertEquals(1, db.queryForInt("SELECT COUNT(*) FROM DOCUMENTO WHERE SERVICOONLINE_NUM = 27056 AND DESIGNACAO = 'Declaração'"));
		// The approval process is found by the request number and its highest stored version.
		int versao = db.queryForInt("SELECT MAX(VERSAOCONTEUDO) FROM SERVICOONLINE WHERE NUMEROCONTEUDO = 27056");
		ProcessInstance aprovacao = ((RuntimeService) WebApp.bean("runtimeService")).createProcessInstanceQuery()
				.processInstanceBusinessKey("27056:" + versao).singleResult();
		Task tarefa = ((TaskService) WebApp.bean("taskService")).createTaskQuery().processInstanceId(aprovacao.getId()).singleResult();

		// A second browser for the REST call: same login, plus a Basic authorization header.
		Browser movel = new Browser();
		movel.login("ana27", "segredo");
		movel.header("Authorization", "Basic " + Base64.encodeBase64String("mobile:mobile".getBytes()));
		// Answers the task with lookup code sim and the linear form's id with no values; 201 means
		// it was accepted.
		Page aprovado = movel.post("/rest/process/respond", "notificationresponse", "{\"NotificationResponseDTO\":{\"nid\":"
				+ tarefa.getId() + ",\"lookUpCode\":\"sim\",\"notificationFormInstance\":{\"formTemplate\":" + form + ",\"values\":[]}}}");
		assertEquals(aprovado.toString(), 201, aprovado.status);
		// The newest info row must now be valid (S).
		assertEquals("S", db.queryForObject("SELECT VALIDO FROM COLABORADORINFO WHERE NUMEROCONTEUDO = 27005"
				+ " AND VERSAOCONTEUDO = (SELECT MAX(VERSAOCONTEUDO) FROM COLABORADORINFO WHERE NUMEROCONTEUDO = 27005)", String.class));
		boolean mailed = false;
		// Scans every received mail for one whose first recipient is the user's address and whose
		// subject is Registo aprovado.
		for (MimeMessage mail : WebApp.mail().getReceivedMessages()) {
			mailed |= "carla27@ipdms.local".equals(mail.getAllRecipients()[0].toString()) && "Registo aprovado".equals(mail.getSubject());
		}
		assertTrue(mailed);
	}
}
