package com.ixberex.ipdms.services.entity.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixberex.agora.identity.ColaboradorDPO;
import com.ixberex.agora.processo.ProcessoDPO;
import com.ixberex.agora.servicoonline.SoLogDPO;
import com.ixberex.agora.services.translate.ColaboradorDPOTranslator;
import com.ixberex.agora.services.translate.ProcessoDPOTranslator;
import com.ixberex.agora.services.translate.SoLogDPOTranslator;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.calendar.domain.ResourceCalendar;
import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicGroupField;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicGroupFieldDTO;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.resources.domain.Rate;
import com.ixberex.ipdms.modules.resources.domain.Resource;
import com.ixberex.ipdms.modules.resources.domain.ResourceCategory;
import com.ixberex.ipdms.modules.resources.domain.ResourceRate;
import com.ixberex.ipdms.modules.resources.services.dto.ResourceDTO;
import com.ixberex.ipdms.services.entity.dto.dimensao.DimensaoDTO;
import com.ixberex.ipdms.services.entity.dto.dimensao.NivelDimensionalDTO;
import com.ixberex.ipdms.services.entity.dto.etapa.DistribuicaoEtapaDTO;
import com.ixberex.ipdms.services.entity.dto.processo.EntidadeRoleDTO;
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

import com.ixberex.ipdms.integration.ProgramContext;

/**
 * The translators between entities and their DTOs/DPOs as the program's Spring XML makes them,
 * over its Dozer mapper "dtoMapper" and that mapper's mapping file.
 */
public class TranslatorsTest {

	private static ConfigurableApplicationContext context;

	@BeforeClass
	public static void start() {
		context = ProgramContext.start("translators", new java.util.HashMap<String, String>());
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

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
		assertTrue(dpo.isDefaultOrderAsc());
		assertTrue(dpo.isOrderByNotifDate());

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
		Collections.sort(dpos);
		assertEquals("Apoios", dpos.get(0).getTitulo());
		ProcessoDPO second = dpos.get(1);
		assertEquals(Integer.valueOf(7), second.getNumeroConteudo());
		assertEquals(2, second.getVariantes().length);
		Arrays.sort(second.getVariantes());
		assertEquals("Esplanada", second.getVariantes()[0].getTitulo());
		assertEquals("Obras", second.getVariantes()[1].getTitulo());
	}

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

		assertSame(target, translator.toDTO(Arrays.asList(log), target));
		assertEquals(2, target.size());
		assertEquals(Integer.valueOf(41), target.get(1).getNid());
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
		assertEquals(dimensao.getUuid().toString(), dto.getUuid());
		assertEquals(1, dto.getNiveis().length);

		dto.setDesignacao("Zonas verdes");
		dto.setNiveis(new NivelDimensionalDTO[0]);
		translator.mergeDTOIntoEntity(dimensao, dto);
		assertEquals("Zonas verdes", dimensao.getDesignacao());
		assertEquals(1, dimensao.getNiveis().size());

		// the text identifier of a DTO becomes the entity's UUID again
		assertEquals(dimensao.getUuid(), translator.toEntity(dto).getUuid());
	}

	@Test
	public void resourceDTOCarriesItsCategoryCalendarAndRatesById() {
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
		resourceRate.setId(new ResourceRate.Id(resource, rate));
		resource.setRates(new HashSet<ResourceRate>(Arrays.asList(resourceRate)));

		ResourceDTO dto = translator.toDTO(resource);
		assertEquals(Long.valueOf(3), dto.getCategoryID());
		assertNull(dto.getClassificationID());
		assertEquals(Long.valueOf(9), dto.getCalendar());
		assertEquals(Long.valueOf(4), dto.getRates()[0].getRateId());
	}

	@Test
	public void aGroupNamesItsFieldsButIsBuiltFromItsDTOWithoutThem() {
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
		assertTrue(back.getFields().isEmpty());
	}

	@Test
	public void entitiesThatMayNotBeChangedRefuseAMerge() {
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
