/*
 * Checks administration rules against the shared program context. The class setup saves, once, two
 * settings, two lists with one acronym, two options, three collaborators, two functions and a unit
 * where collaborator 512 holds the engineer post. Each test binds the repository factory and
 * company 1, begins a transaction and rolls it back afterwards. The tests cover the lists a result
 * centre setting names, who may edit a list and what the form gets, the functions used in a unit,
 * and a collaborator's ticked privileges.
 */
package com.ixberex.ipdms.administration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixberex.ipdms.administration.action.edit.EditListaOpcoesAction;
import com.ixberex.ipdms.administration.formbean.ColaboradorForm;
import com.ixberex.ipdms.administration.formbean.ListaOpcoesForm;
import com.ixberex.ipdms.administration.formbean.OrganicaFuncaoTimedBean;
import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.domain.Configentry;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;
import com.ixberex.kcms.security.KCMSContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;

import javax.servlet.ServletContext;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.userdetails.User;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The rules of the administration services (as the Spring XML names them) and of the option
 * lists' edit, as a request of the company runs them, in the transaction of StrutsTransactionFilter.
 */
public class AdministrationRulesTest {

	/**
	 * Static, set by start and read by every test; the fixtures are saved before any test's
	 * transaction begins.
	 */
	private static XmlWebApplicationContext context;
	private static HibernateTemplate hibernate;
	private static ListaOpcoes obras;
	private static Organica obrasPublicas;
	private static Funcao engenheiro;
	private static Funcao tecnico;
	/**
	 * The start of the engineer post, checked against the privilege the form loads.
	 */
	private static final Calendar INICIO = new GregorianCalendar(2020, Calendar.JANUARY, 6);

	@BeforeClass
	public static void start() {
		context = ProgramContext.shared();
		// Binds the context as the root web context, as the web code looks it up.
		context.getServletContext().setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		hibernate = new HibernateTemplate((SessionFactory) context.getBean("sessionFactory"));
		// CR_OBRAS names the acronym ADM-OBR; a setting already present keeps its value.
		setting("CR_OBRAS", "ADM-OBR");
		setting("IPDMS_INTEROP_RECEIVER_NODE", "false");
		// Two lists share the acronym, only one active, so the lookup shows that the inactive one
		// is left out.
		obras = lista("ADM-OBR", true);
		lista("ADM-OBR", false);
		opcao(obras, "Estradas", true);
		opcao(obras, "Pontes", false);
		// 510 is not a superuser ("N") and 511 is ("S"); the edit test uses them for refusal and
		// success.
		colaborador(510, "gestor.adm", "N");
		colaborador(511, "admin.adm", "S");
		engenheiro = funcao("Engenheiro");
		tecnico = funcao("Tecnico");
		obrasPublicas = new Organica();
		obrasPublicas.setSigla("ADM-DOP");
		obrasPublicas.setDesignacao("Obras Publicas");
		obrasPublicas.setActive(true);
		// The unit offers two functions, but only the engineer post is held, by 512.
		obrasPublicas.setFuncoes(new HashSet<Funcao>(Arrays.asList(engenheiro, tecnico)));
		hibernate.save(obrasPublicas);
		colaborador(512, "eng.adm", "N");
		ColOrganicaFuncao cargo = new ColOrganicaFuncao();
		// Collaborator 512, version 1, holds the engineer function in the unit from INICIO.
		cargo.setId(new ColOrganicaFuncao.Id(512, 1, obrasPublicas.getId(), engenheiro.getId()));
		cargo.setInicio(INICIO);
		hibernate.save(cargo);
	}

	private static Funcao funcao(String titulo) {
		Funcao funcao = new Funcao();
		funcao.setTitulo(titulo);
		hibernate.save(funcao);
		return funcao;
	}

	private static void colaborador(int numero, String login, String superuser) {
		ColaboradorInfo colaborador = new ColaboradorInfo();
		colaborador.setNumeroConteudo(numero);
		colaborador.setVersaoConteudo(1);
		colaborador.setActivado("S");
		colaborador.setCodEmpresa(1);
		colaborador.setLogin(login);
		colaborador.setSuperuser(superuser);
		hibernate.save(colaborador);
	}

	private static void setting(String key, String value) {
		// Looked up by company 1 and key, so a key is only inserted once per database.
		if (hibernate.get(Configentry.class, new Configentry.Id(1, key)) == null) {
			Configentry setting = new Configentry();
			setting.setCodempresa(1);
			setting.setCodconfiguracao(key);
			setting.setValor(value);
			hibernate.save(setting);
		}
	}

	private static ListaOpcoes lista(String sigla, boolean activo) {
		ListaOpcoes lista = new ListaOpcoes();
		lista.setTitulo("Obras");
		lista.setSigla(sigla);
		lista.setActivo(activo);
		hibernate.save(lista);
		return lista;
	}

	private static void opcao(ListaOpcoes lista, String titulo, boolean activo) {
		Opcao opcao = new Opcao();
		opcao.setTitulo(titulo);
		opcao.setActivo(activo);
		opcao.setListaOpcoes(lista);
		hibernate.save(opcao);
	}

	@Before
	public void begin() {
		ProgramContext.shared();
		// Rebinds the repositories' static holder before each test, with company 1 as the current
		// company.
		new RepositoryFactory().setApplicationContext(context);
		KCMSContext.setEmpresa(1);
		TransactionUtil.begin();
	}

	@After
	public void end() {
		// Rolling back discards what each test wrote; clearing the security context drops the user
		// edit signed in.
		TransactionUtil.rollback();
		SecurityContextHolder.clearContext();
	}

	@Test
	public void theListsOfAResultCentreAreTheActiveOnesOfTheAcronymItsSettingNames() {
		IListaOpcoesCRUDService service = (IListaOpcoesCRUDService) context.getBean("listaOpcoesService");

		// CR_OBRAS gives ADM-OBR, and of its two lists only the active one, obras, comes back.
		List<ListaOpcoes> listas = service.getByCentroResultados("CR_OBRAS");

		assertEquals(1, listas.size());
		assertEquals(obras.getId(), listas.get(0).getId());
		// A result centre with no setting throws BadConfigurationException instead of giving an
		// empty list.
		try {
			service.getByCentroResultados("CR_NENHUM");
			fail("a result centre with no setting gave lists");
		} catch (BadConfigurationException expected) {
		}
	}

	private static ActionServlet servlet() {
		// Returns the shared servlet context, through which the action reaches the Spring context.
		return new ActionServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			public ServletContext getServletContext() {
				return context.getServletContext();
			}
		};
	}

	/**
	 * Signs the user in with no authorities; the mapping offers only the "sucesso" forward, and
	 * the id parameter picks the list.
	 */
	private static ActionForward edit(String user, ListaOpcoesForm form, String id) throws Exception {
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(
				new User(user, "", true, true, true, true, new GrantedAuthority[0]), "", new GrantedAuthority[0]));
		EditListaOpcoesAction action = new EditListaOpcoesAction();
		action.setServlet(servlet());
		ActionMapping mapping = new ActionMapping();
		mapping.addForwardConfig(new ActionForward("sucesso", "/listaOpcoes.jsp", false));
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("id", id);
		return action.execute(mapping, form, request, new MockHttpServletResponse());
	}

	@Test
	public void anAdministratorEditsTheActiveOptionsOfAListWithFiveNewRowsAndNoOneElseCan() throws Exception {
		ListaOpcoesForm form = new ListaOpcoesForm();

		// Only the active option "Estradas" is loaded, "Pontes" being inactive, plus five blank
		// rows: 1 + 5 = 6, and the last blank row has no number.
		assertEquals("sucesso", edit("admin.adm", form, String.valueOf(obras.getId())).getName());

		assertEquals("ADM-OBR", form.getSigla());
		assertEquals(6, form.getItens().size());
		assertEquals("Estradas", form.getItens().get(0).getTitulo());
		assertNull(form.getItens().get(5).getNumero());
		ListaOpcoesForm nova = new ListaOpcoesForm();
		// An empty id starts a new list: only the five blank rows and no number.
		edit("admin.adm", nova, "");
		assertEquals(5, nova.getItens().size());
		assertNull(nova.getNumero());
		try {
			// gestor.adm is not a superuser, so the edit throws AccessDeniedException.
			edit("gestor.adm", new ListaOpcoesForm(), String.valueOf(obras.getId()));
			fail("a user who is not an administrator edited a list");
		} catch (AccessDeniedException expected) {
		}
	}

	@Test
	public void theFunctionsInUseAreThoseOfTheUnitThatSomeoneHolds() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// The loadInactive parameter comes back as a request attribute with the same text.
		request.addParameter("loadInactive", "true");

		((IOrganicaFuncaoService) context.getBean("organicaFuncaoService")).setRequestAttributes(
				RepositoryFactory.getOrganicaRepository().get(obrasPublicas.getId()), request);

		// Only the engineer function is held in the unit, and none of the unit's functions has
		// stages.
		assertEquals(Arrays.asList(engenheiro), request.getAttribute("funcoesAlreadyUsed"));
		assertEquals(Collections.emptyList(), request.getAttribute("funcoesComEtapas"));
		assertEquals("true", request.getAttribute("loadInactive"));
	}

	@Test
	public void aCollaboratorsPrivilegesAreEveryUnitFunctionWithTheOnesHeHoldsTickedAndDated() {
		ColaboradorForm form = new ColaboradorForm();
		form.setServlet(servlet());
		// 512 is the collaborator holding the engineer post.
		form.setNumero(512);

		form.loadPrivileges();

		List<OrganicaFuncaoTimedBean> doUnidade = new ArrayList<OrganicaFuncaoTimedBean>();
		// The privileges cover functions of every unit, so only those of this unit are kept: its
		// two functions.
		for (OrganicaFuncaoTimedBean privilegio : form.getPrivileges()) {
			if (privilegio.getOrganicaFuncao().getOrganica().equals(obrasPublicas)) {
				doUnidade.add(privilegio);
			}
		}
		assertEquals(2, doUnidade.size());
		OrganicaFuncaoTimedBean primeiro = doUnidade.get(0);
		OrganicaFuncaoTimedBean segundo = doUnidade.get(1);
		// Only the first row of the unit carries the unit's name; the second is blank.
		assertEquals("Obras Publicas", primeiro.getNomeAreaFuncional());
		assertEquals("", segundo.getNomeAreaFuncional());
		// Which function comes first is not assumed, so each row is found by its function's name.
		OrganicaFuncaoTimedBean deEngenheiro = primeiro.getNomeCategoria().equals("Engenheiro") ? primeiro : segundo;
		OrganicaFuncaoTimedBean deTecnico = deEngenheiro == primeiro ? segundo : primeiro;
		assertTrue(deEngenheiro.isChecked());
		// Compared in milliseconds, so the calendars' other fields do not matter.
		assertEquals(INICIO.getTimeInMillis(), deEngenheiro.getInicio().getTimeInMillis());
		assertFalse(deTecnico.isChecked());
		assertNull(deTecnico.getInicio());
	}
}
