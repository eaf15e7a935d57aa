/*
 * Runs the Struts ActionServlet in-process on Spring mock servlet objects to check what happens
 * around actions. It covers module access by privilege, the cached grouped menu and its cleaning,
 * filling a form's module from a posted id, XSS cleaning of parameters with its exclusions, and
 * HTTPS-to-HTTP redirects. The class setup takes the shared Spring context and publishes it as the
 * root web application context. It then seeds modules, privileges and two users, and starts the
 * servlet with the init parameters of the "action" servlet in web.xml plus the test's own Struts
 * config. Each test builds a request and hands it to perform, which signs the user in, opens a
 * transaction, passes the request through the KCMS filter into the servlet and rolls back in a
 * finally block. The test actions store the request and form they ran with in static fields, and
 * forget clears them after each test.
 */
package com.ixberex.ipdms.comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionServlet;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ixberex.guichetelectronico.comum.action.ShowDetalheMenuAction;
import com.ixberex.ipdms.comum.cache.CleanCacheAction;
import com.ixberex.ipdms.comum.controller.GroupedMenuEntry;
import com.ixberex.ipdms.comum.document.action.GetPreviewImageAction;
import com.ixberex.ipdms.comum.controller.entry.IMenuEntry;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.annotation.SecureModule;
import com.ixberex.ipdms.security.xss.UserInputSanitizer;
import com.ixberex.ipdms.security.xss.XssHttpServletRequestWrapper;
import com.ixberex.ipdms.utils.cache.LRUTimedCache;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;
import com.ixberex.kcms.security.KCMSSecurityFilter;

/**
 * The Struts front as web.xml declares it: the ActionServlet with its request processor, the
 * program's Spring XML and struts-config.xml (and the test's actions). Each request starts behind
 * the licence check, as the filters after it hand it on: inside the transaction of
 * StrutsTransactionFilter, with the user signed in and the KCMS user of the session.
 */
public class StrutsFrontTest {

	/**
	 * Shared program context, also published in the servlet context as the root web application
	 * context.
	 */
	private static XmlWebApplicationContext context;
	private static MockServletContext servletContext;
	/**
	 * One servlet for the whole class, started once in start and reused by every perform call.
	 */
	private static ActionServlet servlet;
	/**
	 * A single filter instance, shared by every request the tests perform.
	 */
	private static final KCMSSecurityFilter KCMS_FILTER = new KCMSSecurityFilter();

	/**
	 * Two modules, one of them in a group, a privilege (organic unit and function) that reaches
	 * both, a user who has it and one who doesn't.
	 */
	private static final String[] SEED = {
		"INSERT INTO FUNCAO (ID, ACTIVA, SIGLA) VALUES (9101, TRUE, 'TST')",
		"INSERT INTO ORGANICA (ID, ACTIVE, SIGLA) VALUES (9101, TRUE, 'DTS')",
		"INSERT INTO ORGANICAFUNCAO (IDORGANICA, IDFUNCAO) VALUES (9101, 9101)",
		"INSERT INTO MODULO (ID, QNAME, TITULO, PESQUISA, USEASDEFAULTICON) VALUES (9101, 'ipdms.teste', 'Teste', FALSE, FALSE)",
		"INSERT INTO MODULO (ID, QNAME, TITULO, LINK, AGRUPAMENTO, PESQUISA, USEASDEFAULTICON)"
				+ " VALUES (9102, 'ipdms.obras', 'Obras', '/obras.do2', 'Gestao', FALSE, FALSE)",
		"INSERT INTO MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO) VALUES (9101, 9101, 9101)",
		"INSERT INTO MODORGANICAFUNCAO (MODULO_ID, IDORGANICA, IDFUNCAO) VALUES (9102, 9101, 9101)",
		"INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (9101, 1, 'S', 1, 'Chefe')",
		"INSERT INTO COLABORADOR (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGIN, SUPERUSER) VALUES (9101, 1, 'chefe', 'N')",
		"INSERT INTO COLABORADORINFO (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGINFAILCOUNT, LOCKED, ORDERASC, ORDERBYNOTIFDATE)"
				+ " VALUES (9101, 1, 0, 'N', 'N', 'N')",
		"INSERT INTO COLORGANICAFUNCAO (NUMEROCONTEUDO, VERSAOCONTEUDO, IDORGANICA, IDFUNCAO) VALUES (9101, 1, 9101, 9101)",
		"INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (9102, 1, 'S', 1, 'Visita')",
		"INSERT INTO COLABORADOR (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGIN, SUPERUSER) VALUES (9102, 1, 'visita', 'N')",
		"INSERT INTO COLABORADORINFO (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGINFAILCOUNT, LOCKED, ORDERASC, ORDERBYNOTIFDATE)"
				+ " VALUES (9102, 1, 0, 'N', 'N', 'N')",
	};

	/** The request and the form the last test action ran with. */
	private static HttpServletRequest executed;
	private static ActionForm executedForm;

	/**
	 * Test action that only records the request and form Struts gave it, then returns the
	 * mapping's forward named "seguinte". The request and form are held in the static fields the
	 * assertions read.
	 */
	public static class EcoAction extends Action {
		@Override
		public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) {
			executed = request;
			executedForm = form;
			return mapping.findForward("seguinte");
		}
	}

	/**
	 * Same recording behaviour, guarded by module "ipdms.teste". SEED makes that module 9101,
	 * which is reachable only through the organic unit and function 9101 pair that only "chefe"
	 * holds.
	 */
	@SecureModule(moduleQName = "ipdms.teste")
	public static class ModuloAction extends EcoAction {
	}

	/**
	 * Form bean with a Modulo property. aFormReceivesTheModuleOfTheIdPosted shows a posted id
	 * "9101" arriving as the module with qname ipdms.teste, and a blank id arriving as null.
	 */
	public static class ModuloForm extends ActionForm {
		private Modulo modulo;

		public Modulo getModulo() {
			return modulo;
		}

		public void setModulo(Modulo modulo) {
			this.modulo = modulo;
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// ProgramContext.shared hands back one context for the program's tests, so beans such as
		// menuCache and excludeUrisFromXSSFilterList are the live instances the servlet uses.
		context = ProgramContext.shared();
		// the repositories' static holder may still point at another test's context
		((RepositoryFactory) context.getBean("repositoryFactory")).setApplicationContext(context);
		// The cast relies on the shared context having been built over a MockServletContext.
		servletContext = (MockServletContext) context.getServletContext();
		// Code that looks up the web application context through the servlet context finds this
		// one under the standard root attribute.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		// The seed is committed through the data source once per class. It runs before and outside
		// the begin/rollback pair in perform, so the rollbacks leave it in place.
		new JdbcTemplate((DataSource) context.getBean("dataSource")).batchUpdate(SEED);

		// "action" is both the config's servlet name and the name looked up in web.xml below.
		MockServletConfig config = new MockServletConfig(servletContext, "action");
		NodeList servlets = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("servlet");
		// Copies every init-param of the servlet named "action" in web.xml, so the servlet starts
		// with the deployed settings. Other declared servlets are ignored.
		for (int i = 0; i < servlets.getLength(); i++) {
			Element declared = (Element) servlets.item(i);
			if ("action".equals(text(declared, "servlet-name"))) {
				NodeList params = declared.getElementsByTagName("init-param");
				for (int j = 0; j < params.getLength(); j++) {
					Element param = (Element) params.item(j);
					config.addInitParameter(text(param, "param-name"), text(param, "param-value"));
				}
			}
		}
		// Appends the test's Struts file to the comma-separated "config" list from web.xml, so its
		// mappings load alongside the program's.
		config.addInitParameter("config", config.getInitParameter("config") + ",/comum-test-struts.xml");
		servlet = new ActionServlet();
		// init reads the config list built above, so the parameters must all be added before this
		// call.
		servlet.init(config);
	}

	/**
	 * Returns the trimmed text of the first element with that tag under parent. If there is none,
	 * item(0) is null and the call throws NullPointerException.
	 */
	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	/**
	 * Runs after each test so the recorded request, form and signed-in user of one test do not
	 * reach the next. Tests that assert executed is null depend on this reset.
	 */
	@After
	public void forget() {
		executed = null;
		executedForm = null;
		SecurityContextHolder.clearContext();
	}

	/**
	 * The servlet gets the same request the filter saw.
	 */
	private static MockHttpServletResponse perform(MockHttpServletRequest request, String user) throws Exception {
		return perform(request, user, request);
	}

	/** As above; the servlet gets the request handed, which wraps the one the filters saw. */
	private static MockHttpServletResponse perform(MockHttpServletRequest request, String user,
			final HttpServletRequest handed) throws Exception {
		// The token carries an empty password. It is set in the Spring Security context and as the
		// request's principal and remote user, so both Spring lookups and servlet API lookups see
		// the user.
		UsernamePasswordAuthenticationToken authentication = new UsernamePasswordAuthenticationToken(user, "");
		SecurityContextHolder.getContext().setAuthentication(authentication);
		request.setUserPrincipal(authentication);
		request.setRemoteUser(user);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The finally block rolls back whatever the request wrote, even when the servlet throws,
		// so tests do not see each other's changes.
		TransactionUtil.begin();
		try {
			// The chain ignores the request the filter passes on and always serves handed. A test
			// can therefore give the servlet a pre-wrapped request while the filter sees the plain
			// mock.
			KCMS_FILTER.doFilter(request, response, new FilterChain() {
				public void doFilter(ServletRequest filtered, ServletResponse response) throws IOException, ServletException {
					servlet.service(handed, response);
				}
			});
		} finally {
			TransactionUtil.rollback();
		}
		return response;
	}

	private static MockHttpServletRequest request(String uri) {
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", uri);
		// The servlet path is set to the whole URI, as an extension mapping would give it, because
		// the mock leaves it empty otherwise.
		request.setServletPath(uri);
		return request;
	}

	@SuppressWarnings("unchecked")
	private static LRUTimedCache<String, GroupedMenuEntry> menuCache() {
		// The cast is unchecked; the bean is assumed to map login keys to built menus.
		return (LRUTimedCache<String, GroupedMenuEntry>) context.getBean("menuCache");
	}

	@Test
	public void aModuleActionRunsOnlyForAUserWhosePrivilegesReachTheModule() throws Exception {
		// chefe holds organic unit and function 9101, which reaches module ipdms.teste, so the
		// action must run.
		perform(request("/modulo.do2"), "chefe");
		assertNotNull("the user with the privilege reaches the module", executed);
		// Cleared by hand because forget only runs after the whole test.
		executed = null;

		MockHttpServletRequest denied = request("/modulo.do2");
		MockHttpServletResponse response = perform(denied, "visita");

		assertNull("the action must not run", executed);
		// The denied user is forwarded to the tiles layout with the access-denied page as body,
		// instead of running the action.
		assertEquals("/WEB-INF/tiles/layout.jsp", response.getForwardedUrl());
		assertEquals("/acessoNegado.jsp", ((org.apache.struts.tiles.ComponentContext) denied
				.getAttribute("org.apache.struts.taglib.tiles.CompContext")).getAttribute("body"));
		// visita has no privilege, so the menu built for the denied page has no modules.
		assertEquals(0, ((List<?>) denied.getAttribute("modulosWithLevels")).size());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aPageShowsTheModulesOfTheUserGroupedAndKeepsThemUntilTheMenuIsCleaned() throws Exception {
		MockHttpServletRequest page = request("/inicio.do2");
		perform(page, "chefe");

		// chefe reaches both seeded modules. "Obras" carries AGRUPAMENTO "Gestao" and comes back
		// nested under a "Gestao" entry, placed before the ungrouped "Teste", which gives two
		// top-level entries.
		List<IMenuEntry> modulos = (List<IMenuEntry>) page.getAttribute("modulosWithLevels");
		assertEquals(2, modulos.size());
		assertEquals("Gestao", modulos.get(0).getTitle());
		assertEquals("Obras", modulos.get(0).getSubEntries().get(0).getTitle());
		assertEquals("Teste", modulos.get(1).getTitle());
		assertEquals("chefe", page.getAttribute("login"));
		assertNotNull("the menu is kept by upper-cased login", menuCache().get("CHEFE"));

		MockHttpServletRequest again = request("/inicio.do2");
		// A second request by the same user gets the menu from menuCache under the key "CHEFE".
		// The login attribute is set only when the menu is built, so its absence shows the cache
		// was used.
		perform(again, "chefe");
		assertEquals(2, ((List<IMenuEntry>) again.getAttribute("modulosWithLevels")).size());
		assertNull("a kept menu is not built again", again.getAttribute("login"));

		MockHttpServletRequest clean = request("/limparCache.do2");
		// The method parameter selects the cleanMenu handler of the cache action.
		clean.addParameter("method", "cleanMenu");
		MockHttpServletResponse response = perform(clean, "chefe");

		assertEquals("/ok.jsp", response.getForwardedUrl());
		// After cleaning, the entry for CHEFE is gone and the "ipdms.cache.menu.cleaned" message
		// is queued for the ok page.
		assertNull(menuCache().get("CHEFE"));
		assertTrue(((ActionMessages) clean.getAttribute(Globals.MESSAGE_KEY)).get("ipdms.cache.menu.cleaned").hasNext());
	}

	/** As the request processor does to each action it made when the ActionServlet is destroyed. */
	@Test
	public void theSpringActionsLetGoOfTheServletWhenItIsDestroyed() {
		// Each action is attached to the running servlet, then detached with null, and must report
		// no servlet afterwards.
		for (Action action : new Action[] {new CleanCacheAction(), new ShowDetalheMenuAction(), new GetPreviewImageAction()}) {
			action.setServlet(servlet);
			action.setServlet(null);
			assertNull(action.getServlet());
		}
	}

	@Test
	public void aFormReceivesTheModuleOfTheIdPosted() throws Exception {
		MockHttpServletRequest request = request("/formulario.do2");
		// The id is posted as text and must reach the form as the Modulo row 9101 from SEED.
		request.addParameter("modulo", "9101");

		perform(request, "chefe");

		assertEquals("ipdms.teste", ((ModuloForm) executedForm).getModulo().getQname());

		MockHttpServletRequest blank = request("/formulario.do2");
		// An empty id must leave the module null rather than failing the request.
		blank.addParameter("modulo", "");
		perform(blank, "chefe");
		assertNull(((ModuloForm) executedForm).getModulo());
	}

	@Test
	public void theActionReadsItsParametersCleaned() throws Exception {
		MockHttpServletRequest request = request("/eco.do2");
		// The raw value mixes a script element with harmless markup.
		request.addParameter("texto", "<script>alert(1)</script>Olá <b>mundo</b>");

		perform(request, "chefe");

		// The request processor wrapped the plain mock. Through the wrapper the script element and
		// its content are gone while <b> stays, and the mock itself still holds the raw value.
		assertTrue(executed instanceof XssHttpServletRequestWrapper);
		assertEquals("Olá <b>mundo</b>", executed.getParameter("texto"));
		assertEquals("<script>alert(1)</script>Olá <b>mundo</b>", request.getParameter("texto"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anExcludedUriReachesTheActionUncleaned() throws Exception {
		// The live exclusion list bean is changed and restored in finally, so other tests see it
		// unchanged.
		List<String> excluded = (List<String>) context.getBean("excludeUrisFromXSSFilterList");
		excluded.add("/semFiltro");
		try {
			MockHttpServletRequest request = request("/semFiltro.do2");
			request.addParameter("texto", "<script>x</script>");

			perform(request, "chefe");

			// For an excluded URI the action gets the very same mock, unwrapped, with the script
			// intact.
			assertSame(request, executed);
			assertEquals("<script>x</script>", executed.getParameter("texto"));
		} finally {
			excluded.remove("/semFiltro");
		}
	}

	@Test
	public void aRequestWrappedBeforeIsNotWrappedAgainAndSeesTheForwardParametersCleaned() throws Exception {
		MockHttpServletRequest request = request("/seguinte.do2");
		request.addParameter("texto", "antigo");
		// The request arrives already wrapped, with the program's sanitizer bean.
		XssHttpServletRequestWrapper wrapped = new XssHttpServletRequestWrapper(request,
				(UserInputSanitizer) context.getBean("userInputSanitizer"));

		MockHttpServletResponse response = perform(request, "chefe", wrapped);

		// No second wrapper is added. The forward target's query parameters are merged into the
		// wrapper: nome carries a script in the URL but reads back as "Ana", and for texto the
		// forward's "novo" comes before the posted "antigo".
		assertSame(wrapped, executed);
		assertEquals("/pagina.jsp?nome=%3Cscript%3Ex%3C/script%3EAna&texto=novo", response.getForwardedUrl());
		assertEquals("Ana", wrapped.getParameter("nome"));
		assertEquals("novo", wrapped.getParameterValues("texto")[0]);
		assertEquals("antigo", wrapped.getParameterValues("texto")[1]);
	}

	@Test
	public void anHttpsRequestIsRedirectedToHttpUnlessItIsTheLoginForm() throws Exception {
		MockHttpServletRequest request = request("/eco.do2");
		// An HTTPS request on port 443 to an ordinary action.
		request.setScheme("https");
		request.setServerPort(443);

		MockHttpServletResponse response = perform(request, "chefe");

		assertNull("the action must not run", executed);
		// The action does not run; the client is sent to the http URL of the same path.
		assertTrue(response.getRedirectedUrl().startsWith("http://localhost/eco.do2"));

		// /informacoes.do2 is served over HTTPS without a redirect, and its action runs.
		MockHttpServletRequest login = request("/informacoes.do2");
		login.setScheme("https");
		login.setServerPort(443);

		response = perform(login, "chefe");

		assertNull(response.getRedirectedUrl());
		assertNotNull(executed);
	}
}
