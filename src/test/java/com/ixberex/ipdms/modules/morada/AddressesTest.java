/*
 * Builds place rows once per class with a HibernateTemplate on the program's session factory:
 * Portuguese districts 91 to 93 with their municipalities and parishes, and Angolan and Brazilian
 * places whose codes start with "T". The Portuguese lists are read through the Struts list
 * actions, which run drives with a mock servlet, and places are looked up through the
 * repositories; the Angolan and Brazilian repositories are singletons given the session factory
 * here. options keeps only these rows in a list, so other rows in the database don't change the
 * expected strings. Each test runs between TransactionUtil.begin and rollback, while the place
 * rows are saved before any test begins.
 */
package com.ixberex.ipdms.modules.morada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.dozer.Mapper;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ApplicationContextAware;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.comum.action.ListConcelhosAction;
import com.ixberex.ipdms.comum.action.ListDistritosAction;
import com.ixberex.ipdms.comum.action.ListFreguesiasAction;
import com.ixberex.ipdms.comum.action.ListMunicipiosAction;
import com.ixberex.ipdms.comum.action.MoradaLocaleAwareAction;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.modules.entidade.domain.MoradaEntidadePT;
import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.ao.domain.Comuna;
import com.ixberex.ipdms.modules.morada.ao.domain.Localidade;
import com.ixberex.ipdms.modules.morada.ao.domain.MoradaObject;
import com.ixberex.ipdms.modules.morada.ao.domain.Municipio;
import com.ixberex.ipdms.modules.morada.ao.domain.Provincia;
import com.ixberex.ipdms.modules.morada.ao.exception.MoradaAoEntityNotFound;
import com.ixberex.ipdms.modules.morada.br.domain.Estado;
import com.ixberex.ipdms.modules.morada.br.exception.MoradaBrEntityNotFound;
import com.ixberex.ipdms.modules.morada.pt.IMoradaPtRepository;
import com.ixberex.ipdms.modules.morada.pt.domain.Concelho;
import com.ixberex.ipdms.modules.morada.pt.domain.ConcelhoId;
import com.ixberex.ipdms.modules.morada.pt.domain.Distrito;
import com.ixberex.ipdms.modules.morada.pt.domain.DistritoId;
import com.ixberex.ipdms.modules.morada.pt.domain.Freguesia;
import com.ixberex.ipdms.modules.morada.pt.domain.FreguesiaId;
import com.ixberex.ipdms.services.entity.IProductService;
import com.ixberex.ipdms.services.entity.dto.morada.MunicipioDTO;
import com.ixberex.ipdms.services.entity.dto.morada.ProvinciaDTO;
import com.ixberex.ipdms.services.entity.impl.MoradaAOService;
import com.ixberex.ipdms.services.entity.translate.MunicipioDTOTranslator;
import com.ixberex.ipdms.services.entity.translate.ProvinciaDTOTranslator;
import com.ixberex.ipdms.services.util.MoradaEntidadeFactory;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

/**
 * The addresses of Portugal (the program's country, through its Spring beans and list actions),
 * Angola and Brazil (their repositories on the program's session factory), on rows each test class
 * run makes: Portuguese codes 91..92, Angolan and Brazilian codes prefixed "T".
 */
public class AddressesTest {

	/**
	 * The program's shared context; run hands its servlet context to the actions.
	 */
	private static XmlWebApplicationContext context;
	private static com.ixberex.ipdms.modules.morada.ao.MoradaRepository angola;
	private static com.ixberex.ipdms.modules.morada.br.MoradaRepository brasil;

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		// Registered as the root web context, so code that looks the context up from the servlet
		// context finds this one.
		context.getServletContext().setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		((ApplicationContextAware) context.getBean("repositoryFactory")).setApplicationContext(context);
		SessionFactory sessionFactory = (SessionFactory) context.getBean("sessionFactory");
		HibernateTemplate hibernate = new HibernateTemplate(sessionFactory);

		// Names run against codes (Alfa is 92, Zeta 91), so a list sorted by name differs from one
		// sorted by code.
		Distrito zeta = distrito(hibernate, 91, "Zeta");
		distrito(hibernate, 92, "Alfa");
		Concelho vila = concelho(hibernate, zeta, 2, "Vila");
		concelho(hibernate, zeta, 1, "Cidade");
		// District 93 holds municipality 1 as well, so a parish list without codes must span
		// districts.
		concelho(hibernate, distrito(hibernate, 93, "Outro"), 1, "Aldeia");
		freguesia(hibernate, vila, 1, "Sul");
		freguesia(hibernate, vila, 2, "Norte");
		// The municipality 93/1 is read back by its composite id, as its helper's result was not
		// kept.
		freguesia(hibernate, (Concelho) hibernate.get(Concelho.class, new ConcelhoId(93, 1)), 2, "Centro");

		// Provinces have no parent, hence null.
		Provincia luanda = ao(hibernate, new Provincia(), "TP1", "Luanda", null);
		ao(hibernate, new Provincia(), "TP2", "Benguela", null);
		ao(hibernate, new Provincia(), "TP3", "Bengo", null);
		Municipio viana = ao(hibernate, new Municipio(), "TM1", "Viana", luanda);
		ao(hibernate, new Municipio(), "TM2", "Belas", luanda);
		Comuna zango = ao(hibernate, new Comuna(), "TC1", "Zango", viana);
		ao(hibernate, new Comuna(), "TC2", "Calumbo", viana);
		ao(hibernate, new Localidade(), "TL1", "Vila Flor", zango);
		ao(hibernate, new Localidade(), "TL2", "Bairro", zango);
		// The Angolan repository is a singleton; it reads through the same session factory as the
		// rows were saved with.
		angola = com.ixberex.ipdms.modules.morada.ao.MoradaRepository.getInstance();
		angola.setSessionFactory(sessionFactory);

		Estado bahia = br(hibernate, new Estado(), "TE1", "Bahia", null);
		br(hibernate, new Estado(), "TE2", "Acre", null);
		br(hibernate, new com.ixberex.ipdms.modules.morada.br.domain.Municipio(), "TB1", "Salvador", bahia);
		br(hibernate, new com.ixberex.ipdms.modules.morada.br.domain.Municipio(), "TB2", "Ilhéus", bahia);
		brasil = com.ixberex.ipdms.modules.morada.br.MoradaRepository.getInstance();
		brasil.setSessionFactory(sessionFactory);
	}

	@Before
	public void begin() {
		TransactionUtil.begin();
	}

	@After
	public void rollback() {
		TransactionUtil.rollback();
	}

	@Test
	public void theDistrictsMunicipalitiesAndParishesOfPortugalAreListedByNameWithinTheirParent() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		assertEquals("sucesso", run(new ListDistritosAction(), request).getName());
		// Sorted by name, not code: Alfa=92, then Outro=93, then Zeta=91.
		assertEquals("Alfa=92 Outro=93 Zeta=91", options(request.getAttribute("distritos")));

		// dd is the district code; the same request is reused, so dd stays set when cc is added.
		request.addParameter("dd", "91");
		run(new ListConcelhosAction(), request);
		assertEquals("Cidade=1 Vila=2", options(request.getAttribute("concelhos")));

		// With dd 91 and cc 2 the parishes are those of Vila.
		request.addParameter("cc", "2");
		run(new ListFreguesiasAction(), request);
		assertEquals("Norte=2 Sul=1", options(request.getAttribute("freguesias")));

		// without a district every municipality, and without both codes every parish
		request = new MockHttpServletRequest();
		run(new ListConcelhosAction(), request);
		run(new ListFreguesiasAction(), request);
		assertEquals("Aldeia=1 Cidade=1 Vila=2", options(request.getAttribute("concelhos")));
		// Every parish of the test rows, from both municipalities, by name.
		assertEquals("Centro=2 Norte=2 Sul=1", options(request.getAttribute("freguesias")));
	}

	@Test
	public void aPortuguesePlaceIsFoundByItsCodesOrItsName() {
		IMoradaPtRepository portugal = MoradaRepositoryFactory.getMoradaPtRepository();
		// Descriptions take codes as strings; getFreguesia below takes them as ints.
		assertEquals("Zeta", portugal.getDistritoDescription("91"));
		assertEquals("Vila", portugal.getConcelhoDescription("91", "2"));
		assertEquals("Norte", portugal.getFreguesiaDescription("91", "2", "2"));
		assertEquals("Centro", portugal.getFreguesia(93, 1, 2).getTitle());
		// an unknown code is no place: an empty description, no parish
		assertEquals("", portugal.getDistritoDescription("99"));
		assertEquals("", portugal.getConcelhoDescription("93", "2"));
		assertNull(portugal.getFreguesia(91, 2, 3));

		// a selection of districts by quoted names drops the names that are no district
		assertEquals("Alfa=92 Zeta=91", options(portugal.getDistritos("'Alfa','Nenhum','Zeta'")));
		try {
			// An empty selection throws NullPointerException, which the test expects.
			portugal.getDistritos("");
			fail("an empty selection gave districts");
		} catch (NullPointerException expected) {
		}
	}

	@Test
	public void theProgramsAddressesAreThoseOfPortugalAndTheAngolanListsRefuseThem() throws Exception {
		// The Portuguese repository bean is also the general address repository.
		assertSame(context.getBean("moradaPtRepository"), MoradaRepositoryFactory.getMoradaRepository());
		assertSame(MoradaRepositoryFactory.getMoradaRepository(), MoradaRepositoryFactory.getMoradaPtRepository());
		assertEquals("pt", ((IProductService) context.getBean("productInfoService")).getMoradaLocale());
		// With the locale "pt", the factory makes a Portuguese address even for null.
		assertTrue(MoradaEntidadeFactory.getFactory().getMoradaEntidade(null) instanceof MoradaEntidadePT);

		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("pt", "/moradaPT.jsp", false));
		mapping.addForwardConfig(new ActionForward("ao", "/moradaAO.jsp", false));
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The action forwards to the forward named after the locale, here "pt" out of the two
		// offered.
		assertEquals("pt", new MoradaLocaleAwareAction().execute(mapping, null, request, new MockHttpServletResponse()).getName());
		assertEquals("pt", request.getAttribute("ipdms.morada.locale"));

		try {
			// With Portuguese addresses the Angolan municipality list is expected to throw
			// UnsupportedOperationException.
			run(new ListMunicipiosAction(), new MockHttpServletRequest());
			fail("the Angolan municipalities were listed from the Portuguese addresses");
		} catch (UnsupportedOperationException expected) {
		}
	}

	@Test
	public void theProvincesMunicipalitiesCommunesAndLocalitiesOfAngolaAreListedByNameWithinTheirParent() {
		// Sorted by name: Bengo, Benguela, Luanda.
		assertEquals("Bengo=TP3 Benguela=TP2 Luanda=TP1", options(angola.getAllProvincia()));
		assertEquals("Belas=TM2 Viana=TM1", options(angola.getMunicipios("TP1")));
		assertEquals("Calumbo=TC2 Zango=TC1", options(angola.getComunas("TM1")));
		assertEquals("Bairro=TL2 Vila Flor=TL1", options(angola.getLocalidades("TC1")));
		// TP2 has no municipalities of the test rows, so the string is empty.
		assertEquals("", options(angola.getMunicipios("TP2")));
		assertEquals("Belas=TM2 Viana=TM1", options(angola.getAllMunicipios()));
		assertEquals("Calumbo=TC2 Zango=TC1", options(angola.getAllComunas()));
		assertEquals("Bairro=TL2 Vila Flor=TL1", options(angola.getAllLocalidades()));
	}

	@Test
	public void anAngolanPlaceIsFoundByItsCodeAndAnUnknownCodeIsAnError() {
		assertEquals("Luanda", angola.getProvinciaName("TP1"));
		assertEquals("Viana", angola.getMunicipioName("TM1"));
		assertEquals("Zango", angola.getComunaName("TC1"));
		assertEquals("Vila Flor", angola.getLocalidadeName("TL1"));
		assertEquals("Viana", angola.getLocalidade("TL1").getComuna().getMunicipio().getName());
		try {
			// An unknown code throws MoradaAoEntityNotFound naming the entity and id.
			angola.getLocalidadeName("TL9");
			fail("an unknown locality had a name");
		} catch (MoradaAoEntityNotFound expected) {
			assertEquals("Localidade with id TL9 not found", expected.getMessage());
		}
		try {
			// An unknown parent throws as well, rather than answering an empty list.
			angola.getComunas("TM9");
			fail("an unknown municipality had communes");
		} catch (MoradaAoEntityNotFound expected) {
			assertEquals("Municipio with id TM9 not found", expected.getMessage());
		}
	}

	@Test
	public void theAngolanAddressServiceGivesProvincesAndMunicipalitiesAsDataObjectsAndNoneAsNull() {
		// Both translators use the program's dtoMapper bean.
		Mapper mapper = (Mapper) context.getBean("dtoMapper");
		MunicipioDTOTranslator municipios = new MunicipioDTOTranslator();
		municipios.setMapper(mapper);
		ProvinciaDTOTranslator provincias = new ProvinciaDTOTranslator();
		provincias.setMapper(mapper);
		MoradaAOService service = new MoradaAOService(angola, municipios, provincias);

		List<String> names = new ArrayList<String>();
		for (ProvinciaDTO provincia : service.getProvincias()) {
			names.add(provincia.getId() + "=" + provincia.getName());
		}
		// Only contains is checked, as the service lists other provinces and their order isn't
		// asserted.
		assertTrue(names.toString(), names.contains("TP1=Luanda") && names.contains("TP3=Bengo"));
		names.clear();
		for (MunicipioDTO municipio : service.getMunicipios("TP1")) {
			names.add(municipio.getId() + "=" + municipio.getName());
		}
		// Sorted here, so the assertion does not depend on the order the service gives.
		Collections.sort(names);
		assertEquals("[TM1=Viana, TM2=Belas]", names.toString());
		// A province without municipalities gives null, not an empty list.
		assertNull(service.getMunicipios("TP2"));
	}

	@Test
	public void theStatesAndMunicipalitiesOfBrazilAreListedAndFoundByCode() {
		assertEquals("Acre=TE2 Bahia=TE1", options(brasil.getAllEstado()));
		assertEquals("Ilhéus=TB2 Salvador=TB1", options(brasil.getMunicipios("TE1")));
		assertEquals("Ilhéus=TB2 Salvador=TB1", options(brasil.getAllMunicipios()));
		assertEquals("Bahia", brasil.getEstadoName("TE1"));
		assertEquals("Salvador", brasil.getMunicipioName("TB1"));
		// The Brazilian repository's locale has country "BR".
		assertEquals("BR", brasil.getLocale().getCountry());
		try {
			// An unknown state throws MoradaBrEntityNotFound with the state's id in its message.
			brasil.getMunicipios("TE9");
			fail("an unknown state had municipalities");
		} catch (MoradaBrEntityNotFound expected) {
			assertEquals("Estado with id TE9 not found", expected.getMessage());
		}
	}

	/** "title=value" of the options in their order, space separated, of this test's rows only. */
	private static String options(Object list) {
		StringBuilder text = new StringBuilder();
		// The list is any Collection of IHtmlSelectOption, such as a request attribute or a
		// repository result.
		for (Iterator<?> options = ((Collection<?>) list).iterator(); options.hasNext();) {
			IHtmlSelectOption option = (IHtmlSelectOption) options.next();
			// Portuguese rows are the test's when the district code exceeds 90 (91, 92, 93); any
			// other option when its value starts with "T".
			boolean ours = option instanceof Distrito ? ((Distrito) option).getId().getDd() > 90
					: option instanceof Concelho ? ((Concelho) option).getId().getDd() > 90
					: option instanceof Freguesia ? ((Freguesia) option).getId().getDd() > 90
					: option.getValue().startsWith("T");
			if (ours) {
				// A space goes only between entries, so one match gives "Alfa=92" and none gives
				// "".
				text.append(text.length() == 0 ? "" : " ").append(option.getTitle()).append('=').append(option.getValue());
			}
		}
		return text.toString();
	}

	private static ActionForward run(Action action, MockHttpServletRequest request) throws Exception {
		// The servlet only answers the context's servlet context, where the root context was
		// registered in start.
		action.setServlet(new ActionServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			public ServletContext getServletContext() {
				return context.getServletContext();
			}
		});
		ActionMapping mapping = new ActionMapping();
		// Only a forward named "sucesso" exists, the name the list actions forward to.
		mapping.addForwardConfig(new ActionForward("sucesso", "/lista.jsp", false));
		return action.execute(mapping, null, request, new MockHttpServletResponse());
	}

	private static Distrito distrito(HibernateTemplate hibernate, int dd, String designacao) {
		Distrito distrito = new Distrito();
		distrito.setId(new DistritoId(dd));
		distrito.setDesignacao(designacao);
		hibernate.save(distrito);
		return distrito;
	}

	private static Concelho concelho(HibernateTemplate hibernate, Distrito distrito, int cc, String designacao) {
		Concelho concelho = new Concelho();
		// The municipality's id is the district code plus its own code, e.g. ConcelhoId(91, 2) for
		// Vila.
		concelho.setId(new ConcelhoId(distrito.getId().getDd(), cc));
		concelho.setDistrito(distrito);
		concelho.setDesignacao(designacao);
		hibernate.save(concelho);
		return concelho;
	}

	private static void freguesia(HibernateTemplate hibernate, Concelho concelho, int ff, String designacao) {
		Freguesia freguesia = new Freguesia();
		// A parish's id carries district, municipality and parish codes, e.g. 91, 2, 1 for Sul.
		freguesia.setId(new FreguesiaId(concelho.getId().getDd(), concelho.getId().getCc(), ff));
		freguesia.setConcelho(concelho);
		freguesia.setDesignacao(designacao);
		hibernate.save(freguesia);
	}

	/**
	 * Sets the parent by the place's type: a province gets none, a municipality its province, a
	 * commune its municipality, a locality its commune.
	 */
	private static <T extends MoradaObject> T ao(HibernateTemplate hibernate, T place, String id, String name, MoradaObject parent) {
		place.setId(id);
		place.setName(name);
		if (place instanceof Municipio) {
			((Municipio) place).setProvincia((Provincia) parent);
		} else if (place instanceof Comuna) {
			((Comuna) place).setMunicipio((Municipio) parent);
		} else if (place instanceof Localidade) {
			((Localidade) place).setComuna((Comuna) parent);
		}
		hibernate.save(place);
		return place;
	}

	private static <T extends com.ixberex.ipdms.modules.morada.br.domain.MoradaObject> T br(HibernateTemplate hibernate, T place,
			String id, String name, Estado estado) {
		place.setId(id);
		place.setName(name);
		// Only a municipality is given a state; an Estado is always saved with estado null, as the
		// cast would fail otherwise.
		if (estado != null) {
			((com.ixberex.ipdms.modules.morada.br.domain.Municipio) place).setEstado(estado);
		}
		hibernate.save(place);
		return place;
	}
}
