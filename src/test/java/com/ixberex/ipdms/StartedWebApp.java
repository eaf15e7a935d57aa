package com.ixberex.ipdms;

import com.ixberex.ipdms.integration.ProgramContext;

import java.io.File;

import javax.servlet.Servlet;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.context.ApplicationContextAware;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The shared program context of the tests (ProgramContext) as the web application's root
 * context, as the filters and servlets of web.xml find it, with the repositories' static holder
 * bound to it too.
 */
public final class StartedWebApp {

	private StartedWebApp() {
	}

	/**
	 * Each call binds the context again; doing it twice changes nothing, so any caller may do it
	 * first.
	 */
	public static synchronized MockServletContext servletContext() {
		XmlWebApplicationContext context = ProgramContext.shared();
		MockServletContext servletContext = (MockServletContext) context.getServletContext();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, context);
		((ApplicationContextAware) context.getBean("repositoryFactory")).setApplicationContext(context);
		return servletContext;
	}

	public static Object bean(String name) {
		// Called only for its binding, so the holder is bound before any bean is fetched.
		servletContext();
		return ProgramContext.shared().getBean(name);
	}

	/** The servlet that web.xml declares under this name, started with its init-params. */
	public static Servlet servlet(String name) throws Exception {
		Element declared = declared("servlet", name);
		MockServletConfig config = new MockServletConfig(servletContext(), name);
		NodeList params = declared.getElementsByTagName("init-param");
		for (int i = 0; i < params.getLength(); i++) {
			Element param = (Element) params.item(i);
			config.addInitParameter(text(param, "param-name"), text(param, "param-value"));
		}
		// The class needs a public no-argument constructor; init runs only after all init-params
		// are in the config.
		Servlet servlet = (Servlet) Class.forName(text(declared, "servlet-class")).newInstance();
		servlet.init(config);
		return servlet;
	}

	/** The path that web.xml maps the servlet of this name to, without its "/*". */
	public static String servletPath(String name) throws Exception {
		return text(declared("servlet-mapping", name), "url-pattern").replace("/*", "");
	}

	private static Element declared(String tag, String name) throws Exception {
		NodeList all = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName(tag);
		for (int i = 0; i < all.getLength(); i++) {
			// Both servlet and servlet-mapping elements carry a servlet-name, so one lookup serves
			// both.
			if (name.equals(text((Element) all.item(i), "servlet-name"))) {
				return (Element) all.item(i);
			}
		}
		throw new IllegalArgumentException("web.xml has no " + tag + " " + name);
	}

	private static String text(Element parent, String tag) {
		// Only the first element of the tag counts; a missing tag throws a NullPointerException.
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}
}
