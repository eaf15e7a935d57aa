package com.ixberex.ipdms.comum.action.search;

import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.web.WebApp;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.lang.reflect.Method;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.task.Task;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The processes that the search tests find, written as the program writes them: a process type
 * with its workflow of two stages deployed on the engine, and processes saved by the program's
 * saver as a signed-in user, which starts each one's workflow on the engine.
 */
public final class Processos {

	/** The definition of a type's workflow: its stages "a" and "d" + numero, one after the other. */
	private static String bpmn(int numero) {
		// The ids must match what tipo stores: the process id is the workflow code and the task
		// ids are the stages' activities. For numero 23010 these are p23010, a23010 and d23010.
		return "<definitions xmlns='http://www.omg.org/spec/BPMN/20100524/MODEL' targetNamespace='ipdms'>"
				+ "<process id='p" + numero + "' isExecutable='true'><startEvent id='inicio'/>"
				+ "<sequenceFlow id='f1' sourceRef='inicio' targetRef='a" + numero + "'/><userTask id='a" + numero + "' name='Analisar'/>"
				+ "<sequenceFlow id='f2' sourceRef='a" + numero + "' targetRef='d" + numero + "'/><userTask id='d" + numero + "' name='Decidir'/>"
				+ "<sequenceFlow id='f3' sourceRef='d" + numero + "' targetRef='fim'/><endEvent id='fim'/></process></definitions>";
	}

	private Processos() {
	}

	/** A row written (or rows changed) in the program's database. */
	public static int sql(String statement, Object... values) throws Exception {
		// Returns the number of rows written or changed.
		return WebApp.jdbc().update(statement, values);
	}

	/** An active organic unit, under another (parent) or at the root (null). */
	public static void organica(long id, String designacao, Long parent) throws Exception {
		// The unit's code and external id are both "O" + id, e.g. O23001.
		sql("INSERT INTO ORGANICA (ID, ACTIVE, DESIGNACAO, SIGLA, IDEXTERNO, PARENT_ID) VALUES (?, TRUE, ?, ?, ?, ?)",
				id, designacao, "O" + id, "O" + id, parent);
	}

	/** A unit of work in one transaction of the program, as the signed-in user. */
	public interface Work<T> {
		T run(Session session) throws Exception;
	}

	/** Runs the work in a transaction as the user of this login, as a request of theirs would. */
	public static <T> T as(String login, final Work<T> work) throws Exception {
		// The request is bound to the thread so that signIn and the program's own code can reach a
		// session during the work.
		MockHttpServletRequest request = new MockHttpServletRequest();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		final SessionFactory sessionFactory = (SessionFactory) WebApp.bean("sessionFactory");
		TransactionTemplate transaction = new TransactionTemplate((PlatformTransactionManager) WebApp.bean("transactionManager"));
		try {
			// Checked exceptions are wrapped because the callback cannot throw them. Runtime ones
			// pass through as they are. Either way the transaction rolls back and the failure
			// reaches the test.
			return (T) transaction.execute(new TransactionCallback() {
				public Object doInTransaction(TransactionStatus status) {
					try {
						return work.run(sessionFactory.getCurrentSession());
					} catch (RuntimeException e) {
						throw e;
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			});
		} finally {
			// The private static clear is called by reflection, in finally, so the next call never
			// runs as the user left over from this one, even after a failure.
			Method clear = KCMSContext.class.getDeclaredMethod("clear");
			clear.setAccessible(true);
			clear.invoke(null);
			RequestContextHolder.resetRequestAttributes();
		}
	}

	/**
	 * This must run inside as, which binds the request; without it there is no request to get the
	 * session from.
	 */
	private static void signIn(String login) {
		CSessionInfo user = new CSessionInfo();
		user.checkSetGeneralUser(login, 1, "", "bypass", null);
		((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest().getSession()
				.setAttribute(IpdmsSessionContext.USER_PRINCIPAL_KEY, user);
		// The user is stored both on the request's session and as the current user.
		IpdmsSessionContext.setCurrentUser(new IpdmsSessionContext.IpdmsSessionInfo(user));
	}

	/**
	 * A process type numbered from numero, its workflow "p" + numero deployed on the engine: the
	 * process (numero), its stages "a" + numero (numero + 1) and "d" + numero (numero + 2), its
	 * variant (numero + 3), which this returns, and the numbering of its processes from numero * 10.
	 */
	public static Variante tipo(final int numero, final String titulo, final long organica) throws Exception {
		((RepositoryService) WebApp.bean("repositoryService")).createDeployment()
				.addString("p" + numero + ".bpmn20.xml", bpmn(numero)).deploy();
		// The numbering is keyed like the variant's code. It starts at numero * 10, e.g. 23010
		// gives 230100, with Integer.MAX_VALUE as the maximum.
		sql("INSERT INTO NUMERACAO (TIPONUMERACAO, DESCRICAO, VALORINICIAL, VALORMAXIMO) VALUES (?, ?, ?, ?)",
				"P" + numero, titulo, numero * 10, Integer.MAX_VALUE);
		// The type is saved as the "internet" login without signing anyone in.
		return as("internet", new Work<Variante>() {
			public Variante run(Session session) {
				Processo processo = new Processo();
				processo.setId(new Processo.Id(numero, 1));
				processo.setCodigoWorkflow("p" + numero);
				processo.setTitulo(titulo);
				processo.setOrganicaPrincipal((Organica) session.load(Organica.class, organica));
				processo.setAlreadyVersionated(true);
				// Each entity's content row is saved first, under the same number with version 1.
				session.save(content(numero, titulo));
				session.save(processo);
				etapa(session, numero + 1, "a" + numero, processo);
				etapa(session, numero + 2, "d" + numero, processo);
				Variante variante = new Variante();
				// The variant is numero + 3, e.g. 23013, which the listing by variant uses.
				variante.setNumeroConteudo(numero + 3);
				variante.setVersaoConteudo(1);
				variante.setActivado("S");
				variante.setSigla("P" + numero);
				variante.setTitulo(titulo);
				variante.setProcesso(processo);
				variante.setVisivelExterior(false);
				variante.setClasseSuporte("com.ixberex.ipdms.domain.driver.DynamicDriver");
				session.save(variante);
				return variante;
			}
		});
	}

	private static void etapa(Session session, int numero, String activity, Processo processo) {
		Etapa etapa = new Etapa();
		etapa.setId(new Etapa.Id(numero, 1));
		etapa.setProcesso(processo);
		etapa.setWorkflowActivity(activity);
		etapa.setTitulo(activity);
		etapa.setDistribuivel(false);
		etapa.setDarConhecimento(false);
		etapa.setAlreadyVersionated(true);
		session.save(content(numero, activity));
		session.save(etapa);
	}

	private static SimpleConteudo content(int numero, String titulo) {
		SimpleConteudo conteudo = WebApp.content(numero);
		conteudo.setCodEmpresa(1);
		conteudo.setTitulo(titulo);
		return conteudo;
	}

	/** A process of this variant with this subject, saved by the user of this login. */
	public static ServicoOnline processo(final String login, final Variante variante, final String assunto) throws Exception {
		return as(login, new Work<ServicoOnline>() {
			public ServicoOnline run(Session session) throws Exception {
				signIn(login);
				// The subject is set on the driver's process before the saver saves it and starts
				// its workflow.
				ContentManager content = ContentManager.valueOf(variante);
				((ServicoOnlineDriver) content.getContentInterface()).getServicoonline().setAssunto(assunto);
				return ServicoOnlineSaver.getInstance().save(content);
			}
		});
	}

	/** The open task of the process on the engine. */
	public static Task tarefa(ServicoOnline processo) throws Exception {
		// This expects a single open task. singleResult gives null when there is none and fails
		// when there are several.
		return ((TaskService) WebApp.bean("taskService")).createTaskQuery()
				.processInstanceBusinessKey(processo.getWorkflowId()).singleResult();
	}

	/** The user of this login answers the open task of the process. */
	public static void responder(final String login, final ServicoOnline processo) throws Exception {
		// The task id is read before the user's transaction starts.
		final String nid = tarefa(processo).getId();
		as(login, new Work<Object>() {
			public Object run(Session session) throws Exception {
				signIn(login);
				WorkflowEngineLocator.getInstance().getWfRepository().findNotification(nid).respond(login, "sim");
				return null;
			}
		});
	}

	/** A process of this variant saved suspended (not yet submitted) by the user of this login. */
	public static ServicoOnline suspenso(final String login, final Variante variante) throws Exception {
		return as(login, new Work<ServicoOnline>() {
			public ServicoOnline run(Session session) throws Exception {
				signIn(login);
				return ServicoOnlineSaver.getInstance().saveAndSuspend(ContentManager.valueOf(variante), null);
			}
		});
	}

	/** The user of this login does this to the processes through the program's workflow service. */
	public static void workflow(final String login, final WorkflowWork work) throws Exception {
		as(login, new Work<Object>() {
			public Object run(Session session) throws Exception {
				signIn(login);
				work.run(WorkflowEngineLocator.getInstance().getWfService());
				return null;
			}
		});
	}

	/** A change through the program's workflow service. */
	public interface WorkflowWork {
		void run(IWorkflowService service) throws Exception;
	}

	/** A collaborator who signs in, with a name, inside the organisation, of this organic unit. */
	public static void colaborador(int numero, String login, String nome, long organica) throws Exception {
		// The password matches the one the web tests sign in with. The rows below then set the
		// name, mark the collaborator internal and give the principal unit.
		WebApp.user(numero, login, "segredo");
		sql("UPDATE CONTEUDO SET TITULO = ? WHERE NUMEROCONTEUDO = ?", nome, numero);
		sql("UPDATE COLABORADOR SET INTERNO = 'I' WHERE NUMEROCONTEUDO = ?", numero);
		sql("UPDATE COLABORADORINFO SET ORGANICAPRINCIPAL_ID = ? WHERE NUMEROCONTEUDO = ?", organica, numero);
	}

	/**
	 * The collaborator's privilege in the organic unit: a role numbered as the collaborator, held
	 * there; returns the role's id.
	 */
	public static long privilegio(int colaborador, long organica) throws Exception {
		// The role takes the collaborator's number as its id, which is also what this method
		// returns.
		sql("INSERT INTO FUNCAO (ID, ACTIVA, SIGLA, TITULO) VALUES (?, TRUE, ?, ?)", colaborador, "F" + colaborador, "Técnico");
		sql("INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (?, ?)", organica, colaborador);
		sql("INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (?, 1, ?, ?)",
				colaborador, organica, colaborador);
		return colaborador;
	}
}
