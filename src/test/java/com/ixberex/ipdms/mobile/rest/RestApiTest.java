package com.ixberex.ipdms.mobile.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.modules.dynamicform.domain.ComboboxField;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.OptionValue;
import com.ixberex.ipdms.modules.dynamicform.domain.StringField;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import org.apache.commons.codec.binary.Base64;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The mobile REST API as web.xml joins it: the filters mapped on /rest/* in their order, then the
 * Jersey servlet with the program's RestApplicationDeployer, on the start's Spring context.
 */
public class RestApiTest {

	/**
	 * Shared by the filters, the servlet and every mock request, so all of them see the same
	 * application attributes.
	 */
	private static MockServletContext servletContext;
	/**
	 * Filled once, in web.xml order; call walks it by index, so the filters run in the order the
	 * file declares them.
	 */
	private static final List<Filter> filters = new ArrayList<Filter>();
	private static Servlet jersey;

	@BeforeClass
	public static void start() throws Exception {
		servletContext = StartedWebApp.servletContext();

		Document webXml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("src/main/webapp/WEB-INF/web.xml"));
		NodeList mappings = webXml.getElementsByTagName("filter-mapping");
		for (int i = 0; i < mappings.getLength(); i++) {
			Element mapping = (Element) mappings.item(i);
			if ("/rest/*".equals(text(mapping, "url-pattern"))) {
				String name = text(mapping, "filter-name");
				// The mapping gives only the filter's name; the class comes from the filter
				// element with the same filter-name.
				Filter filter = (Filter) Class.forName(declaration(webXml, "filter", name, "filter-class")).newInstance();
				filter.init(new MockFilterConfig(servletContext, name));
				filters.add(filter);
			}
		}
		Element servlet = declaring(webXml, "servlet", "rest");
		MockServletConfig config = new MockServletConfig(servletContext, "rest");
		// Only the first param-name and param-value under the servlet are copied, so Jersey gets a
		// single init parameter.
		config.addInitParameter(text(servlet, "param-name"), text(servlet, "param-value"));
		jersey = (Servlet) Class.forName(text(servlet, "servlet-class")).newInstance();
		// The servlet is initialised once for the whole class, and stop destroys it after the last
		// test.
		jersey.init(config);
	}

	@AfterClass
	public static void stop() {
		jersey.destroy();
	}

	private static String text(Element parent, String tag) {
		// Takes the first descendant with that tag and trims its text; when no such tag exists,
		// item(0) is null and the call throws a NullPointerException.
		return parent.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static Element declaring(Document webXml, String tag, String name) {
		NodeList all = webXml.getElementsByTagName(tag);
		for (int i = 0; i < all.getLength(); i++) {
			// The name is read from the child called tag plus -name, so servlet looks at
			// servlet-name and filter at filter-name.
			if (name.equals(text((Element) all.item(i), tag + "-name"))) {
				return (Element) all.item(i);
			}
		}
		// A name with no declaration stops the setup, with that name as the message.
		throw new IllegalArgumentException(name);
	}

	private static String declaration(Document webXml, String tag, String name, String child) {
		return text(declaring(webXml, tag, name), child);
	}

	private static MockHttpServletResponse call(String path, String credentials) throws Exception {
		// The URI, context path, servlet path and path info are set together, split the way a
		// container would split /ipdms/rest followed by the resource path.
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "GET", "/ipdms/rest" + path);
		request.setContextPath("/ipdms");
		request.setServletPath("/rest");
		request.setPathInfo(path);
		if (credentials != null) {
			// The Basic scheme sends user:password encoded in Base64 after the scheme word; with
			// null credentials no header is added.
			request.addHeader("authorization", "Basic " + new String(Base64.encodeBase64(credentials.getBytes())));
		}
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The anonymous chain keeps its own counter: each doFilter call passes the request to the
		// next filter with itself as the chain, and after the last filter to Jersey. A filter that
		// does not call the chain ends the request there.
		new FilterChain() {
			private int next;

			public void doFilter(ServletRequest req, ServletResponse resp) throws IOException, ServletException {
				if (next < filters.size()) {
					filters.get(next++).doFilter(req, resp, this);
				} else {
					jersey.service(req, resp);
				}
			}
		}.doFilter(request, response);
		// The response holds whatever the filters or the servlet wrote, error statuses included.
		return response;
	}

	@Test
	public void aResourceAnswersInJsonThroughJersey() throws Exception {
		MockHttpServletResponse response = call("/EstadosCivis/getAllEstadosCivis", "mobile:mobile");
		assertEquals(200, response.getStatus());
		String json = response.getContentAsString();
		assertTrue(json, json.contains("\"EstadosCivis\""));
		// The match includes the spaces around the colon, so it relies on indented JSON output.
		assertTrue(json, json.contains("\"codigo\" : \"CAS\""));
	}

	@Test
	public void aStoredFormTemplateIsSentWithEachFieldByTheMapperOfItsType() throws Exception {
		PlatformTransactionManager transactions = (PlatformTransactionManager) StartedWebApp.bean("transactionManager");
		// The form is saved and committed before the call, so its row is stored when the resource
		// reads it.
		TransactionStatus transaction = transactions.getTransaction(new DefaultTransactionDefinition());
		StringField name = new StringField();
		name.setSiglaId("nome");
		name.setLabel("Nome");
		name.setMaxSize(40);
		ComboboxField colour = new ComboboxField();
		colour.setSiglaId("cor");
		colour.setOptions(new HashSet<OptionValue>(Collections.singleton(new OptionValue("A", "Azul"))));
		DynamicFormTemplate form = new DynamicFormTemplate();
		form.setTitle("Pedido");
		form.addField(name);
		form.addField(colour);
		// Both sides of the link are set: the form lists its fields and each field points back to
		// the form.
		name.setForm(form);
		colour.setForm(form);
		RepositoryFactory.getDynamicFormTemplateRepository().save(form);
		transactions.commit(transaction);

		MockHttpServletResponse response = call("/dynamicForms/getDynForm/" + form.getId() + "/", "mobile:mobile");

		assertEquals(200, response.getStatus());
		JsonNode sent = new ObjectMapper().readTree(response.getContentAsString()).get("DynamicFormTemplateDTOMobile");
		assertEquals("Pedido", sent.get("title").asText());
		assertEquals(form.getId(), sent.get("id").asLong());
		Map<String, JsonNode> fields = new HashMap<String, JsonNode>();
		// Fields are keyed by their type, so the size check catches a missing field as well as two
		// fields sharing one type.
		for (JsonNode field : sent.get("fields")) {
			fields.put(field.get("type").asText(), field);
		}
		assertEquals(fields.keySet().toString(), 2, fields.size());
		assertEquals("nome", fields.get("STRING").get("siglaId").asText());
		String extra = fields.get("STRING").get("extraproperties").toString();
		// maxSize 40 is expected inside extraproperties as the string value "40" with type
		// INTEGER.
		assertTrue(extra, extra.contains("{\"property\":\"maxSize\",\"value\":\"40\",\"type\":\"INTEGER\"}"));
		assertEquals("Azul", fields.get("COMBOBOX").get("options").get(0).get("label").asText());
	}

	@Test
	public void aFormThatIsNotStoredIsAServerError() throws Exception {
		// 987654 is an id that the test expects no stored form to have.
		MockHttpServletResponse response = call("/dynamicForms/getDynForm/987654/", "mobile:mobile");
		assertEquals(500, response.getStatus());
		assertTrue(response.getContentAsString().startsWith("Internal Server Error: "));
	}

	@Test
	public void theDataOfACollaboratorAreReadInTheCompanyOfTheUrl() throws Exception {
		// The last path segment is the login that is looked up.
		MockHttpServletResponse response = call("/account/dadospessoais/internet", "mobile:mobile");
		assertEquals(200, response.getStatus());
		JsonNode sent = new ObjectMapper().readTree(response.getContentAsString()).get("ColaboradorDTOMobile");
		assertEquals("internet", sent.get("login").asText());
		assertEquals("Internet", sent.get("nome").asText());
		assertEquals(2, sent.get("numeroConteudo").asInt());

		// An unknown login is expected to give 404, not a server error.
		assertEquals(404, call("/account/dadospessoais/ninguem", "mobile:mobile").getStatus());
	}

	@Test
	public void callsWithoutTheSettingsCredentialsAreRefused() throws Exception {
		// No header and a wrong password both give 401, while the same path with the settings'
		// pair gives 200, so the refusal comes from the credentials and not from the path.
		assertEquals(401, call("/account/authentication", null).getStatus());
		assertEquals(401, call("/account/authentication", "mobile:wrong").getStatus());
		assertEquals(200, call("/account/authentication", "mobile:mobile").getStatus());
	}
}
