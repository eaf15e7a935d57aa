/*
 * Boots the web application without a container. web.xml is parsed, and its context parameters
 * become init parameters of a MockServletContext rooted at src/main/webapp. Its listener classes
 * are instantiated reflectively and initialized in document order with one shared event. The
 * started listeners are kept so that, after all tests, they are destroyed in reverse order. The
 * single test then checks what the listeners left behind: the root web context, the static context
 * holder, working transactions and an initialized report engine.
 */
package com.ixberex.ipdms.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ixberex.ipdms.analise.relatorio.BIRT;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

/**
 * Brings the start up as web.xml declares it: its context parameters, then each of its
 * listeners in order, as the servlet container does.
 */
public class StartTest {

	private static MockServletContext servletContext;
	/**
	 * Holds only the listeners that implement ServletContextListener, in the order they were
	 * started.
	 */
	private static final List<ServletContextListener> listeners = new ArrayList<ServletContextListener>();

	@BeforeClass
	public static void start() throws Exception {
		// Points db.url at an in-memory H2 database. DB_CLOSE_DELAY=-1 keeps it alive after its
		// last connection closes. The property is set before any listener starts, so anything
		// reading it during startup sees this value.
		System.setProperty("db.url", "jdbc:h2:mem:start;DB_CLOSE_DELAY=-1");
		servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
		Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml"));
		NodeList params = webXml.getElementsByTagName("context-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			// text() reads the first child element of the given tag. A context-param missing its
			// name or value therefore fails with a NullPointerException.
			servletContext.addInitParameter(text(param, "param-name"), text(param, "param-value"));
		}
		NodeList classes = webXml.getElementsByTagName("listener-class");
		ServletContextEvent event = new ServletContextEvent(servletContext);
		for (int i = 0; i < classes.getLength(); i++) {
			// Class.forName plus newInstance needs a public no-argument constructor; any failure
			// here aborts the setup of the whole class.
			Object listener = Class.forName(classes.item(i).getTextContent().trim()).newInstance();
			// Listener classes of other kinds are instantiated, but they are neither kept nor
			// called.
			if (listener instanceof ServletContextListener) {
				// The listener is added before contextInitialized. If it throws while starting,
				// JUnit still runs the @AfterClass method, and that method destroys this listener
				// too.
				listeners.add((ServletContextListener) listener);
				((ServletContextListener) listener).contextInitialized(event);
			}
		}
	}

	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	@AfterClass
	public static void stop() {
		// The list is reversed in place, so the last listener started is the first one destroyed.
		Collections.reverse(listeners);
		for (ServletContextListener listener : listeners) {
			listener.contextDestroyed(new ServletContextEvent(servletContext));
		}
	}

	@Test
	public void theStartHandsItsContextTransactionsAndReportEngineToTheStaticHolders() {
		// getRequiredWebApplicationContext throws if no root context was stored in the servlet
		// context during startup.
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		assertSame(context, SpringAppContext.getApplicationContext());
		assertNotNull(context.getBean("sessionFactory"));
		assertNotNull(context.getBean("licenseFile"));
		// The two begin/commit pairs are closed innermost first. The test passes only if none of
		// these calls throws.
		TransactionUtil.begin();
		TransactionUtil.begin2();
		TransactionUtil.commit2();
		TransactionUtil.commit();
		assertTrue(BIRT.getInstance().isInitialized());
	}
}
