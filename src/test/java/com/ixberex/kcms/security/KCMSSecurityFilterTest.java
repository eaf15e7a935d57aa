/*
 * Reads WEB-INF/web.xml, makes customRequestWrapperFilter and kcmsSecurityFilter from their
 * declared classes in file order, and initialises them on StartedWebApp's servlet context. Before
 * each test it opens a transaction of the program, and after the test it rolls it back, so
 * inserted rows and the changed configuration vanish. request runs a mock request through a
 * hand-made chain of the two filters. At the end of that chain it copies KCMSContext's company and
 * user into fields for the assertions.
 */
package com.ixberex.kcms.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.io.File;
import java.io.IOException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The KCMS filters of web.xml on a Struts page, behind the licence check (whose transaction the
 * test opens), on the rows the start seeds: the company of the URL and the user of the request.
 */
public class KCMSSecurityFilterTest {

	/**
	 * Held in web.xml order, which is the order the chain calls them in.
	 */
	private final List<Filter> filters = new ArrayList<Filter>();
	/**
	 * A field initialiser, so each test instance gets its own JdbcTemplate on the program's
	 * dataSource.
	 */
	private final JdbcTemplate jdbc = new JdbcTemplate((DataSource) StartedWebApp.bean("dataSource"));
	private PlatformTransactionManager transactions;
	private TransactionStatus transaction;

	/** What the page behind the filters sees. */
	private Integer empresa;
	private KCMSPrincipal user;

	@Before
	public void filtersOfWebXml() throws Exception {
		Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml"));
		NodeList declared = webXml.getElementsByTagName("filter");
		for (int i = 0; i < declared.getLength(); i++) {
			Element filter = (Element) declared.item(i);
			String name = filter.getElementsByTagName("filter-name").item(0).getTextContent().trim();
			// Only these two of the declared filters are made; all the others are skipped.
			if (name.equals("customRequestWrapperFilter") || name.equals("kcmsSecurityFilter")) {
				Filter instance = (Filter) Class.forName(
						filter.getElementsByTagName("filter-class").item(0).getTextContent().trim()).newInstance();
				instance.init(new MockFilterConfig(StartedWebApp.servletContext(), name));
				filters.add(instance);
			}
		}
		// Fails if web.xml no longer declares both filters under these names.
		assertEquals(2, filters.size());
		transactions = (PlatformTransactionManager) StartedWebApp.bean("transactionManager");
		// The rows and updates that the tests write go into this transaction and are rolled back
		// in rollback().
		transaction = transactions.getTransaction(new DefaultTransactionDefinition());
	}

	@After
	public void rollback() {
		transactions.rollback(transaction);
	}

	private MockHttpServletRequest page(String url) {
		MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApp.servletContext(), "GET", url);
		request.setServerName("localhost");
		return request;
	}

	private void request(HttpServletRequest request) throws Exception {
		new FilterChain() {
			// The position in filters; each doFilter call passes on to the next filter with this
			// same chain.
			private int next;

			public void doFilter(ServletRequest req, ServletResponse resp) throws IOException, ServletException {
				if (next < filters.size()) {
					filters.get(next++).doFilter(req, resp, this);
				} else {
					// Read inside the chain, at the point the page would run, because once the
					// request ends the context is cleared (the first test checks that).
					empresa = KCMSContext.getEmpresa();
					user = KCMSContext.getCurrentUser();
				}
			}
		}.doFilter(request, new MockHttpServletResponse());
	}

	@Test
	public void anAnonymousVisitorActsAsTheCompanysInternetUser() throws Exception {
		MockHttpServletRequest request = page("/ipdms/informacoes.do2");

		request(request);

		assertEquals(Integer.valueOf(1), empresa);
		assertEquals("internet", user.getName());
		assertFalse(((CSessionInfo) user).getUserLogged());
		// The filters keep the user in the session under USER_PRINCIPAL_KEY.
		assertSame(user, request.getSession().getAttribute(KCMSSecurityFilter.USER_PRINCIPAL_KEY));
		assertNull("the context is cleared after the request", KCMSContext.getCurrentUser());
	}

	@Test
	public void aSignedInUserReplacesTheUserOfTheSession() throws Exception {
		// These three rows share number 90, version 1 and company 1, and make "maria" a user who
		// can be resolved by login.
		jdbc.update("INSERT INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO) VALUES (?, 1, 'S', 1, ?)",
				new Object[] { 90, "Maria" });
		jdbc.update("INSERT INTO COLABORADOR (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGIN, SUPERUSER) VALUES (?, 1, ?, 'N')",
				new Object[] { 90, "maria" });
		jdbc.update("INSERT INTO COLABORADORINFO (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGINFAILCOUNT, LOCKED, ORDERASC, ORDERBYNOTIFDATE) VALUES (?, 1, 0, 'N', 'N', 'N')",
				new Object[] { 90 });
		MockHttpServletRequest request = page("/ipdms/informacoes.do2");
		// The first pass, without a principal, leaves the internet user in the session. The second
		// pass reuses the same request and session and adds a principal.
		request(request);
		assertEquals("internet", user.getName());

		request.setUserPrincipal(new Principal() {
			public String getName() {
				return "maria";
			}
		});
		request(request);

		assertEquals("maria", user.getName());
		assertTrue(((CSessionInfo) user).getUserLogged());
		assertSame(user, request.getSession().getAttribute(KCMSSecurityFilter.USER_PRINCIPAL_KEY));
	}

	@Test
	public void aUrlOfNoCompanyIsRefused() throws Exception {
		// The site pattern no longer matches a localhost URL. The request must throw an
		// IllegalArgumentException that names SITEREGEXP, or fail() ends the test, and the
		// rollback afterwards restores the pattern.
		jdbc.update("UPDATE CONFIGENTRY SET VALOR = ? WHERE CODCONFIGURACAO = 'SITEREGEXP'", new Object[] { "^http://ipdms\\.example/" });
		try {
			request(page("/ipdms/informacoes.do2"));
			fail();
		} catch (IllegalArgumentException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains("SITEREGEXP"));
		}
	}
}
