/*
 * Tests XssFilter with the init parameters that the webapp's web.xml declares for it, read by
 * parsing that file, then sends a mock POST through the filter and captures the request the chain
 * receives. The first test expects HTML in parameter values to reach the chain rewritten by the
 * policy, plain values to pass unchanged, and the forwarded request to wrap the original. The
 * second expects init to fail when there is no policy parameter or when the parameter names a
 * missing file. All paths are relative, so the tests must run from the project root.
 */
package com.ixberex.ipdms.security.xss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.File;

import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * XssFilter as web.xml declares it, with the policy file web.xml names.
 */
public class XssFilterTest {

	/**
	 * Stands in for the rest of the chain: it runs no servlet and only records the request the
	 * filter forwards, so the test can read parameters exactly as the next element would see them.
	 */
	private static class CapturingChain extends MockFilterChain {
		private HttpServletRequest request;

		@Override
		public void doFilter(ServletRequest request, ServletResponse response) {
			this.request = (HttpServletRequest) request;
		}
	}

	/**
	 * Copies every init-param of each web.xml filter whose filter-class is XssFilter's class name
	 * into a mock config. The servlet context is rooted at src/main/webapp on the file system, so
	 * a policy path such as /WEB-INF/... resolves inside the webapp. If web.xml declares no such
	 * filter, the config has no parameters and init fails as in the second test.
	 */
	private static MockFilterConfig webXmlConfig() throws Exception {
		MockFilterConfig config = new MockFilterConfig(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		NodeList filters = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml")).getElementsByTagName("filter");
		for (int i = 0; i < filters.getLength(); i++) {
			Element filter = (Element) filters.item(i);
			if (XssFilter.class.getName().equals(text(filter, "filter-class"))) {
				NodeList params = filter.getElementsByTagName("init-param");
				for (int j = 0; j < params.getLength(); j++) {
					config.addInitParameter(text((Element) params.item(j), "param-name"), text((Element) params.item(j), "param-value"));
				}
			}
		}
		return config;
	}

	/**
	 * Returns the trimmed text of the first element with this tag under the parent, dropping the
	 * whitespace that XML indentation adds. If the tag is absent, item(0) is null and this throws
	 * NullPointerException.
	 */
	private static String text(Element parent, String tag) {
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	@Test
	public void theRequestGoesOnWithItsParametersCleanedByThePolicy() throws Exception {
		XssFilter filter = new XssFilter();
		filter.init(webXmlConfig());
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/ipdms/saveNoticia.do2");
		// The expected value "Aviso <b>urgente</b>" shows that the script element goes with its
		// content, the onclick attribute goes, and the bare b element and the text stay.
		request.addParameter("titulo", "Aviso<script>alert('x')</script> <b onclick=\"roubar()\">urgente</b>");
		// Each value of a multi-valued parameter is filtered separately: the iframe in the second
		// value is dropped and leaves "dois".
		request.addParameter("linhas", new String[] { "um", "<iframe src=\"http://mal\"></iframe>dois" });
		request.addParameter("login", "ana.silva");
		CapturingChain chain = new CapturingChain();

		filter.doFilter(request, new MockHttpServletResponse(), chain);

		assertEquals("Aviso <b>urgente</b>", chain.request.getParameter("titulo"));
		assertEquals("dois", chain.request.getParameterValues("linhas")[1]);
		assertEquals("ana.silva", chain.request.getParameter("login"));
		// The forwarded request must be an XssHttpServletRequestWrapper around the very object
		// passed in; anything else fails the cast with ClassCastException.
		assertSame(request, ((XssHttpServletRequestWrapper) chain.request).getRequest());
	}

	@Test
	public void withoutItsPolicyTheFilterDoesNotStart() throws Exception {
		try {
			new XssFilter().init(new MockFilterConfig());
			fail("started with no xssConfigFile");
		} catch (ServletException expected) {
		}
		MockFilterConfig config = webXmlConfig();
		// This sets a second value for xssConfigFile after the web.xml values, and that later
		// value is the one init reads. Only RuntimeException is caught, so a ServletException here
		// would escape and fail the test.
		config.addInitParameter("xssConfigFile", "/WEB-INF/no-such-policy.xml");
		try {
			new XssFilter().init(config);
			fail("started with a policy file that is not there");
		} catch (RuntimeException expected) {
		}
	}
}
