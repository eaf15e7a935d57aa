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
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.xstream.XStreamSerializableFactory;
import com.ixberex.kcms.presentation.listener.ApplicationContextListener;
import com.ixberex.ipdms.modules.dynamicform.domain.ComboboxField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRepository;
import com.ixberex.ipdms.persistence.core.repository.INumeracaoSelectorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;
import com.thoughtworks.xstream.XStream;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.ServletContextEvent;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.proxy.HibernateProxy;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.ContextLoaderListener;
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
		System.setProperty("db.url", "jdbc:h2:mem:repositories;DB_CLOSE_DELAY=-1");
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath*:spring/*.xml");
		contextLoader = new ContextLoaderListener();
		contextLoader.contextInitialized(new ServletContextEvent(servletContext));
		new ApplicationContextListener().contextInitialized(new ServletContextEvent(servletContext));
		sessionFactory = (SessionFactory) WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext)
				.getBean("sessionFactory");
	}

	@AfterClass
	public static void stop() {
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

	private static Session session() {
		return sessionFactory.getCurrentSession();
	}

	private static EntidadeSingular pessoa(String nome, boolean activa) {
		EntidadeSingular pessoa = new EntidadeSingular();
		pessoa.setNome(nome);
		pessoa.setActiva(activa);
		RepositoryFactory.getEntidadeRepository().save(pessoa);
		return pessoa;
	}

	private static List<String> nomes(List<Entidade> entidades) {
		List<String> nomes = new ArrayList<String>();
		for (Entidade entidade : entidades) {
			nomes.add(entidade.getNome());
		}
		return nomes;
	}

	@Test
	public void aSearchIsReadOnePageAtATimeInTheOrderAsked() {
		for (int i = 1; i <= 5; i++) {
			pessoa("Ana " + i, true);
		}
		pessoa("Ana 6", false);
		pessoa("Rui", true);
		session().flush();

		Pageable<Entidade> ana = RepositoryFactory.getEntidadeRepository().getAll(null, "ana", OrderBy.desc("nome"), 2);

		assertEquals(5, ana.size());
		assertEquals(3, ana.getNumberOfPages());
		assertEquals(java.util.Arrays.asList("Ana 5", "Ana 4"), nomes(ana.getPage(0)));
		assertEquals(java.util.Arrays.asList("Ana 1"), nomes(ana.getPage(2)));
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
		assertSame(pessoa, repository.getByUUID(pessoa.getUuid()));

		java.util.UUID uuid = pessoa.getUuid();
		Calendar given = new GregorianCalendar(2020, Calendar.MAY, 4);
		pessoa.setNome("Maria José");
		pessoa.setChanged(given);
		pessoa.markChangedSet();
		session().flush();
		session().clear();

		Entidade lida = repository.loadByUUID(uuid);
		assertEquals("Maria José", lida.getNome());
		assertEquals(given.getTimeInMillis(), lida.getChanged().getTimeInMillis());
	}

	@Test
	public void anEmptyExternalIdIsStoredAsNull() {
		EntidadeSingular pessoa = new EntidadeSingular();
		pessoa.setNome("Sem id");
		pessoa.setIdExterno("");
		RepositoryFactory.getEntidadeRepository().save(pessoa);
		session().flush();

		assertNull(session().createSQLQuery("select IDEXTERNO from ENTIDADE where ID = " + pessoa.getId()).uniqueResult());
	}

	@Test
	public void aNumberIsHandedOutInTheNumberingsOwnTransactionForTheCurrentYear() {
		INumeracaoSelectorRepository selectors = RepositoryFactory.getNumeracaoSelectorRepository();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		TransactionUtil.begin2();
		selectors.save(selector("pedido", year - 1, 40));
		selectors.save(selector("pedido", year, 7));
		TransactionUtil.commit2();
		TransactionUtil.rollback();

		TransactionUtil.begin();
		assertEquals(7, selectors.getNumeracaoByTipo("pedido").getProximovalor());
		assertEquals(40, selectors.getNumeracao("pedido", year - 1).getProximovalor());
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
		session().clear();
		ColaboradorInfo colaborador = new ColaboradorInfo();
		colaborador.setOrganicaPrincipal((Organica) session().load(Organica.class, organica.getId()));
		assertTrue(colaborador.getOrganicaPrincipal() instanceof HibernateProxy);

		String xml = XStreamSerializableFactory.getInstance().getSerializer(colaborador).toXML(colaborador);

		assertFalse(xml, xml.contains("org.hibernate") || xml.contains("javassist"));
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

		String xml = serializer.toXML(repository.get(form.getId()));
		DynamicFormTemplate read = (DynamicFormTemplate) serializer.fromXML(xml);

		assertFalse(xml, xml.contains("org.hibernate"));
		assertEquals("Pedido", read.getTitle());
		assertEquals(1, read.getFields().size());
		ComboboxField comboLido = (ComboboxField) read.getFields().iterator().next();
		assertEquals("Azul", comboLido.getOptions().iterator().next().getLabel());
	}
}
