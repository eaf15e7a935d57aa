/*
 * Starts the whole Spring web context on an in-memory H2 database, as a servlet container would
 * through ContextLoaderListener, and takes its session factory and transaction manager. Each test
 * runs inside one transaction of that manager, begun before and rolled back after, and works on
 * the session bound to it. One test builds a Criteria query for every path in CRITERIA_PATHS and
 * collects every failure; most others save a small graph of entities, flush and clear the session,
 * and read it back by key to check associations, cascades and subclasses. The last drives the
 * numbering id generator against the mapped numbering tables.
 */
package com.ixberex.ipdms.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.core.Numeracao;
import com.ixberex.ipdms.domain.core.NumeracaoSelector;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.gestaoausencias.domain.Ausencia;
import com.ixberex.ipdms.integration.hibernate.generator.NumeracaoIdGenerator;
import com.ixberex.ipdms.modules.dynamicform.domain.ComboboxField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.domain.layout.GridLayoutData;
import com.ixberex.ipdms.modules.entidade.domain.EntidadeSingular;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadeBR;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadePT;
import com.ixberex.ipdms.persistence.repository.hibernate.GestaoAusenciasRepository;
import com.ixberex.kcms.data.conteudo.Conteudo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.type.IntegerType;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The mappings as the start loads them: the Criteria paths that the repositories use, and one
 * save and load of each family of entities through the start's own session factory.
 */
public class EntityMappingTest {

	/**
	 * Entity (package-relative to com.ixberex), then the paths its repositories' Criteria use; a
	 * path with "&gt;" goes through a sub-criteria.
	 */
	private static final String[] CRITERIA_PATHS = {
		"ipdms.domain.entity.ColaboradorInfo dataFimConteudo dataInicioConteudo id.numeroConteudo id.versaoConteudo activado codEmpresa entidadeAssociada interno login organicaPrincipal resposta tipo uuid titulo permissoesColaborador>organicaFuncao permissoesColaborador>id.idFuncao permissoesColaborador>id.idOrganica grupos>id colaboradoresDelegados>id.numeroConteudo",
		"ipdms.domain.entity.Etapa workflowActivity processo titulo permissoesEtapa>organica permissoesEtapa>funcao conteudo>activado conteudo>dataFimConteudo",
		"ipdms.domain.entity.Processo codigoWorkflow organicaPrincipal rolePrincipal sigla sistema variantes>activado variantes>visivelExterior",
		"ipdms.domain.entity.Modulo qname permissoesModulo>organica permissoesModulo>funcao",
		"ipdms.domain.entity.Organica active sigla parent uuid",
		"ipdms.domain.entity.ColOrganicaFuncao colaborador fim inicio id.idOrganica",
		"ipdms.modules.alert.domain.Alert alertUser creator dismissed servicoOnline",
		"ipdms.domain.entity.CertificateInfo serialNumber",
		"ipdms.domain.entity.ComentarioPessoal nccolaborador",
		"ipdms.domain.entity.ComunicacaoParecer destinatario.id.numeroConteudo resposta servicoOnline.id.numeroConteudo sologId tipo autor>organicaPrincipal.id servicoOnline>idProcessoEntidade servicoOnline>variante>processo.id.numeroConteudo",
		"kcms.domain.Configentry id.codconfiguracao id.codempresa valor",
		"kcms.data.conteudo.Conteudo activado codEmpresa tipoConteudo.id.numeroConteudo titulo",
		"ipdms.modules.dimensoes.domain.Dimensao sigla uuid designacao descricao",
		"ipdms.modules.dimensoes.domain.NivelDimensional dimensao.id.numeroConteudo dimensao.id.versaoConteudo nivelSuperior uuid",
		"ipdms.modules.dimensoes.domain.ValorDimensional uuid valorDimSuperior valorDimSuperior.id.numeroConteudo descricao nivelDimensional>dimensao>id.versaoConteudo",
		"ipdms.domain.entity.documento.DocumentoLock documento lockAction lockDate",
		"ipdms.domain.entity.documento.Documento dataEmissao servicoOnline numeroDocumento numeroUnicoEntrada numeroUnicoSaida servicoOnline.id.numeroConteudo",
		"ipdms.domain.entity.documento.DocumentoTemplate documentTemplate solog",
		"ipdms.domain.entity.documento.DocumentoAnexadoInstrucao tipoDocumentoAnexado",
		"ipdms.domain.entity.documento.DocumentoSubProcesso id.numeroConteudo id.numeroServico",
		"ipdms.domain.entity.dynamic.IGenericFieldInstance fieldTemplate fieldTemplate.id formInstance formInstance.id",
		"ipdms.domain.entity.dynamic.IDynamicFormInstance formTemplate formTemplate.id servicoOnline creation",
		"ipdms.domain.entity.dynamic.NotificationFormInstance solog",
		"ipdms.domain.entity.dynamic.IndexedFieldInstance fieldTemplate.id index parentField",
		"ipdms.modules.dynamicform.domain.DynamicFieldTemplate parentfield_id.id siglaId form.id",
		"ipdms.modules.dynamicform.domain.DynamicFormTemplate externalId active creation description",
		"ipdms.modules.entidade.domain.Entidade idExterno nif nome entidadeRelations>id.role servicos>id.role servicos>id.servicoOnline",
		"ipdms.modules.entidade.domain.EntidadeRelationRole sigla",
		"ipdms.domain.entity.ServicoOnlineEntidade id.entidade.id id.role.id id.servicoOnline",
		"ipdms.domain.entity.Variante processo visivelExterior idExterno tiposDocumentoInstrucao>id.tipoDocumento tiposDocumentoTramitacao>id.tipoDocumento",
		"ipdms.domain.entity.EntidadeRole sigla",
		"ipdms.domain.entity.EtapaGrupoVariante id.etapa id.grupoVariante",
		"ipdms.domain.entity.documento.ExportBundle uuid",
		"ipdms.domain.entity.Funcao activa sigla titulo uuid",
		"ipdms.domain.entity.GeographicServiceWfs global",
		"ipdms.gestaoausencias.domain.Ausencia autorizacao colaboradorSubstituido",
		"ipdms.gestaoreclamacoes.domain.Reclamacao reclamante",
		"ipdms.domain.entity.ListaOpcoes activo sigla etapaAssociada processoAssociado varianteAssociada",
		"ipdms.domain.entity.LogAdministrativo servico sologId",
		"ipdms.domain.entity.Mailbox codutilizador folder numeromensagem",
		"ipdms.domain.entity.MenuGuichet dataFim dataInicio permEntidade permLogin permSingular menuSuperior ordem",
		"ipdms.domain.entity.MenuItemGuichet menuSuperior ordem",
		"ipdms.domain.entity.NoticiaGuichet descricao subtitulo titulo",
		"ipdms.domain.core.Numeracao tipoNumeracao",
		"ipdms.domain.core.NumeracaoSelector selectornumeracao tipoNumeracao",
		"ipdms.domain.entity.OrganicaFuncao id.idFuncao id.idOrganica uuid organica>active",
		"ipdms.domain.entity.ProcessoEncarregar colaboradorEncarregador colaboradorEncarregue devolvido nid",
		"ipdms.modules.resources.domain.Rate designation",
		"ipdms.modules.resources.domain.ResourceCategory designation",
		"ipdms.modules.resources.domain.ResourceClassification designation",
		"guichetelectronico.domain.entity.RegistrationConfirmation dataCriacao",
		"guichetelectronico.domain.entity.ResetPwdConfirmation dataCriacao",
		"ipdms.domain.entity.RemoteSystem name sigla",
		"ipdms.domain.entity.RoleHistory name",
		"ipdms.domain.entity.SendMailRegistry sendDate numeroServicoOnline",
		"ipdms.domain.entity.integracao.SendServicoOnline sent numeroServicoOnline",
		"ipdms.domain.entity.ServicoOnline creator.id.numeroConteudo estado idProcessoEntidade priority processoPai.id.numeroConteudo sigId variante.id.numeroConteudo dataPreenchimento dataTerminus assunto numeroDocumento numeroProcessoExterno entidades>id.entidade.id entidades>id.role.id logEntries>responder logEntries>begindate etapasAbertas>etapa.id.numeroConteudo etapasAbertas>tipomovimento variante>processo>organicaPrincipal",
		"ipdms.domain.entity.SoComentario colaborador nid remoteSystem",
		"ipdms.domain.entity.SoConhecimento colaboradorReceptor.id.numeroConteudo etapa.id.numeroConteudo servicoOnline.id.numeroConteudo sologId tomadaConhecimento servicoOnline>variante>processo",
		"ipdms.domain.entity.SoLog etapa nid numeroconteudo remoteSystem assigneduser itemkey servicoOnline.id.numeroConteudo versaoconteudo begindate enddate result tipomovimento>suspend",
		"ipdms.modules.templates.domain.Template removed",
		"ipdms.modules.templates.domain.TipoTemplate removed",
	};

	/**
	 * The context objects are static, made once in start and closed in stop; transaction and
	 * session are per test.
	 */
	private static MockServletContext servletContext;
	private static ContextLoaderListener contextLoader;
	private static SessionFactory sessionFactory;
	private static PlatformTransactionManager transactionManager;
	private TransactionStatus transaction;
	private Session session;

	@BeforeClass
	public static void start() {
		// In-memory H2 database named mapping; DB_CLOSE_DELAY=-1 keeps it alive while the JVM runs
		// even when no connection is open. Set before the context loads.
		System.setProperty("db.url", "jdbc:h2:mem:mapping;DB_CLOSE_DELAY=-1");
		// Resource paths of the mock servlet context resolve from src/main/webapp on the file
		// system.
		servletContext = new MockServletContext("src/main/webapp", new org.springframework.core.io.FileSystemResourceLoader());
		servletContext.addInitParameter(ContextLoader.CONFIG_LOCATION_PARAM, "classpath*:spring/*.xml");
		contextLoader = new ContextLoaderListener();
		// Runs the listener as a container would at start, creating the root web context and
		// storing it in the servlet context, from which the next line takes it; getRequired throws
		// if there is none.
		contextLoader.contextInitialized(new ServletContextEvent(servletContext));
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		sessionFactory = (SessionFactory) context.getBean("sessionFactory");
		transactionManager = (PlatformTransactionManager) context.getBean("transactionManager");
	}

	@AfterClass
	public static void stop() {
		// Closes the context the listener started.
		contextLoader.contextDestroyed(new ServletContextEvent(servletContext));
	}

	/**
	 * A transaction of the start's manager, as a request has, so the repositories share its session.
	 */
	@Before
	public void begin() {
		transaction = transactionManager.getTransaction(new DefaultTransactionDefinition());
		// The current session is the one bound to the transaction just begun, so it must be
		// fetched after getTransaction.
		session = sessionFactory.getCurrentSession();
	}

	@After
	public void rollback() {
		// Rolling back discards each test's rows, so fixed ids such as 100 to 104 can be reused by
		// later runs.
		transactionManager.rollback(transaction);
	}

	@Test
	public void theRepositoriesCriteriaFindTheirMappedProperties() throws Exception {
		// Every failing path is collected instead of stopping at the first, so one run reports
		// them all.
		List<String> unresolved = new ArrayList<String>();
		for (String line : CRITERIA_PATHS) {
			// parts[0] is the entity class relative to com.ixberex; each further part is one path
			// to check.
			String[] parts = line.split(" ");
			for (int i = 1; i < parts.length; i++) {
				try {
					// A fresh Criteria per path, created inside the try so a class that cannot be
					// found is reported like any other failure.
					Criteria criteria = session.createCriteria(Class.forName("com.ixberex." + parts[0]));
					String[] hops = parts[i].split(">");
					// Every hop but the last opens a sub-criteria on that association; e.g.
					// permissoesColaborador>organicaFuncao joins permissoesColaborador and then
					// restricts organicaFuncao.
					for (int h = 0; h < hops.length - 1; h++) {
						criteria = criteria.createCriteria(hops[h]);
					}
					// An isNull restriction on the last hop, then list() runs the query, so a
					// property the mapping lacks fails either while building or while querying.
					criteria.add(Restrictions.isNull(hops[hops.length - 1])).list();
				} catch (Exception e) {
					unresolved.add(parts[0] + " " + parts[i] + ": " + e.getMessage());
				}
			}
		}
		// Comparing with an empty list makes a failure message show every unresolved path with its
		// error.
		assertEquals(Collections.emptyList(), unresolved);
	}

	@Test
	public void aProcessTypeItsStageAndAnAbsenceLoadWithTheirContentAndLog() {
		Processo processo = new Processo();
		// Process type with composite key number 100, version 1.
		processo.setId(new Processo.Id(100, 1));
		processo.setSigla("AUS");
		// content and version are given here, so the version interceptor makes none
		processo.setAlreadyVersionated(true);
		// Each content row is saved ahead of the entity with the same number: 100 for the process
		// type, 101 for the stage.
		session.save(content(100));
		session.save(processo);
		Etapa etapa = new Etapa();
		etapa.setId(new Etapa.Id(101, 1));
		etapa.setProcesso(processo);
		etapa.setAlreadyVersionated(true);
		session.save(content(101));
		session.save(etapa);
		Variante variante = new Variante();
		// The variant's key is set through its number and version, 102 and 1.
		variante.setNumeroConteudo(102);
		variante.setVersaoConteudo(1);
		variante.setProcesso(processo);
		session.save(variante);
		ColaboradorInfo substituto = new ColaboradorInfo();
		substituto.setNumeroConteudo(103);
		// version 1 of a colaborador is audited, under the user of a request; there is none here
		substituto.setVersaoConteudo(2);
		substituto.setLogin("ana");
		session.save(substituto);
		Ausencia ausencia = new Ausencia();
		// Absence 104 version 1, with ana as its only substitute.
		ausencia.setNumeroConteudo(104);
		ausencia.setVersaoConteudo(1);
		ausencia.setVariante(variante);
		ausencia.setColaboradoresSubstitutos(new java.util.HashSet<ColaboradorInfo>(Collections.singleton(substituto)));
		session.save(ausencia);
		TipoMovimento suspensao = new TipoMovimento();
		// A movement type flagged as suspension, used by the log entry below.
		suspensao.setSuspend(Boolean.TRUE);
		session.save(suspensao);
		SoLog log = new SoLog();
		// The log entry carries number 104 version 1, the absence's own, and the stage 101; the
		// absence's log entries are expected to hold exactly this one.
		log.setNumeroconteudo(104);
		log.setVersaoconteudo(1);
		log.setEtapa(etapa);
		log.setTipomovimento(suspensao);
		session.save(log);
		// Flushing writes the rows and clearing empties the session, so the reads below come from
		// the database instead of returning the saved objects.
		session.flush();
		session.clear();

		Etapa loaded = (Etapa) session.get(Etapa.class, new Etapa.Id(101, 1));
		assertEquals("AUS", loaded.getProcesso().getSigla());
		// isActive is asserted true; the only activation value given is the S of the stage's
		// content row.
		assertTrue(loaded.isActive());
		Ausencia ausenciaLida = (Ausencia) session.get(Ausencia.class, new Conteudo.Id(104, 1));
		assertEquals(1, ausenciaLida.getLogEntries().size());
		// The log entry's stage equals the stage already loaded in this session.
		assertEquals(loaded, ausenciaLida.getLogEntries().iterator().next().getEtapa());
		assertEquals("AUS", ausenciaLida.getVariante().getProcesso().getSigla());
		// The repository is built with null and given the start's session factory; the query by
		// substitute, with its other two arguments null, must find the one absence.
		GestaoAusenciasRepository repository = new GestaoAusenciasRepository(null);
		repository.setSessionFactory(sessionFactory);
		assertEquals(1, repository.getAusenciasPorColaboradorSubstituto(substituto, null, null).size());
	}

	@Test
	public void theFunctionsOfAnOrganicUnitAreItsPrivileges() {
		Funcao chefe = new Funcao();
		chefe.setSigla("CHF");
		session.save(chefe);
		Organica organica = new Organica();
		organica.setSigla("DSI");
		organica.setFuncoes(new java.util.HashSet<Funcao>(Collections.singleton(chefe)));
		// The unit is saved holding the function in its set of functions.
		session.save(organica);
		session.flush();
		session.clear();

		// The unit-function pair is read as an OrganicaFuncao entity keyed by the generated ids of
		// unit and function.
		OrganicaFuncao privilegio = (OrganicaFuncao) session.get(OrganicaFuncao.class,
				new OrganicaFuncao.Id(organica.getId(), chefe.getId()));
		assertEquals("DSI", privilegio.getOrganica().getSigla());
		assertEquals("CHF", privilegio.getFuncao().getSigla());
	}

	@Test
	public void aFormTemplateSavesItsFieldsLayoutAndOptionsWithIt() {
		ComboboxField combo = new ComboboxField();
		combo.setSiglaId("cor");
		// GridLayoutData(1, 2) reads back with col 2, as asserted below.
		combo.setLayoutData(new GridLayoutData(1, 2));
		combo.setOptions(new java.util.HashSet<OptionValue>(Collections.singleton(new OptionValue("A", "Azul"))));
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setTitle("Pedido");
		// Both sides of the link are set: the form holds the field and the field refers to its
		// form.
		form.addField(combo);
		combo.setForm(form);
		// Only the form is saved; field, layout data and option come back loaded, so the save
		// reaches them through the form.
		session.save(form);
		session.flush();
		session.clear();

		// Loaded through the field interface and cast to ComboboxField, so the stored row must
		// come back as its subclass.
		IDynamicFieldTemplate loaded = (IDynamicFieldTemplate) session.get(IDynamicFieldTemplate.class, combo.getId());
		ComboboxField comboLido = (ComboboxField) loaded;
		assertEquals("Azul", comboLido.getOptions().iterator().next().getLabel());
		assertEquals(2, ((GridLayoutData) comboLido.getLayoutData()).getCol());
		assertEquals("Pedido", comboLido.getForm().getTitle());
	}

	@Test
	public void anEntityKeepsItsAddressesOfEachCountry() {
		EntidadeSingular pessoa = new EntidadeSingular();
		pessoa.setNome("Maria");
		MoradaEntidadePT lisboa = new MoradaEntidadePT();
		lisboa.setEntidade(pessoa);
		lisboa.setMorada("Rua Augusta");
		MoradaEntidadeBR recife = new MoradaEntidadeBR();
		recife.setEntidade(pessoa);
		recife.setCidade("Recife");
		// Two address subclasses in one collection, saved only through the entity.
		pessoa.getMoradas().add(lisboa);
		pessoa.getMoradas().add(recife);
		session.save(pessoa);
		session.flush();
		session.clear();

		EntidadeSingular lida = (EntidadeSingular) session.get(EntidadeSingular.class, pessoa.getId());
		assertEquals(2, lida.getMoradas().size());
		// Each address is checked by its own type: the Portuguese one by street, the Brazilian one
		// by city.
		for (Object morada : lida.getMoradas()) {
			assertTrue(morada instanceof MoradaEntidadePT ? "Rua Augusta".equals(((MoradaEntidadePT) morada).getMorada())
					: "Recife".equals(((MoradaEntidadeBR) morada).getCidade()));
		}
	}

	@Test
	public void theNumberingGeneratorCountsOnTheMappedNumberingTables() {
		// Generator configured for numbering type pedido; no Numeracao row for it is saved first.
		NumeracaoIdGenerator generator = new NumeracaoIdGenerator();
		Properties params = new Properties();
		params.setProperty(NumeracaoIdGenerator.NUMERACAO, "pedido");
		generator.configure(new IntegerType(), params, null);

		// Two calls give 1 and 2; the selector of type pedido for the current year then holds 3 as
		// its next value.
		assertEquals(1, generator.generate((SessionImplementor) session, null));
		assertEquals(2, generator.generate((SessionImplementor) session, null));
		NumeracaoSelector selector = (NumeracaoSelector) session.createCriteria(NumeracaoSelector.class)
				.add(Restrictions.eq("tipoNumeracao", "pedido"))
				.add(Restrictions.eq("selectornumeracao", (long) Calendar.getInstance().get(Calendar.YEAR))).uniqueResult();
		assertEquals(3, selector.getProximovalor());

		// a numbering with its own initial value starts there
		Numeracao oficio = new Numeracao();
		oficio.setTipoNumeracao("oficio");
		oficio.setDescricao("Ofícios");
		oficio.setValorInicial(50);
		oficio.setValorMaximo(Long.MAX_VALUE);
		// Flushed so the generator's own queries see the new numbering row.
		session.save(oficio);
		session.flush();
		params.setProperty(NumeracaoIdGenerator.NUMERACAO, "oficio");
		// The same generator is configured again to switch it to oficio, which starts at its
		// initial value 50 and then gives 51.
		generator.configure(new IntegerType(), params, null);
		assertEquals(50, generator.generate((SessionImplementor) session, null));
		assertEquals(51, generator.generate((SessionImplementor) session, null));
	}

	/**
	 * Content row of the given number, version 1, activated with S.
	 */
	private static SimpleConteudo content(int numero) {
		SimpleConteudo conteudo = new SimpleConteudo();
		conteudo.setNumeroConteudo(numero);
		conteudo.setVersaoConteudo(1);
		conteudo.setActivado("S");
		return conteudo;
	}
}
