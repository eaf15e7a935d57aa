/*
 * Starts the program's Spring context once for the whole class, closes it afterwards, and looks up
 * translators and the Dozer mapper by type. Each test builds entities or DTOs by hand, translates
 * them one way and then back, and checks which values cross over. The checks cover plain fields,
 * relations reduced to ids or descriptions, and relations that building or merging from a DTO
 * leaves unset or untouched. Tests that need stored rows save them through the repositories inside
 * a transaction from the context's transactionManager.
 */
package com.ixberex.ipdms.services.entity.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixberex.agora.identity.ColaboradorDPO;
import com.ixberex.agora.processo.ProcessoDPO;
import com.ixberex.agora.services.translate.ColaboradorDPOTranslator;
import com.ixberex.agora.services.translate.ProcessoDPOTranslator;
import com.ixberex.agora.services.translate.SoLogDPOTranslator;
import com.ixberex.agora.servicoonline.SoLogDPO;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.domain.entity.PermissaoEnum;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.domain.entity.TipoMovimento;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.calendar.ICalendarRepository;
import com.ixberex.ipdms.modules.calendar.domain.Calendar;
import com.ixberex.ipdms.modules.calendar.domain.Period;
import com.ixberex.ipdms.modules.calendar.domain.ProcessCalendar;
import com.ixberex.ipdms.modules.calendar.domain.ResourceCalendar;
import com.ixberex.ipdms.modules.calendar.domain.ResourcePeriod;
import com.ixberex.ipdms.modules.calendar.services.dto.CalendarDTO;
import com.ixberex.ipdms.modules.calendar.services.dto.PeriodDTO;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicGroupFieldDTO;
import com.ixberex.ipdms.modules.resources.IRateRepository;
import com.ixberex.ipdms.modules.resources.IResourceCategoryRepository;
import com.ixberex.ipdms.modules.resources.domain.Rate;
import com.ixberex.ipdms.modules.resources.domain.Resource;
import com.ixberex.ipdms.modules.resources.domain.ResourceCategory;
import com.ixberex.ipdms.modules.resources.domain.ResourceRate;
import com.ixberex.ipdms.modules.resources.services.dto.ResourceDTO;
import com.ixberex.ipdms.modules.resources.services.dto.ResourceRateDTO;
import com.ixberex.ipdms.services.entity.dto.dimensao.DimensaoDTO;
import com.ixberex.ipdms.services.entity.dto.dimensao.NivelDimensionalDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.DistribuicaoEtapaDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.EtapaDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.TarefaAssociationDTO;
import com.ixberex.ipdms.services.entity.dto.historico.SoLogDTO;
import com.ixberex.ipdms.services.entity.dto.listaopcoes.ListaOpcoesDTO;
import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;
import com.ixberex.ipdms.services.entity.dto.processo.ProcessoDTO;
import com.ixberex.ipdms.services.entity.dto.processo.VarianteDTO;
import com.ixberex.kcms.data.estrutura.Colaborador;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.dozer.Mapper;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

import com.ixberex.ipdms.integration.ProgramContext;

/**
 * The translators between entities and their DTOs/DPOs as the program's Spring XML makes them,
 * over its Dozer mapper "dtoMapper" and that mapper's mapping file.
 */
public class TranslatorsTest {

	/**
	 * Set in start and closed in stop, so bean lookups work only while the tests of this class
	 * run.
	 */
	private static ConfigurableApplicationContext context;

	@BeforeClass
	public static void start() {
		context = ProgramContext.start("translators", new java.util.HashMap<String, String>());
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	/**
	 * Returns the first bean of the type in the order the context's map gives. If several beans
	 * match, which one comes back depends on that order; if none match, next() throws
	 * NoSuchElementException.
	 */
	private static <T> T bean(Class<T> type) {
		return type.cast(context.getBeansOfType(type).values().iterator().next());
	}

	@Test
	public void colaboradorDPOCarriesTheWorklistOrderingTheDocumentServiceReads() {
		ColaboradorInfo colaborador = new ColaboradorInfo();
		colaborador.setLogin("ana");
		colaborador.setOrderAsc(true);
		colaborador.setOrderByNotifDate(true);
		ColaboradorDPOTranslator translator = bean(ColaboradorDPOTranslator.class);

		ColaboradorDPO dpo = translator.toDTO(colaborador);
		assertEquals("ana", dpo.getLogin());
		// The entity's orderAsc comes out as the DPO's defaultOrderAsc, so the mapping renames
		// that field, while orderByNotifDate keeps its name.
		assertTrue(dpo.isDefaultOrderAsc());
		assertTrue(dpo.isOrderByNotifDate());

		// The reverse direction yields a Colaborador, not a ColaboradorInfo, and only the login is
		// checked on it.
		Colaborador back = translator.toEntity(dpo);
		assertEquals("ana", back.getLogin());
	}

	@Test
	public void processoDPOsCarryTheirVariantesAndSortByTitleAsTheEntitiesDo() {
		ProcessoDPOTranslator translator = bean(ProcessoDPOTranslator.class);
		Processo licencas = processo(7, "Licenças", "Obras", "Esplanada");
		Processo apoios = processo(3, "Apoios");

		List<ProcessoDPO> dpos = new ArrayList<ProcessoDPO>();
		dpos.add(translator.toDTO(licencas));
		dpos.add(translator.toDTO(apoios));
		// Sorts by the DPOs' own compareTo; "Apoios" must come first.
		Collections.sort(dpos);
		assertEquals("Apoios", dpos.get(0).getTitulo());
		ProcessoDPO second = dpos.get(1);
		// The second DPO is Licenças, with number 7 and its two variantes.
		assertEquals(Integer.valueOf(7), second.getNumeroConteudo());
		assertEquals(2, second.getVariantes().length);
		// This sorts in place the array the getter returns, and the reads below rely on
		// getVariantes returning that same array. Variantes are numbered by title length, Obras 5
		// and Esplanada 9, so ordering by number would put Obras first; the expected
		// Esplanada-then-Obras order shows they sort by title.
		Arrays.sort(second.getVariantes());
		assertEquals("Esplanada", second.getVariantes()[0].getTitulo());
		assertEquals("Obras", second.getVariantes()[1].getTitulo());
	}

	/**
	 * Starts the variantes as an empty HashSet before adding to it. Each variante's number is its
	 * title length, for example "Moradias" gets 8, so numbers and titles order differently.
	 */
	private static Processo processo(int numero, String titulo, String... variantes) {
		Processo processo = new Processo();
		processo.setNumeroConteudo(numero);
		processo.setTitulo(titulo);
		processo.setVariantes(new HashSet<Variante>());
		for (String v : variantes) {
			Variante variante = new Variante();
			variante.setNumeroConteudo(v.length());
			variante.setTitulo(v);
			processo.addVariante(variante);
		}
		return processo;
	}

	@Test
	public void collectionsAreFilledInPlaceAndANullCollectionTranslatesNothing() {
		SoLogDPOTranslator translator = bean(SoLogDPOTranslator.class);
		SoLog log = new SoLog();
		log.setNid(41);
		List<SoLogDPO> target = new ArrayList<SoLogDPO>();
		target.add(new SoLogDPO());

		// The target already holds one DPO. toDTO appends the translated log as a second element
		// and returns the same list object, so index 1 holds nid 41.
		assertSame(target, translator.toDTO(Arrays.asList(log), target));
		assertEquals(2, target.size());
		assertEquals(Integer.valueOf(41), target.get(1).getNid());
		// A null source or a null target makes toDTO return null, and the target stays at two
		// elements.
		assertNull(translator.toDTO(null, target));
		assertNull(translator.toDTO(Arrays.asList(log), null));
		assertEquals(2, target.size());
	}

	@Test
	public void dimensionMergeCopiesItsOwnValuesAndLeavesItsLevelsToTheService() {
		DimensaoDTOTranslator translator = bean(DimensaoDTOTranslator.class);
		Dimensao dimensao = new Dimensao();
		dimensao.setDesignacao("Zonas");
		dimensao.setUuid(UUID.randomUUID());
		dimensao.getNiveis().add(new NivelDimensional());

		DimensaoDTO dto = translator.toDTO(dimensao);
		// The entity's UUID travels in the DTO as its string form.
		assertEquals(dimensao.getUuid().toString(), dto.getUuid());
		assertEquals(1, dto.getNiveis().length);

		dto.setDesignacao("Zonas verdes");
		dto.setNiveis(new NivelDimensionalDTO[0]);
		// The merge copies designacao but not the levels: the DTO's empty level array leaves the
		// entity's one level in place.
		translator.mergeDTOIntoEntity(dimensao, dto);
		assertEquals("Zonas verdes", dimensao.getDesignacao());
		assertEquals(1, dimensao.getNiveis().size());

		// the text identifier of a DTO becomes the entity's UUID again
		assertEquals(dimensao.getUuid(), translator.toEntity(dto).getUuid());
	}

	@Test
	public void resourceDTOCarriesItsCategoryCalendarAndRatesById() {
		// Built by hand, and only the mapper is set before toDTO is called.
		ResourceDTOTranslator translator = new ResourceDTOTranslator();
		translator.setMapper(bean(Mapper.class));
		Resource resource = new Resource();
		ResourceCategory category = new ResourceCategory();
		category.setId(3);
		resource.setCategory(category);
		ResourceCalendar calendar = new ResourceCalendar();
		calendar.setId(9);
		resource.setCalendar(calendar);
		Rate rate = new Rate();
		rate.setId(4);
		ResourceRate resourceRate = new ResourceRate();
		// The ResourceRate's id pairs the resource with the rate; the DTO keeps only the rate's
		// id, 4.
		resourceRate.setId(new ResourceRate.Id(resource, rate));
		resource.setRates(new HashSet<ResourceRate>(Arrays.asList(resourceRate)));

		ResourceDTO dto = translator.toDTO(resource);
		assertEquals(Long.valueOf(3), dto.getCategoryID());
		// No classification was set, so the DTO's classification id stays null.
		assertNull(dto.getClassificationID());
		assertEquals(Long.valueOf(9), dto.getCalendar());
		assertEquals(Long.valueOf(4), dto.getRates()[0].getRateId());
	}

	@Test
	public void aGroupNamesItsFieldsButIsBuiltFromItsDTOWithoutThem() {
		// Maps with the Dozer mapper directly, so what this test checks comes from the mapping
		// file's rules for groups, not from a translator.
		Mapper mapper = bean(Mapper.class);
		DynamicGroupField group = new DynamicGroupField();
		group.setLabel("Requerente");
		group.setUuid(UUID.randomUUID());
		StringField nome = new StringField();
		nome.setId(8);
		nome.setSiglaId("NOME");
		group.addField(nome);

		DynamicGroupFieldDTO dto = mapper.map(group, DynamicGroupFieldDTO.class);
		assertEquals("NOME", dto.getFields()[0].getSiglaId());
		assertEquals(8, dto.getFields()[0].getId());

		DynamicGroupField back = mapper.map(dto, DynamicGroupField.class);
		assertEquals("Requerente", back.getLabel());
		assertEquals(group.getUuid(), back.getUuid());
		// Label and uuid come back, but the field DTOs are not turned back into fields, so the
		// list is empty.
		assertTrue(back.getFields().isEmpty());
	}

	@Test
	public void processoAndVarianteTakeTheirOwnValuesFromTheDTOAndLeaveTheirRelations() {
		ProcessoDTOTranslator translator = bean(ProcessoDTOTranslator.class);
		Processo processo = processo(4, "Obras", "Moradias");
		processo.setPermissao(PermissaoEnum.NIVEL2);

		ProcessoDTO dto = translator.toDTO(processo);
		// The permission enum travels as its name, and the merge below turns "NIVEL0" back into
		// PermissaoEnum.NIVEL0.
		assertEquals("NIVEL2", dto.getPermissao());
		assertEquals("Moradias", dto.getVariantes()[0].getTitulo());

		dto.setTitulo("Obras particulares");
		dto.setPermissao("NIVEL0");
		dto.setVariantes(new VarianteDTO[0]);
		translator.mergeDTOIntoEntity(processo, dto);
		assertEquals("Obras particulares", processo.getTitulo());
		assertEquals(PermissaoEnum.NIVEL0, processo.getPermissao());
		// The merge keeps the single Moradias variante despite the DTO's empty array. toEntity
		// leaves variantes null, not empty; the empty set here came from the processo helper.
		assertEquals(1, processo.getVariantes().size());
		assertNull(translator.toEntity(dto).getVariantes());

		// a new variante starts from the defaults, which the DTO's values then override
		VarianteDTO varianteDTO = new VarianteDTO();
		varianteDTO.setTitulo("Armazéns");
		varianteDTO.setListaOpcoes(new ListaOpcoesDTO[] {new ListaOpcoesDTO()});
		Variante variante = translator.toVariante(varianteDTO, new Variante());
		assertEquals("Armazéns", variante.getTitulo());
		assertEquals("S", variante.getUsaDescricaoCurta());
		assertEquals("N", variante.getConteudoSistema());
		// The DTO carries one option list, but the built variante has none.
		assertNull(variante.getListaOpcoes());
		variante.setUsaDescricaoCurta("N");
		// The test set "N" by hand after building; the merge keeps it, so merging does not put
		// back the defaults.
		translator.mergeDTOIntoVariante(variante, varianteDTO);
		assertEquals("N", variante.getUsaDescricaoCurta());
	}

	@Test
	public void aStageCarriesItsTasksInOrderButIsBuiltFromItsDTOWithoutItsRelations() {
		EtapaDTOTranslator translator = bean(EtapaDTOTranslator.class);
		Etapa etapa = new Etapa();
		etapa.setTitulo("Apreciação");
		Tarefa tarefa = new Tarefa();
		tarefa.setId(3);
		tarefa.setTitulo("Parecer");
		EtapaTarefa relacao = new EtapaTarefa();
		// getId() is used without being set, so a new EtapaTarefa already holds its id object.
		relacao.getId().setEtapa(etapa);
		relacao.getId().setTarefa(tarefa);
		relacao.setOrdem(2);
		relacao.setTipo("obrigatoria");
		etapa.setRelacoesEtapaTarefa(new HashSet<EtapaTarefa>(Arrays.asList(relacao)));
		DistribuicaoEtapa distribuicao = new DistribuicaoEtapa();
		distribuicao.setSigla("AUTO");
		etapa.setDistribuicao(distribuicao);

		// Each task association carries the task itself, the relation's ordem as order (2) and its
		// tipo as type.
		EtapaDTO dto = translator.toDTO(etapa);
		TarefaAssociationDTO associacao = dto.getTarefas()[0];
		assertEquals("Parecer", associacao.getTarefa().getTitulo());
		assertEquals(Integer.valueOf(2), associacao.getOrder());
		assertEquals("obrigatoria", associacao.getType());
		assertEquals("AUTO", dto.getDistribuicao().getSigla());

		// Building from the DTO copies the title but leaves the distribution and the task
		// relations null.
		Etapa built = translator.toEntity(dto);
		assertEquals("Apreciação", built.getTitulo());
		assertNull(built.getDistribuicao());
		assertNull(built.getRelacoesEtapaTarefa());
	}

	@Test
	public void aLogEntryGivesItsMovementByDescription() {
		SoLogDTOTranslator translator = bean(SoLogDTOTranslator.class);
		SoLog log = new SoLog();
		TipoMovimento despacho = new TipoMovimento();
		despacho.setDescricao("Despacho");
		log.setTipomovimento(despacho);

		SoLogDTO dto = translator.toDTO(log);
		// The movement type travels as its description, "Despacho", and the reverse direction
		// leaves the entity's movement type null.
		assertEquals("Despacho", dto.getTipomovimento());
		assertNull(translator.toEntity(dto).getTipomovimento());
	}

	@Test
	public void aListOfOptionsIsBuiltWithoutItsOptionsWhichAreBuiltOneByOne() {
		ListaOpcoesDTOTranslator translator = bean(ListaOpcoesDTOTranslator.class);
		ListaOpcoes lista = new ListaOpcoes();
		lista.setTitulo("Freguesias");
		Opcao opcao = new Opcao();
		opcao.setTitulo("Sé");
		lista.addOpcao(opcao);

		ListaOpcoesDTO dto = translator.toDTO(lista);
		assertEquals("Sé", dto.getOpcoes()[0].getTitulo());
		// The DTO lists the options, but toEntity leaves the list's options null; options are
		// built one at a time through toOpcao, which leaves the option's list unset.
		assertNull(translator.toEntity(dto).getOpcoes());

		dto.getOpcoes()[0].setTitulo("Santa Maria");
		Opcao nova = translator.toOpcao(dto.getOpcoes()[0]);
		assertEquals("Santa Maria", nova.getTitulo());
		assertNull(nova.getListaOpcoes());
	}

	@Test
	public void aCalendarWithoutDatesIsAResourcesAndAPeriodWithARateIsChargedAtTheStoredRate() {
		// toEntity picks the calendar class from the DTO: with no start date it builds a
		// ResourceCalendar, and once a start is set it builds a ProcessCalendar. Every period
		// points back to its calendar, and only the period with a rate id becomes a
		// ResourcePeriod. assertSame needs the lookup by id to return the rate saved earlier in
		// this same transaction, which is why saving and translating share one callback.
		final CalendarDTOTranslator translator = bean(CalendarDTOTranslator.class);
		inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				Rate rate = new Rate();
				rate.setDesignation("Hora extra");
				// The save assigns the id that the charged period's DTO then refers to.
				bean(IRateRepository.class).save(rate);
				PeriodDTO charged = new PeriodDTO();
				charged.setRateID(rate.getId());
				CalendarDTO dto = new CalendarDTO();
				dto.setPeriods(new PeriodDTO[] {charged, new PeriodDTO()});

				Calendar calendar = translator.toEntity(dto);
				assertTrue(calendar instanceof ResourceCalendar);
				assertEquals(2, calendar.getPeriods().size());
				int resourcePeriods = 0;
				for (Period period : calendar.getPeriods()) {
					assertSame(calendar, period.getCalendar());
					if (period instanceof ResourcePeriod) {
						assertSame(rate, ((ResourcePeriod) period).getRate());
						resourcePeriods++;
					}
				}
				assertEquals(1, resourcePeriods);

				// Setting only the start date changes the class of the result.
				dto.setStart(java.util.Calendar.getInstance());
				assertTrue(translator.toEntity(dto) instanceof ProcessCalendar);
				return null;
			}
		});
	}

	@Test
	public void aResourceIsBuiltWithTheStoredCategoryCalendarAndRatesItsDTONamesById() {
		// Saves a category, a calendar and a rate, then builds a resource from a DTO that names
		// them by id. The built resource must hold those same saved instances, and its
		// ResourceRate's id must point back to the new resource and the saved rate.
		final ResourceDTOTranslator translator = bean(ResourceDTOTranslator.class);
		inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				ResourceCategory category = new ResourceCategory();
				category.setDesignation("Viaturas");
				bean(IResourceCategoryRepository.class).save(category);
				ResourceCalendar calendar = new ResourceCalendar();
				calendar.setName("Turnos");
				bean(ICalendarRepository.class).save(calendar);
				Rate rate = new Rate();
				rate.setDesignation("Quilómetro");
				bean(IRateRepository.class).save(rate);
				ResourceRateDTO rateDTO = new ResourceRateDTO();
				rateDTO.setRateId(rate.getId());
				ResourceDTO dto = new ResourceDTO();
				dto.setDesignation("Carrinha");
				dto.setCategoryID(category.getId());
				dto.setCalendar(calendar.getId());
				dto.setRates(new ResourceRateDTO[] {rateDTO});

				Resource resource = translator.toEntity(dto);
				assertEquals("Carrinha", resource.getDesignation());
				assertSame(category, resource.getCategory());
				assertNull(resource.getClassification());
				assertSame(calendar, resource.getCalendar());
				ResourceRate resourceRate = resource.getRates().iterator().next();
				assertSame(resource, resourceRate.getId().getResource());
				assertSame(rate, resourceRate.getId().getRate());
				return null;
			}
		});
	}

	/**
	 * Runs the callback in a new TransactionTemplate over the context's transactionManager. It
	 * commits when the callback returns and rolls back when an assertion error is thrown out of
	 * it.
	 */
	private static void inTransaction(TransactionCallback callback) {
		new TransactionTemplate((PlatformTransactionManager) context.getBean("transactionManager")).execute(callback);
	}

	@Test
	public void entitiesThatMayNotBeChangedRefuseAMerge() {
		// Each merge sits in its own try block, so both translators are checked. The call must
		// throw UnsupportedOperationException with this exact message; fail() throws an
		// AssertionError, which these catch blocks do not catch.
		try {
			bean(DistribuicaoEtapaDTOTranslator.class).mergeDTOIntoEntity(new DistribuicaoEtapa(), new DistribuicaoEtapaDTO());
			fail();
		} catch (UnsupportedOperationException e) {
			assertEquals("Entity cannot be modified", e.getMessage());
		}
		try {
			bean(EntidadeRoleDTOTranslator.class).mergeDTOIntoEntity(new EntidadeRole(), new EntidadeRoleDTO());
			fail();
		} catch (UnsupportedOperationException e) {
			assertEquals("Entity cannot be modified", e.getMessage());
		}
	}
}
