package com.ixberex.ipdms.web;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.SimpleConteudo;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerWrapper;
import org.eclipse.jetty.webapp.WebAppContext;
import org.hibernate.SessionFactory;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The web application of src/main/webapp as web.xml declares it (listeners, filters, servlets,
 * Struts with Tiles, JSPs), in an embedded Jetty on a free port of this machine, started once for
 * all the web tests of a run. Its one difference from `mvn jetty:run`: StrutsTransactionFilter is
 * replaced by {@link BehindLicenceTransactionFilter} (src/test/resources/web-test-override.xml).
 * The database is in memory, mail goes to a GreenMail server of this run, the daemons wait a day,
 * and the other IPDMS that the exchange talks to, and whose statistics it gathers, is this one.
 */
public final class WebApp {

	private static Server server;
	private static WebAppContext webapp;
	private static GreenMail mail;

	/**
	 * The number of requests the server is handling, guarded by the class's lock; awaitHandled
	 * waits until it is zero.
	 */
	private static int running;

	private WebApp() {
	}

	private static synchronized void count(int change) {
		running += change;
		// Every waiter is woken on each change and checks the count again itself.
		WebApp.class.notifyAll();
	}

	/**
	 * Waits until no request is being handled: a page reaches the browser before the filters
	 * around it end (a forward sends it, and the transaction filters commit afterwards), so a test
	 * waits for that before it reads what the request wrote.
	 */
	public static synchronized void awaitHandled() throws InterruptedException {
		while (running > 0) {
			WebApp.class.wait();
		}
	}

	/**
	 * Only the first call starts anything, so url, context and mail can each call it; being
	 * synchronized, two callers at once still make one server.
	 */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		// A free port: binding port 0 lets the system pick one, which is closed again for
		// GreenMail to bind.
		ServerSocket socket = new ServerSocket(0);
		int mailPort = socket.getLocalPort();
		socket.close();
		mail = new GreenMail(new ServerSetup(mailPort, "localhost", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		// Set before server.start(), when the application starts and reads them; DB_CLOSE_DELAY=-1
		// keeps the in-memory database while no connection is open.
		System.setProperty("db.url", "jdbc:h2:mem:web;DB_CLOSE_DELAY=-1");
		// 86400000 ms = 24 × 60 × 60 × 1000, one day.
		System.setProperty("daemon.delay", "86400000");
		System.setProperty("mail.port", String.valueOf(mailPort));
		// The mail port and the guichet's mail port both go to the same GreenMail server.
		System.setProperty("mail.guichet.port", String.valueOf(mailPort));
		// the port that a test converting to PDF starts LibreOffice on (a free one of this machine)
		if (System.getProperty("openoffice.port") == null) {
			socket = new ServerSocket(0);
			System.setProperty("openoffice.port", String.valueOf(socket.getLocalPort()));
			socket.close();
		}

		webapp = new WebAppContext("src/main/webapp", "/ipdms");
		// web-test-override.xml is applied on top of web.xml.
		webapp.setOverrideDescriptor("src/test/resources/web-test-override.xml");
		// the classes and libraries are the tests' own class path, as WEB-INF/classes and lib are
		// the start's; the tag libraries' descriptors are read from the jars that hold them
		webapp.setParentLoaderPriority(true);
		// Only jars whose names start with struts-, jstl- or displaytag- are scanned for tag
		// library descriptors; a tag library in any other jar is not found.
		webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
				".*/struts-[^/]*\\.jar$|.*/jstl-[^/]*\\.jar$|.*/displaytag-[^/]*\\.jar$");
		// JSPs are compiled by Jasper, started as a container initializer; it looks up the
		// instance manager set next among the context's attributes.
		webapp.setAttribute("org.eclipse.jetty.containerInitializers",
				Collections.singletonList(new ContainerInitializer(new JettyJasperInitializer(), null)));
		webapp.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
		webapp.addBean(new ServletContainerInitializersStarter(webapp), true);
		// A failure while the application starts makes server.start() throw, instead of leaving a
		// server that answers every request with an error.
		webapp.setThrowUnavailableOnStartupException(true);

		// the harness's own remoting endpoints stand as the other IPDMS of the exchange
		socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty("interop.peer", "http");
		System.setProperty("interop.peer.system", "IPDMS");
		System.setProperty("interop.peer.url", "http://localhost:" + port + "/ipdms");
		System.setProperty("interop.stats.gather", "true");
		server = new Server(port);
		// Wraps the whole application, so every request, even one ending in an exception, is
		// counted in and out.
		server.setHandler(new HandlerWrapper() {
			@Override
			public void handle(String target, Request base, HttpServletRequest request, HttpServletResponse response)
					throws IOException, ServletException {
				count(1);
				try {
					super.handle(target, base, request, response);
				} finally {
					count(-1);
				}
			}
		});
		((HandlerWrapper) server.getHandler()).setHandler(webapp);
		server.start();
	}

	/** The address of a path of the web application ("/homepage.do2"). */
	public static String url(String path) throws Exception {
		start();
		// The connector's bound port, the one given to new Server(port).
		return "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/ipdms" + path;
	}

	public static WebApplicationContext context() throws Exception {
		start();
		return WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
	}

	public static Object bean(String name) {
		try {
			return context().getBean(name);
		} catch (Exception e) {
			// The start's checked exceptions are wrapped, so bean can be called where none may be
			// thrown.
			throw new IllegalStateException(e);
		}
	}

	/** Runs the work in a transaction of the program, which commits when the work ends. */
	public static void inTransaction(TransactionCallbackWithoutResult work) {
		// If the work throws a runtime exception or calls setRollbackOnly, the transaction rolls
		// back instead.
		new TransactionTemplate((PlatformTransactionManager) bean("transactionManager")).execute(work);
	}

	/** The content, active in its version 1, that a versioned row of this number stands on. */
	public static SimpleConteudo content(int numero) {
		// Built only, not saved.
		SimpleConteudo conteudo = new SimpleConteudo();
		conteudo.setNumeroConteudo(numero);
		conteudo.setVersaoConteudo(1);
		conteudo.setActivado("S");
		return conteudo;
	}

	/** The program's database, for the rows a test inserts and reads. */
	public static JdbcTemplate jdbc() throws Exception {
		return new JdbcTemplate((DataSource) bean("dataSource"));
	}

	public static HibernateTemplate hibernate() throws Exception {
		return new HibernateTemplate((SessionFactory) bean("sessionFactory"));
	}

	/** The SMTP server that the program's mail goes to. */
	public static GreenMail mail() throws Exception {
		start();
		return mail;
	}

	/** A collaborator of the company who signs in with this login and password. */
	public static ColaboradorInfo user(int numero, String login, String password) throws Exception {
		ColaboradorInfo colaborador = new ColaboradorInfo();
		colaborador.setNumeroConteudo(numero);
		colaborador.setVersaoConteudo(1);
		colaborador.setActivado("S");
		colaborador.setCodEmpresa(1);
		colaborador.setTitulo(login);
		colaborador.setLogin(login);
		colaborador.setPassword(password);
		colaborador.setSuperuser("N");
		colaborador.setEmail(login + "@ipdms.local");
		hibernate().save(colaborador);
		return colaborador;
	}
}
