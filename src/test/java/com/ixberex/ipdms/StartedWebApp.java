package com.ixberex.ipdms;

import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

/**
 * The start's Spring context as the container's ContextLoaderListener makes it (all of
 * spring/*.xml, on a database of its own), made once and shared by the tests that use it; each use
 * points the program's static context holders back at it.
 */
public final class StartedWebApp {

	private static MockServletContext servletContext;
	private static WebApplicationContext context;

	private StartedWebApp() {
	}

	public static synchronized MockServletContext servletContext() {
		if (servletContext == null) {
			System.setProperty("db.url", "jdbc:h2:mem:startedwebapp;DB_CLOSE_DELAY=-1");
			servletContext = new MockServletContext("src/main/webapp", new FileSystemResourceLoader());
			servletContext.addInitParameter("contextConfigLocation", "classpath*:spring/*.xml");
			context = new ContextLoader().initWebApplicationContext(servletContext);
		}
		// other tests start and close contexts of their own: the static holders come back to this one
		for (String holder : new String[] { "applicationContextProvider", "repositoryFactory" }) {
			((ApplicationContextAware) context.getBean(holder)).setApplicationContext(context);
		}
		return servletContext;
	}

	public static WebApplicationContext context() {
		servletContext();
		return context;
	}

	public static Object bean(String name) {
		return context().getBean(name);
	}
}
