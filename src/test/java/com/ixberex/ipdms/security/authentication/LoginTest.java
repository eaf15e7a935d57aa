/*
 * Starts the program against an in-memory LDAP directory and a local SMTP server, then drives
 * logins through Spring Security's filter chain and the unlock actions the way a browser would.
 * Before each test the users ana, admin and rita are stored again unlocked, and the thread's
 * security context is cleared. login first gets a session from KCMSSecurityFilter, posts the form,
 * and keeps the request so that sessionLogin can read the stored security context. run executes a
 * Struts action with forwards named ok, error and invalid, and returns the name of the forward it
 * chose.
 */
package com.ixberex.ipdms.security.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;
import com.ixberex.ipdms.administration.action.authentication.GetUnlockCodeAction;
import com.ixberex.ipdms.administration.action.authentication.LockUserForm;
import com.ixberex.ipdms.administration.action.authentication.UnlockColaboradorAction;
import com.ixberex.ipdms.administration.action.authentication.UnlockColaboradorByCodeAction;
import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.kcms.security.KCMSContext;
import com.ixberex.kcms.security.KCMSSecurityFilter;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.mail.internet.MimeMessage;
import javax.servlet.ServletContext;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionServlet;
import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.context.HttpSessionContextIntegrationFilter;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.filter.DelegatingFilterProxy;

/**
 * The form login through web.xml's springSecurityFilterChain and the start's Spring XML, the lock
 * after failed logins, and the unlock by an administrator, by mail and by code through their
 * actions.
 */
public class LoginTest {

	private static InMemoryDirectoryServer directory;
	private static XmlWebApplicationContext context;
	private static ServletContext servletContext;
	private static DelegatingFilterProxy securityFilter;
	private static HibernateTemplate hibernate;
	private static GreenMail smtp;
	private static ActionServlet actionServlet;

	/**
	 * The last login post. After a successful login its session holds the security context.
	 */
	private MockHttpServletRequest lastRequest;

	/** The program on an SMTP server and a directory (rita, password "diretorio") of this machine. */
	@BeforeClass
	public static void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=ipdms,dc=local");
		// A null schema turns off schema checking, so the entries below can use objectClass "user"
		// and sAMAccountName without defining them.
		config.setSchema(null);
		// Port 0 lets the directory listen on any free port, and getListenPort passes that port on
		// to the settings.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		directory = new InMemoryDirectoryServer(config);
		directory.add(new Entry("dc=ipdms,dc=local", new Attribute("objectClass", "domain")));
		directory.add(new Entry("ou=users,dc=ipdms,dc=local", new Attribute("objectClass", "organizationalUnit")));
		directory.add(new Entry("cn=Rita,ou=users,dc=ipdms,dc=local", new Attribute("objectClass", "user"),
				new Attribute("sAMAccountName", "rita"), new Attribute("userPassword", "diretorio")));
		directory.startListening();
		// A throwaway socket on port 0 finds a free port for the SMTP server and is closed before
		// GreenMail binds to it.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		smtp = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		Map<String, String> settings = new HashMap<String, String>();
		settings.put("mail.port", String.valueOf(port));
		settings.put("ldap.url", "ldap://localhost:" + directory.getListenPort());
		settings.put("ldap.base", "dc=ipdms,dc=local");
		settings.put("ldap.users.base", "ou=users");
		context = ProgramContext.start("login", settings);
		servletContext = context.getServletContext();
		// DelegatingFilterProxy looks the root context up under this attribute, so it must be set
		// before init.
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		hibernate = new HibernateTemplate((SessionFactory) context.getBean("sessionFactory"));
		securityFilter = new DelegatingFilterProxy();
		// The filter name makes the proxy delegate to the bean called springSecurityFilterChain.
		securityFilter.init(new MockFilterConfig(servletContext, "springSecurityFilterChain"));
		// The servlet is never initialized with a servlet config, so getServletContext is
		// overridden to give actions that use it the program's context.
		actionServlet = new ActionServlet() {
			private static final long serialVersionUID = 1L;

			@Override
			public ServletContext getServletContext() {
				return servletContext;
			}
		};
	}

	@AfterClass
	public static void stop() {
		context.close();
		smtp.stop();
		directory.shutDown(true);
	}

	/** ana, who logs in with "segredo", the administrator admin, and rita of the directory; none locked. */
	@Before
	public void users() {
		// Earlier tests may have left these users changed or locked, so they are deleted and
		// stored again.
		hibernate.deleteAll(hibernate.find("from ColaboradorInfo where login in ('ana', 'admin', 'rita')"));
		hibernate.save(colaborador(500, "ana", "segredo", "N"));
		hibernate.save(colaborador(501, "admin", "chave", "S"));
		// rita has no password of her own; her password check goes to the directory.
		hibernate.save(colaborador(502, "rita", null, "S"));
		// Removes an authentication a previous test left on the thread.
		SecurityContextHolder.clearContext();
	}

	private static ColaboradorInfo colaborador(int numero, String login, String password, String superuser) {
		ColaboradorInfo colaborador = new ColaboradorInfo();
		colaborador.setNumeroConteudo(numero);
		colaborador.setVersaoConteudo(1);
		colaborador.setActivado("S");
		colaborador.setCodEmpresa(1);
		colaborador.setLogin(login);
		colaborador.setPassword(password);
		colaborador.setSuperuser(superuser);
		colaborador.setEmail(login + "@ipdms.local");
		return colaborador;
	}

	private static ColaboradorInfo user(String login) {
		// Reads the user from the database on each call. get(0) throws when no row matches.
		return (ColaboradorInfo) hibernate.find("from ColaboradorInfo where login = ?", login).get(0);
	}

	/**
	 * A browser's session that has been shown the login form (KCMSSecurityFilter, on every Struts
	 * page, gave it the company's internet user), with each request bound to the thread as
	 * RequestContextListener binds it.
	 */
	private static MockHttpSession visitor() throws Exception {
		MockHttpServletRequest page = new MockHttpServletRequest(servletContext, "GET", "/ipdms/informacoes.do2");
		page.setSession(new MockHttpSession(servletContext));
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(page));
		try {
			// The session is kept after the request, with whatever the filter stored in it.
			new KCMSSecurityFilter().doFilter(page, new MockHttpServletResponse(), new MockFilterChain());
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		return (MockHttpSession) page.getSession();
	}

	/** Posts the login form from such a session, through the filter chain of web.xml. */
	private String login(String username, String password) throws Exception {
		lastRequest = new MockHttpServletRequest(servletContext, "POST", "/ipdms/j_spring_security_check");
		lastRequest.setSession(visitor());
		// The context and servlet paths are set so that Spring Security recognises the request as
		// the login form post.
		lastRequest.setContextPath("/ipdms");
		lastRequest.setServletPath("/j_spring_security_check");
		lastRequest.addParameter("j_username", username);
		lastRequest.addParameter("j_password", password);
		MockHttpServletResponse response = new MockHttpServletResponse();
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(lastRequest));
		try {
			securityFilter.doFilter(lastRequest, response, new MockFilterChain());
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
		// The redirect shows the outcome: homepage.do2 after a login, informacoes.do2 back to the
		// form after a refusal.
		return response.getRedirectedUrl();
	}

	private SecurityContext sessionLogin() {
		// Null when no login has succeeded in this session.
		return (SecurityContext) lastRequest.getSession().getAttribute(HttpSessionContextIntegrationFilter.SPRING_SECURITY_CONTEXT_KEY);
	}

	private void lockAna() throws Exception {
		// Each of the five wrong passwords must send the user back to the form; the fifth one
		// locks ana.
		for (int i = 0; i < 5; i++) {
			assertEquals("/ipdms/informacoes.do2", login("ana", "errada"));
		}
	}

	/** Runs an action of a Struts page as the ActionServlet does, behind KCMSSecurityFilter. */
	private static String run(Action action, ActionForm form, MockHttpServletRequest request) throws Exception {
		request.setSession(visitor());
		KCMSContext.setEmpresa(1);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			action.setServlet(actionServlet);
			ActionMapping mapping = new ActionMapping();
			// The action can only pick among these forwards, each a plain forward to /name.jsp.
			for (String name : Arrays.asList("ok", "error", "invalid")) {
				mapping.addForwardConfig(new ActionForward(name, "/" + name + ".jsp", false));
			}
			return action.execute(mapping, form, request, new MockHttpServletResponse()).getName();
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}

	@Test
	public void theRightPasswordLogsInAndClearsTheFailedLogins() throws Exception {
		hibernate.bulkUpdate("delete from UserAuthenticationLog");
		login("ana", "errada");
		assertEquals(1, user("ana").getLoginFailCount());

		// "ANA" still logs in as ana, and the failed count from the first attempt drops back to 0.
		assertEquals("/ipdms/homepage.do2", login("ANA", "segredo"));

		assertEquals("ana", sessionLogin().getAuthentication().getName());
		assertEquals("ROLE_USER", sessionLogin().getAuthentication().getAuthorities()[0].getAuthority());
		assertEquals(0, user("ana").getLoginFailCount());
		// Both attempts are logged in order, the failed one first.
		assertEquals(Arrays.asList(false, true), hibernate.find("select validlogin from UserAuthenticationLog where username = 'ana' order by id"));
	}

	@Test
	public void aWrongPasswordOrAnUnknownLoginGoesBackToTheLoginForm() throws Exception {
		// The password is case-sensitive: "Segredo" is refused and counted as a failure, yet one
		// failure does not lock.
		assertEquals("/ipdms/informacoes.do2", login("ana", "Segredo"));
		assertNull(sessionLogin());
		assertEquals(1, user("ana").getLoginFailCount());
		assertFalse(user("ana").isLocked());

		assertEquals("/ipdms/informacoes.do2", login("ninguem", "segredo"));
		assertNull(sessionLogin());
	}

	@Test
	public void aDirectoryUserLogsInWithTheDirectorysPasswordAndTheCollaboratorsAuthorities() throws Exception {
		assertEquals("/ipdms/homepage.do2", login("rita", "diretorio"));

		Set<String> authorities = new TreeSet<String>();
		for (GrantedAuthority authority : sessionLogin().getAuthentication().getAuthorities()) {
			authorities.add(authority.getAuthority());
		}
		// The sorted set makes the comparison independent of order. rita's superuser flag "S"
		// gives her ROLE_SUPERUSER besides ROLE_USER.
		assertEquals("[ROLE_SUPERUSER, ROLE_USER]", authorities.toString());
		assertEquals("/ipdms/informacoes.do2", login("rita", "errada"));
		// A wrong directory password counts as a failure on her collaborator record.
		assertEquals(1, user("rita").getLoginFailCount());
		hibernate.deleteAll(hibernate.find("from ColaboradorInfo where login = 'rita'"));
		// Once the collaborator is gone, even the right directory password is refused.
		assertEquals("/ipdms/informacoes.do2", login("rita", "diretorio"));
	}

	@Test
	public void theFifthFailedLoginLocksTheUserAndThenEvenTheRightPasswordIsRefused() throws Exception {
		for (int i = 0; i < 4; i++) {
			login("ana", "errada");
		}
		assertFalse(user("ana").isLocked());
		login("ana", "errada");
		assertTrue(user("ana").isLocked());
		// Locking stores an unlock code 100 characters long.
		assertEquals(100, user("ana").getUnlockCode().length());

		assertEquals("/ipdms/informacoes.do2", login("ana", "segredo"));

		assertNull(sessionLogin());
		// The refused right password leaves the count at 5.
		assertEquals(5, user("ana").getLoginFailCount());
	}

	@Test
	public void anAdministratorUnlocksAUserAndNoOtherUserCan() throws Exception {
		lockAna();
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("numero", String.valueOf(user("ana").getNumeroConteudo()));
		login("admin", "chave");
		// Puts admin's authentication on the thread, so the action runs as admin.
		SecurityContextHolder.setContext(sessionLogin());
		superuser("N");
		try {
			// admin logged in while holding "S". The refusal after the flag changed to "N" shows
			// the action checks the stored flag, not the authorities given at login.
			run(new UnlockColaboradorAction(), null, request);
			fail("a user who is not an administrator unlocked another");
		} catch (AccessDeniedException expected) {
		}
		assertTrue(user("ana").isLocked());
		// The lowercase "s" is still taken as superuser.
		superuser("s");

		assertEquals("ok", run(new UnlockColaboradorAction(), null, request));

		assertFalse(user("ana").isLocked());
		assertEquals(0, user("ana").getLoginFailCount());
		assertEquals("/ipdms/homepage.do2", login("ana", "segredo"));
	}

	/**
	 * Writes the flag straight to the database, outside any login.
	 */
	private static void superuser(String flag) {
		ColaboradorInfo admin = user("admin");
		admin.setSuperuser(flag);
		hibernate.update(admin);
	}

	@Test
	public void aLockedUserIsMailedTheCodeThatUnlocksIt() throws Exception {
		lockAna();
		LockUserForm form = new LockUserForm();
		form.setUsername("ana");
		form.setEmail("outra@ipdms.local");
		// A mail address that is not the user's own gets the invalid forward.
		assertEquals("invalid", run(new GetUnlockCodeAction(), form, new MockHttpServletRequest()));
		form.setEmail("ana@ipdms.local");
		// GreenMail keeps the messages of earlier tests, so the count is taken before the call.
		int before = smtp.getReceivedMessages().length;

		assertEquals("ok", run(new GetUnlockCodeAction(), form, new MockHttpServletRequest()));

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(before + 1, mails.length);
		assertEquals("ana@ipdms.local", mails[before].getAllRecipients()[0].toString());
		String code = user("ana").getUnlockCode();
		assertTrue(((String) mails[before].getContent()).contains(code));

		MockHttpServletRequest wrong = new MockHttpServletRequest();
		wrong.addParameter("username", "ana");
		try {
			run(new UnlockColaboradorByCodeAction(), null, wrong);
			fail("unlocking went on with no code");
		} catch (NullableFieldFromRequestException expected) {
		}
		// The code without its first character is refused, and ana stays locked.
		wrong.addParameter("code", code.substring(1));
		assertEquals("error", run(new UnlockColaboradorByCodeAction(), null, wrong));
		assertTrue(user("ana").isLocked());
		MockHttpServletRequest right = new MockHttpServletRequest();
		right.addParameter("username", "ana");
		right.addParameter("code", code);

		assertEquals("ok", run(new UnlockColaboradorByCodeAction(), null, right));

		assertFalse(user("ana").isLocked());
		assertEquals("/ipdms/homepage.do2", login("ana", "segredo"));
		// The code works only once, and once ana is unlocked no new code is handed out.
		assertEquals("error", run(new UnlockColaboradorByCodeAction(), null, right));
		assertEquals("invalid", run(new GetUnlockCodeAction(), form, new MockHttpServletRequest()));
	}
}
