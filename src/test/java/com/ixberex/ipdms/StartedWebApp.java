package com.ixberex.ipdms;

import com.ixberex.ipdms.integration.ProgramContext;

import org.springframework.context.ApplicationContextAware;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;

/**
 * The shared program context of the tests (ProgramContext) as the web application's root
 * context, as the filters and servlets of web.xml find it, with the repositories' static holder
 * bound to it too.
 */
public final class StartedWebApp {

	private StartedWebApp() {
	}

	public static synchronized MockServletContext servletContext() {
		XmlWebApplicationContext context = ProgramContext.shared();
		MockServletContext servletContext = (MockServletContext) context.getServletContext();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		((ApplicationContextAware) context.getBean("repositoryFactory")).setApplicationContext(context);
		return servletContext;
	}

	public static Object bean(String name) {
		servletContext();
		return ProgramContext.shared().getBean(name);
	}
}
