/*
 * Starts the web application's Spring context once on an in-memory H2 database, then exercises the
 * repositories obtained from RepositoryFactory, each test inside a transaction that is rolled back
 * afterwards. Tests that need a request bind one to the thread through asTheInternetUser, and
 * audit rows are read back through a session of their own. Flushing and clearing the current
 * session between steps makes writes reach the database and makes later reads come from it rather
 * than from the session cache. Rows written in a transaction that the code commits outlive the
 * rollback, because DB_CLOSE_DELAY=-1 keeps the in-memory database open while the JVM runs.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.core.NumeracaoSelector;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.xstream.XStreamSerializableFactory;
import com.ixberex.kcms.presentation.listener.ApplicationContextListener;
import com.ixberex.ipdms.modules.dynamicform.domain.ComboboxField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.IMoradaEntidade;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeEstrangeira;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoSelectorRepository;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.IConteudoRepository;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.data.conteudo.Conteudo;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.userinfo.CSessionInfo;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.ServletContextEvent;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.proxy.HibernateProxy;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The repositories' own rules, through the beans and the transactions of the start, as a request
 * runs them: paging, cross-system identity, the numbering's own transactions, the custom types and
 * Hibernate proxies in the audit XML.
 */
public class RepositoriesTest {

	private static MockServletContext servletContext;
	private static ContextLoaderListener contextLoader;
	private static SessionFactory sessionFactory;

	@BeforeClass
	public static void start() {
		// The property is set before the context loads, so the Spring XML sees this in-memory URL
		// when it builds the data source.
		System.setProperty("db.url", "jdbc:h2:mem:repositories;DB_CLOSE_DELAY=-1");
		// The base path src/main/webapp and the file system loader let resources under the web
		// root be found as a deployed application would find them.
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath*:spring/*.xml");
		contextLoader = new ContextLoaderListener();
		contextLoader.contextInitialized(new ServletContextEvent(servletContext));
		// Runs only after ContextLoaderListener, because the root web application context must
		// already be registered in the servlet context.
		new ApplicationContextListener().contextInitialized(new ServletContextEvent(servletContext));
		// getRequiredWebApplicationContext throws if the context failed to register, so setup
		// fails here rather than in the first test.
		sessionFactory = (SessionFactory) WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext)
				.getBean("sessionFactory");
	}

	@AfterClass
	public static void stop() {
		// Closing the root context shuts down its beans, the session factory among them.
		contextLoader.contextDestroyed(new ServletContextEvent(servletContext));
	}

	/** Each test runs in a request's transaction, and leaves nothing behind. */
	@Before
	public void begin() {
		TransactionUtil.begin();
	}

	@After
	public void rollback() {
		TransactionUtil.rollback();
	}

	/**
	 * Uses getCurrentSession instead of opening a session, so the flushes, clears and native
	 * queries in the tests act on the state of the running transaction.
	 */
	private static Session session() {
		return sessionFactory.getCurrentSession();
	}

	/**
	 * Saves without flushing, so callers flush before a query has to see the row.
	 */
	private static EntidadeSingular pessoa(String nome, boolean activa) {
		EntidadeSingular pessoa = new EntidadeSingular();
		pessoa.setNome(nome);
		pessoa.setActiva(activa);
		RepositoryFactory.getEntidadeRepository().save(pessoa);
		return pessoa;
	}

	/**
	 * Keeps the iteration order, so the assertions check the order the repository returned.
	 */
	private static List<String> nomes(List<Entidade> entidades) {
		List<String> nomes = new ArrayList<String>();
		for (Entidade entidade : entidades) {
			nomes.add(entidade.getNome());
		}
		return nomes;
	}

	@Test
	public void aSearchIsReadOnePageAtATimeInTheOrderAsked() {
		// Five active matches and two rows that must be left out: "Ana 6" is inactive and "Rui"
		// does not match the text.
		for (int i = 1; i <= 5; i++) {
			pessoa("Ana " + i, true);
		}
		pessoa("Ana 6", false);
		pessoa("Rui", true);
		session().flush();

		// The lowercase "ana" still matches "Ana n". With a page size of 2, the five hits give
		// ceil(5 / 2) = 3 pages: page 0 holds Ana 5 and Ana 4, page 1 holds Ana 3 and Ana 2, and
		// page 2 holds only Ana 1.
		Pageable<Entidade> ana = RepositoryFactory.getEntidadeRepository().getAll(null, "ana", OrderBy.desc("nome"), 2);

		assertEquals(5, ana.size());
		assertEquals(3, ana.getNumberOfPages());
		assertEquals(java.util.Arrays.asList("Ana 5", "Ana 4"), nomes(ana.getPage(0)));
		assertEquals(java.util.Arrays.asList("Ana 1"), nomes(ana.getPage(2)));
		// Iterating the Pageable itself walks across every page in the requested descending order.
		assertEquals(java.util.Arrays.asList("Ana 5", "Ana 4", "Ana 3", "Ana 2", "Ana 1"), nomes(ana));
		assertEquals(5, ana.getAll().size());
	}

	@Test
	public void aCrossSystemObjectGetsItsUuidOnceAndItsChangeTimeUnlessOneWasGiven() {
		IEntidadeRepository repository = RepositoryFactory.getEntidadeRepository();
		EntidadeSingular pessoa = pessoa("Maria", true);
		session().flush();
		assertNotNull(pessoa.getUuid());
		assertNotNull(pessoa.getChanged());
		// assertSame shows that the lookup by UUID returns the instance already held in the
		// session, not a second copy.
		assertSame(pessoa, repository.getByUUID(pessoa.getUuid()));

		java.util.UUID uuid = pessoa.getUuid();
		Calendar given = new GregorianCalendar(2020, Calendar.MAY, 4);
		pessoa.setNome("Maria José");
		pessoa.setChanged(given);
		// Marking the change time as set keeps the given date. The reload below shows it was
		// stored as given and not replaced by a fresh time.
		pessoa.markChangedSet();
		session().flush();
		// Clearing the session forces loadByUUID to read the row from the database.
		session().clear();

		Entidade lida = repository.loadByUUID(uuid);
		assertEquals("Maria José", lida.getNome());
		assertEquals(given.getTimeInMillis(), lida.getChanged().getTimeInMillis());
	}

	@Test
	public void anEntidadeReadWithItsCollectionsStillLazyIsEvictedWithItsMoradas() {
		IEntidadeRepository repository = RepositoryFactory.getEntidadeRepository();
		EntidadeSingular pessoa = new EntidadeSingular();
		pessoa.setNome("Rui");
		MoradaEntidadeEstrangeira morada = new MoradaEntidadeEstrangeira();
		morada.setMorada("Rua Augusta");
		morada.setEntidade(pessoa);
		pessoa.getMoradas().add(morada);
		repository.save(pessoa);
		session().flush();
		// After the clear, get reads a new instance whose moradas collection has not been loaded
		// yet.
		session().clear();
		Entidade lida = repository.get(pessoa.getId());

		repository.evictDeep(lida);

		assertFalse(session().contains(lida));
		// Hibernate throws on first access to a lazy collection that was never loaded once its
		// owner is detached. Reading the morada here therefore shows that evictDeep loaded the
		// moradas before evicting them along with the entity.
		IMoradaEntidade moradaLida = lida.getMoradas().iterator().next();
		assertEquals("Rua Augusta", ((MoradaEntidadeEstrangeira) moradaLida).getMorada());
		assertFalse(session().contains(moradaLida));
	}

	@Test
	public void anEmptyExternalIdIsStoredAsNull() {
		EntidadeSingular pessoa = new EntidadeSingular();
		pessoa.setNome("Sem id");
		pessoa.setIdExterno("");
		RepositoryFactory.getEntidadeRepository().save(pessoa);
		session().flush();

		// The native query reads the column directly, bypassing the mapping, so the empty string
		// must have been turned into SQL NULL on the way in.
		assertNull(session().createSQLQuery("select IDEXTERNO from ENTIDADE where ID = " + pessoa.getId()).uniqueResult());
	}

	@Test
	public void aNumberIsHandedOutInTheNumberingsOwnTransactionForTheCurrentYear() {
		INumeracaoSelectorRepository selectors = RepositoryFactory.getNumeracaoSelectorRepository();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// begin2 and commit2 run a second transaction. The two selectors are committed there, and
		// the rollback that follows discards only the test's own transaction.
		TransactionUtil.begin2();
		selectors.save(selector("pedido", year - 1, 40));
		selectors.save(selector("pedido", year, 7));
		TransactionUtil.commit2();
		TransactionUtil.rollback();

		// The reads run in a new transaction, so they can only see rows that the numbering's own
		// transaction committed. The @After rollback ends this transaction.
		TransactionUtil.begin();
		// For the same type, the selector keyed by the current year (next value 7) wins over last
		// year's (next value 40).
		assertEquals(7, selectors.getNumeracaoByTipo("pedido").getProximovalor());
		assertEquals(40, selectors.getNumeracao("pedido", year - 1).getProximovalor());
		// A type with no selector gives null rather than an exception.
		assertNull(selectors.getNumeracaoByTipo("oficio"));
	}

	private static NumeracaoSelector selector(String tipo, long year, long next) {
		NumeracaoSelector selector = new NumeracaoSelector();
		selector.setTipoNumeracao(tipo);
		selector.setSelectornumeracao(year);
		selector.setProximovalor(next);
		return selector;
	}

	@Test
	public void theAuditXmlHoldsTheEntityBehindAProxy() {
		Organica organica = new Organica();
		organica.setSigla("DSI");
		organica.setDesignacao("Sistemas de Informação");
		session().save(organica);
		session().flush();
		// After the clear, load returns an uninitialized proxy instead of the instance just saved.
		session().clear();
		ColaboradorInfo colaborador = new ColaboradorInfo();
		colaborador.setOrganicaPrincipal((Organica) session().load(Organica.class, organica.getId()));
		assertTrue(colaborador.getOrganicaPrincipal() instanceof HibernateProxy);

		String xml = XStreamSerializableFactory.getInstance().getSerializer(colaborador).toXML(colaborador);

		// The XML must name no Hibernate or javassist class. The message argument prints the whole
		// XML when the assertion fails.
		assertFalse(xml, xml.contains("org.hibernate") || xml.contains("javassist"));
		// (?s) lets . match line breaks, so the sigla is found inside the organicaPrincipal
		// element across the pretty-printed lines.
		assertTrue(xml, xml.matches("(?s).*<organicaPrincipal>.*<sigla>DSI</sigla>.*</organicaPrincipal>.*"));
	}

	@Test
	public void aFormTemplateExportedWithItsPersistentCollectionsReadsBack() {
		ComboboxField combo = new ComboboxField();
		combo.setSiglaId("cor");
		combo.setOptions(new java.util.HashSet<OptionValue>(java.util.Collections.singleton(new OptionValue("A", "Azul"))));
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setTitle("Pedido");
		form.addField(combo);
		combo.setForm(form);
		IDynamicFormTemplateRepository repository = RepositoryFactory.getDynamicFormTemplateRepository();
		repository.save(form);
		session().flush();
		session().clear();
		XStream serializer = repository.getXstreamSerializer();

		// The template is read back after the clear, so its field and option collections are
		// Hibernate persistent collections, not the HashSet given above.
		String xml = serializer.toXML(repository.get(form.getId()));
		// Deserializing with the same XStream proves the XML holds plain collections that read
		// back without Hibernate.
		DynamicFormTemplate read = (DynamicFormTemplate) serializer.fromXML(xml);

		assertFalse(xml, xml.contains("org.hibernate"));
		assertEquals("Pedido", read.getTitle());
		assertEquals(1, read.getFields().size());
		ComboboxField comboLido = (ComboboxField) read.getFields().iterator().next();
		assertEquals("Azul", comboLido.getOptions().iterator().next().getLabel());
	}

	/**
	 * Runs the given work as a request of the internet user of company 1 (the start's seed) does.
	 */
	private static void asTheInternetUser(Runnable work) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext);
		// Binds the request to the thread, so code that looks up the current request finds this
		// one.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			KCMSContext.setEmpresa(1);
			new CSessionInfo().setInternetUser(request, 1);
			work.run();
		} finally {
			// Resetting in finally keeps the request from leaking into later tests that run on the
			// same thread.
			RequestContextHolder.resetRequestAttributes();
		}
	}

	private static List<?> auditRecords(String entityId) {
		// A session of its own, closed in finally, so the query neither flushes nor touches the
		// test's current session.
		Session records = sessionFactory.openSession();
		try {
			// addScalar fixes the type of each column, and list returns one Object[] per row in
			// the select order: class name, operation, user name, XML.
			return records.createSQLQuery("select CLASSNAME, OPERATION, USERNAME, XML from AUDITXMLLOGRECORD where ENTITY_ID = ?")
					.addScalar("CLASSNAME", Hibernate.STRING).addScalar("OPERATION", Hibernate.STRING)
					.addScalar("USERNAME", Hibernate.STRING).addScalar("XML", Hibernate.TEXT)
					.setString(0, entityId).list();
		} finally {
			records.close();
		}
	}

	@Test
	public void aChangeOfAColaboradorsFirstVersionIsAuditedAsXmlUnderTheRequestsUser() {
		asTheInternetUser(new Runnable() {
			public void run() {
				// Changes version 1 of content 2 while it is managed by the session, so the flush
				// writes it as an update.
				ColaboradorInfo internet = RepositoryFactory.getColaboradorRepository().getLatest(2);
				internet.setLoginFailCount(3);
				ColaboradorInfo segundaVersao = new ColaboradorInfo();
				segundaVersao.setNumeroConteudo(2);
				segundaVersao.setVersaoConteudo(2);
				segundaVersao.setLogin("internet");
				// The new version 2 is an insert. The check at the end shows it left no audit
				// record under its own id.
				session().save(segundaVersao);
				session().flush();
			}
		});

		List<?> records = auditRecords(new Conteudo.Id(2, 1).toString());
		assertEquals(1, records.size());
		Object[] record = (Object[]) records.get(0);
		assertEquals("ColaboradorInfo", record[0]);
		assertEquals("update", record[1]);
		// The user name recorded is "2", taken from the user that asTheInternetUser bound to the
		// request.
		assertEquals("2", record[2]);
		assertTrue((String) record[3], ((String) record[3]).contains("<loginFailCount>3</loginFailCount>"));
		assertEquals(0, auditRecords(new Conteudo.Id(2, 2).toString()).size());
	}

	/**
	 * No version is set, so saveLegacyConteudo has to assign one. Each call builds a separate
	 * instance with the same content number 500.
	 */
	private static ColaboradorInfo joana() {
		ColaboradorInfo joana = new ColaboradorInfo();
		joana.setNumeroConteudo(500);
		joana.setLogin("joana");
		joana.setActivado("S");
		joana.setPerfilConteudo("0");
		return joana;
	}

	@Test
	public void aNewActiveVersionOfAContentLeavesTheOldOneInactiveAndOnlyValidContentOfTheCompanyIsFound() {
		asTheInternetUser(new Runnable() {
			public void run() {
				IConteudoRepository conteudos = RepositoryFactory.getConteudoRepository();
				IColaboradorRepository colaboradores = RepositoryFactory.getColaboradorRepository();
				ColaboradorInfo primeira = joana();
				conteudos.saveLegacyConteudo(primeira, 2);
				ColaboradorInfo segunda = joana();
				conteudos.saveLegacyConteudo(segunda, 2);
				session().flush();

				// The second save of number 500 becomes version 2, and the first version is
				// switched to "N".
				assertEquals(Integer.valueOf(2), segunda.getVersaoConteudo());
				assertEquals("N", primeira.getActivado());
				assertSame(segunda, conteudos.getConteudoActivo(500));
				assertSame(segunda, colaboradores.getByLogin("joana"));
				// the active version saved again stays the active one
				conteudos.saveLegacyConteudo(segunda, 2);
				session().flush();
				assertSame(segunda, conteudos.getConteudoActivo(500));

				// Moving the content to company 2 hides it from getByLogin, which runs under
				// company 1 as set by asTheInternetUser.
				segunda.setCodEmpresa(2);
				session().flush();
				assertNull(colaboradores.getByLogin("joana"));
				segunda.setCodEmpresa(1);
				// Back in company 1, an end date 86400000 ms (one day) in the past hides the
				// content again, so only content still in force is found.
				segunda.setDataFimConteudo(new java.sql.Timestamp(System.currentTimeMillis() - 86400000L));
				session().flush();
				assertNull(colaboradores.getByLogin("joana"));
			}
		});
	}

	@Test
	public void aDeletedFunctionStaysButIsNoLongerFound() {
		IFuncaoRepository funcoes = RepositoryFactory.getFuncaoRepository();
		Funcao chefe = funcao("CHF", "Chefe de Divisão");
		Funcao tecnico = funcao("TEC", "Técnico de Divisão");
		funcoes.delete(tecnico.getId());
		session().flush();

		// "DIVIS" matches "Divisão" regardless of case. The technician's title matches too, yet
		// only the chief is returned because the technician is deleted.
		assertEquals(java.util.Collections.singletonList(chefe), funcoes.getByTitulo("DIVIS"));
		// the active ones: the chief's and the seeded ones, not the deleted technician's
		assertTrue(funcoes.getAllActive().contains(chefe));
		assertFalse(funcoes.getAllActive().contains(tecnico));
		assertNull(funcoes.getBySigla("TEC"));
		// The deleted function can still be read by id and is the same instance, so delete marks
		// the row instead of removing it.
		assertSame(tecnico, funcoes.get(tecnico.getId()));
	}

	private static Funcao funcao(String sigla, String titulo) {
		Funcao funcao = new Funcao();
		funcao.setSigla(sigla);
		funcao.setTitulo(titulo);
		RepositoryFactory.getFuncaoRepository().save(funcao);
		return funcao;
	}

	@Test
	public void aSavedProcessTypeGetsANumberedContentAndAChangeInALaterRequestANewVersion() {
		asTheInternetUser(new Runnable() {
			public void run() {
				IProcessoRepository processos = RepositoryFactory.getProcessoRepository();
				Processo processo = new Processo();
				processo.setSigla("AUS");
				processo.setSistema(true);
				processos.save(processo);
				session().flush();
				// The new process is given a content number at save time; the check below shows it
				// is at least 100.
				int numero = (int) processo.getNumber();
				assertTrue(numero >= 100);
				assertEquals(1, processo.getVersion());
				// The CONTEUDO row of version 1 is active ("S") and holds 4, 2 and 1 in
				// CODTIPOCONTEUDO, NUMEROCONTEUDOCREATOR and CODEMPRESA.
				assertEquals(java.util.Arrays.asList((Object) "S", 4, 2, 1),
						java.util.Arrays.asList((Object[]) session().createSQLQuery("select ACTIVADO, CODTIPOCONTEUDO, NUMEROCONTEUDOCREATOR, CODEMPRESA"
								+ " from CONTEUDO where NUMEROCONTEUDO = " + numero + " and VERSAOCONTEUDO = 1").uniqueResult()));
				// toString lets the comparison hold whatever Java type the driver returns for the
				// SISTEMA column.
				assertEquals("S", session().createSQLQuery("select SISTEMA from PROCESSO where NUMEROCONTEUDO = " + numero)
						.uniqueResult().toString());
				// the change comes in a request of its own
				TransactionUtil.commit();
				// These commits are real, so the process rows stay in the in-memory database after
				// the test's final rollback.
				TransactionUtil.begin();

				Processo lido = processos.getLatest(numero);
				lido.setSigla("AUX");
				processos.saveAndFlush(lido);
				TransactionUtil.commit();
				TransactionUtil.begin();

				assertEquals(2, processos.getLatest(numero).getVersion());
				assertEquals("AUX", processos.getLatest(numero).getSigla());
				// The edit produced version 2 with "AUX", while version 1 keeps "AUS" and, as the
				// last query shows, is made inactive.
				assertEquals("AUS", processos.get(numero, 1).getSigla());
				assertEquals("N", session().createSQLQuery("select ACTIVADO from CONTEUDO where NUMEROCONTEUDO = " + numero
						+ " and VERSAOCONTEUDO = 1").uniqueResult());
			}
		});
	}
}
