/*
 * Seeds, once per JVM, the workflow definition and database rows that browser-driven checks of
 * process handling rely on, then offers helpers to start such a process through the upload
 * endpoint and to find its open engine tasks. insert deploys the definition, creates the two users
 * through WebApp, and writes the units, process type, stages, form and variants in one
 * transaction. start posts an upload as ana21 and reads back the new process number from
 * SERVICOONLINE. tasks and nid look processes up by the engine business key "number:1". The only
 * shared state is the static inserted flag, and insert must have run before start is called.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.GrupoVariante;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.PermissaoEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.LinearLayout;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;

/**
 * The rows the web tests of process handling start from, inserted once: a process type ("Licença") on
 * the workflow definition "tramite21" (instruir, then despachar and arquivar, or the end), its
 * stages (instruir with a form, made known, its sub-processes of the internal variant; despachar
 * distributed by name, its actors picked by its view), an internal and an external variant, and
 * two colleagues of one unit: Ana, its head, who starts the processes, and Rui (the process
 * type is another unit's).
 * A process is started as the program starts one from uploaded files, and so its workflow.
 */
final class Tramite {

	/**
	 * Content numbers of the seeded rows. ANA and RUI are also the collaborator numbers passed to
	 * WebApp.user and matched by NUMEROCONTEUDO in the SQL of insert.
	 */
	static final int PROCESSO = 21000, INSTRUIR = 21001, DESPACHAR = 21002, VARIANTE = 21003, EXTERNA = 21004;
	static final int ANA = 21005, RUI = 21006, ARQUIVAR = 21007;

	/**
	 * The exclusive gateway picks its outgoing flow from the process variable result: "sim" leads
	 * to despachar21 and then arquivar21, and "nao" leads straight to the end; a value other than
	 * these two matches neither condition. The userTask ids are the workflow activities that
	 * insert gives the Etapa rows, and the diagram section gives the engine a position for every
	 * node and flow.
	 */
	private static final String BPMN = "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL'"
			+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' targetNamespace='ipdms'>"
			+ "<process id='tramite21' isExecutable='true'>"
			+ "<startEvent id='entrada'/><sequenceFlow id='t1' sourceRef='entrada' targetRef='instruir21'/>"
			+ "<userTask id='instruir21' name='Instruir o pedido'/>"
			+ "<sequenceFlow id='t2' sourceRef='instruir21' targetRef='parecer'/>"
			+ "<exclusiveGateway id='parecer' name='Deferir?'/>"
			+ "<sequenceFlow id='t3' name='sim' sourceRef='parecer' targetRef='despachar21'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'sim'}</conditionExpression></sequenceFlow>"
			+ "<sequenceFlow id='t4' name='nao' sourceRef='parecer' targetRef='saida'>"
			+ "<conditionExpression xsi:type='tFormalExpression'>${result == 'nao'}</conditionExpression></sequenceFlow>"
			+ "<userTask id='despachar21' name='Despachar'/><sequenceFlow id='t5' sourceRef='despachar21' targetRef='arquivar21'/>"
			+ "<userTask id='arquivar21' name='Arquivar'/><sequenceFlow id='t6' sourceRef='arquivar21' targetRef='saida'/>"
			+ "<endEvent id='saida'/></process>"
			+ "<bpmndi:BPMNDiagram xmlns:bpmndi='http://www.omg.org/spec/BPMN/20100524/DI'"
			+ " xmlns:dc='http://www.omg.org/spec/DD/20100524/DC' xmlns:di='http://www.omg.org/spec/DD/20100524/DI'>"
			+ "<bpmndi:BPMNPlane bpmnElement='tramite21'>" + shape("entrada", 0, 30) + shape("instruir21", 60, 100)
			+ shape("parecer", 200, 40) + shape("despachar21", 280, 100) + shape("arquivar21", 420, 100) + shape("saida", 560, 30)
			+ edge("t1", 30, 60) + edge("t2", 160, 200) + edge("t3", 240, 280) + edge("t4", 240, 560) + edge("t5", 380, 420)
			+ edge("t6", 520, 560) + "</bpmndi:BPMNPlane></bpmndi:BPMNDiagram></definitions>";

	/** Where a node of the definition's diagram is drawn: all on one line. */
	private static String shape(String id, int x, int width) {
		// Every node shares y=50 and height 60, so they all sit in one horizontal band. For
		// example, shape("instruir21", 60, 100) spans x from 60 to 160.
		return "<bpmndi:BPMNShape bpmnElement='" + id + "'><dc:Bounds x='" + x + "' y='50' width='" + width
				+ "' height='60'/></bpmndi:BPMNShape>";
	}

	/**
	 * Each flow is drawn as a straight line at y=80, the middle of the 50–110 node band, from
	 * x=from to x=to. For example, t2 runs from 160, where instruir21 ends, to 200, where the
	 * gateway begins.
	 */
	private static String edge(String id, int from, int to) {
		return "<bpmndi:BPMNEdge bpmnElement='" + id + "'><di:waypoint x='" + from + "' y='80'/><di:waypoint x='" + to
				+ "' y='80'/></bpmndi:BPMNEdge>";
	}

	/**
	 * Becomes true as soon as insert begins, and is read and written only inside the synchronized
	 * insert, so concurrent callers seed the data once.
	 */
	private static boolean inserted;

	private Tramite() {
	}

	static synchronized void insert() throws Exception {
		if (inserted) {
			return;
		}
		inserted = true;
		((RepositoryService) WebApp.bean("repositoryService")).createDeployment()
				.addString("tramite21.bpmn20.xml", BPMN).deploy();
		// The users are created before the transaction because the UPDATE on COLABORADORINFO
		// inside it needs their rows for ANA and RUI to exist already.
		WebApp.user(ANA, "ana21", "segredo");
		WebApp.user(RUI, "rui21", "segredo");
		// Every entity and native-SQL row from here on is written in this single transaction.
		WebApp.inTransaction(new TransactionCallbackWithoutResult() {
			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// This is the session bound to the transaction that was just opened. Both the
				// Hibernate saves and the native SQL below go through it.
				Session session = session();
				Organica urbanismo = new Organica();
				urbanismo.setDesignacao("Urbanismo");
				urbanismo.setSigla("URB21");
				urbanismo.setActive(true);
				Funcao chefe = new Funcao();
				chefe.setSigla("CHEFE21");
				chefe.setTitulo("Chefe de divisão");
				chefe.setActiva(true);
				// The function is saved first because the unit refers to it as its responsible.
				session.save(chefe);
				urbanismo.setResponsavel(chefe);
				session.save(urbanismo);
				// The flush writes the rows and fixes their ids before the native INSERTs below
				// refer to them.
				session.flush();
				// Ana heads the unit where she and Rui work
				sql(session, "INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (?, ?)", urbanismo.getId(), chefe.getId());
				// This links ANA, as content version 1, to the head function within Urbanismo.
				sql(session, "INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (?, 1, ?, ?)",
						ANA, urbanismo.getId(), chefe.getId());
				Funcao tecnico = new Funcao();
				tecnico.setSigla("TEC21");
				tecnico.setTitulo("Técnico");
				tecnico.setActiva(true);
				session.save(tecnico);
				// A second flush is needed so that tecnico's id is available to the SQL that
				// follows.
				session.flush();
				sql(session, "INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (?, ?)", urbanismo.getId(), tecnico.getId());
				sql(session, "INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (?, 1, ?, ?)",
						RUI, urbanismo.getId(), tecnico.getId());
				// This sets Urbanismo as the main unit of both collaborators in a single
				// statement.
				sql(session, "UPDATE COLABORADORINFO SET ORGANICAPRINCIPAL_ID = ? WHERE NUMEROCONTEUDO IN (?, ?)",
						urbanismo.getId(), ANA, RUI);
				// Obras owns the process type, so the process belongs to a different unit from the
				// one where Ana and Rui work.
				Organica obras = new Organica();
				obras.setDesignacao("Obras particulares");
				obras.setSigla("OBR21");
				obras.setActive(true);
				session.save(obras);
				Processo processo = new Processo();
				processo.setOrganicaPrincipal(obras);
				// The id is fixed at PROCESSO version 1, the same number as the content row saved
				// just before it.
				processo.setId(new Processo.Id(PROCESSO, 1));
				processo.setCodigoWorkflow("tramite21");
				processo.setTitulo("Licença");
				processo.setPermissao(PermissaoEnum.NIVEL1);
				processo.setAlreadyVersionated(true);
				// The content row for the number is saved before the Processo that carries the
				// same number.
				session.save(WebApp.content(PROCESSO));
				session.save(processo);
				// the form of the first stage: the opinion of who instructs
				StringField parecer = new StringField();
				parecer.setSiglaId("parecer21");
				parecer.setLabel("Parecer");
				DynamicFormTemplate form = new DynamicFormTemplate();
				LinearLayout linear = new LinearLayout();
				// The layout is saved before the form that points to it.
				session.save(linear);
				form.setLayout(linear);
				form.addField(parecer);
				// Both sides of the field–form link are set before the form is saved.
				parecer.setForm(form);
				session.save(form);
				// With a null distribution, etapa marks instruir as not distributable. The next
				// two lines then add the form and switch on darConhecimento, which etapa had set
				// to false.
				Etapa instruir = etapa(session, INSTRUIR, "instruir21", "Instruir", processo, null);
				instruir.setDynamicForm(form);
				instruir.setDarConhecimento(true);
				DistribuicaoEtapa porNome = new DistribuicaoEtapa();
				porNome.setSigla("NOME");
				session.save(porNome);
				// Passing porNome makes despachar the only distributable stage here. setVista is
				// called on the stage that etapa has already saved.
				etapa(session, DESPACHAR, "despachar21", "Despachar", processo, porNome).setVista("/assignActivity.do2");
				etapa(session, ARQUIVAR, "arquivar21", "Arquivar", processo, null);
				// its sub-processes are of the same variant
				GrupoVariante subprocessos = new GrupoVariante();
				subprocessos.setTitulo("Subprocessos");
				// variante saves the internal variant, which is invisible outside, together with
				// its NUMERACAO row. The saved variant is then added to the group.
				subprocessos.getVariantes().add(variante(session, VARIANTE, "Licença de obras", processo, false));
				session.save(subprocessos);
				// This replaces instruir's variant groups with a new set holding only this group.
				instruir.setGrupoVariantes(new HashSet<GrupoVariante>(Collections.singleton(subprocessos)));
				// The external variant is visible outside and belongs to no group of
				// sub-processes.
				variante(session, EXTERNA, "Licença pedida em linha", processo, true);
			}
		});
	}

	/**
	 * Builds a stage as version 1 of numero, saving its content row first. The stage is
	 * distributable exactly when a distribution is given, and darConhecimento always starts as
	 * false.
	 */
	private static Etapa etapa(Session session, int numero, String activity, String titulo, Processo processo,
			DistribuicaoEtapa distribuicao) {
		Etapa etapa = new Etapa();
		etapa.setId(new Etapa.Id(numero, 1));
		etapa.setProcesso(processo);
		etapa.setWorkflowActivity(activity);
		etapa.setTitulo(titulo);
		etapa.setDistribuivel(distribuicao != null);
		etapa.setDistribuicao(distribuicao);
		etapa.setDarConhecimento(false);
		etapa.setAlreadyVersionated(true);
		session.save(WebApp.content(numero));
		session.save(etapa);
		return etapa;
	}

	/**
	 * The sigla is "LIC" followed by the number, for example LIC21003. The same sigla is the
	 * TIPONUMERACAO key of the numbering row inserted below, which counts from 1 up to 999999.
	 */
	private static Variante variante(Session session, int numero, String titulo, Processo processo, boolean externa) {
		Variante variante = new Variante();
		variante.setNumeroConteudo(numero);
		variante.setVersaoConteudo(1);
		variante.setActivado("S");
		variante.setCodEmpresa(1);
		variante.setTitulo(titulo);
		variante.setSigla("LIC" + numero);
		variante.setProcesso(processo);
		variante.setVisivelExterior(externa);
		variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
		variante.setIdExterno("dynamicForm");
		variante.setLink("/displayServicoOnline.do2");
		variante.setTemplateInstrucaoFile("pedido.pdf");
		session.save(variante);
		// the numbering of its processes
		session.createSQLQuery("INSERT INTO NUMERACAO (TIPONUMERACAO, DESCRICAO, VALORINICIAL, VALORMAXIMO) VALUES (?, ?, 1, 999999)")
				.setString(0, variante.getSigla()).setString(1, titulo).executeUpdate();
		return variante;
	}

	/**
	 * Binds the values to the ? markers by position, starting at 0, in the order they are given.
	 */
	private static void sql(Session session, String sql, Object... values) {
		org.hibernate.SQLQuery query = session.createSQLQuery(sql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		query.executeUpdate();
	}

	/**
	 * Returns the session bound to the current transaction, so it can only be used inside one, for
	 * example within WebApp.inTransaction.
	 */
	static Session session() {
		return ((SessionFactory) WebApp.bean("sessionFactory")).getCurrentSession();
	}

	/**
	 * Starts a process of the internal variant, the one that belongs to instruir's sub-process
	 * group.
	 */
	static int start() throws Exception {
		return start(VARIANTE);
	}

	/** A new process of a variant, from one uploaded file, as Ana sends it: its number. */
	static int start(int variante) throws Exception {
		// Each call uses a fresh Browser that logs in as ana21 before posting.
		Browser plugin = new Browser();
		plugin.login("ana21", "segredo");
		Browser.Page sent = plugin.postMultipart("/uploadFilesAndCreateProcess.do2", "tipoConteudoId", String.valueOf(variante),
				"comentario", "Requerimento", "requerimento.txt",
				new Browser.Upload("requerimento.txt", "text/plain", "Pedido de licença".getBytes(StandardCharsets.UTF_8)));
		// Any status other than 200 fails the caller's check, and the page is shown in the
		// message.
		if (sent.status != 200) {
			throw new AssertionError(sent.toString());
		}
		// The process number is taken as the highest NUMEROCONTEUDO recorded for the variant. It
		// is the process just created only when no other start of that variant runs at the same
		// time.
		return WebApp.jdbc().queryForInt("SELECT MAX(NUMEROCONTEUDO) FROM SERVICOONLINE WHERE VARIANTE_NUM = ?",
				new Object[] { variante });
	}

	/** The open tasks of a process on the engine. */
	static List<Task> tasks(int numero) throws Exception {
		// The business key is the process number followed by ":1", that is, version 1.
		return ((TaskService) WebApp.bean("taskService")).createTaskQuery().processInstanceBusinessKey(numero + ":1").list();
	}

	/** The task of a process at one of its stages. */
	static String nid(int numero, String activity) throws Exception {
		// Activiti's singleResult throws when more than one task matches. When none matches it
		// returns null, and the getId call then fails.
		return ((TaskService) WebApp.bean("taskService")).createTaskQuery().processInstanceBusinessKey(numero + ":1")
				.taskDefinitionKey(activity).singleResult().getId();
	}

	static String nid(int numero) throws Exception {
		// Meant for a process with one open task; when there are several, the order of the list
		// decides which is returned.
		return tasks(numero).get(0).getId();
	}
}
