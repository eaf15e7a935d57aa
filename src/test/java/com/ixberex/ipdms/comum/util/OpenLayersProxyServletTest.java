/*
 * Starts two local HTTP servers that echo back the query they receive and registers only one of
 * them as a WMS service through Hibernate. Each test builds a query string, runs a new proxy
 * servlet on a mock request and reads the status and body. The echoed text then shows whether the
 * call was forwarded and with which query. Both servers run for the whole class and are stopped
 * after it.
 */
package com.ixberex.ipdms.comum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.orm.hibernate3.HibernateTemplate;

import com.ixberex.ipdms.domain.entity.GeographicServiceWms;
import com.ixberex.ipdms.integration.ProgramContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The map's proxy: the URL in its query string is fetched and its answer handed back when it is
 * the address of a geographic service. The map server is a small HTTP server on this machine that
 * answers with the query it was asked; it is registered as a WMS service, another one is not.
 */
public class OpenLayersProxyServletTest {

	private static HttpServer mapServer;
	private static HttpServer otherServer;
	private static String mapUrl;

	@BeforeClass
	public static void startMapServer() throws IOException {
		mapServer = server();
		otherServer = server();
		// The registered address is the full path of the echoing context, and the test URLs start
		// with it.
		mapUrl = "http://localhost:" + mapServer.getAddress().getPort() + "/wms";
		GeographicServiceWms wms = new GeographicServiceWms();
		wms.setTitle("Ortofotos");
		wms.setUrl(mapUrl);
		// Only this address is saved as a geographic service; the other server stays unregistered.
		new HibernateTemplate((SessionFactory) ProgramContext.shared().getBean("sessionFactory")).save(wms);
	}

	private static HttpServer server() throws IOException {
		// Port 0 lets the system pick a free port, which is read back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/wms", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Echoes the raw query, so an answer of "pedido X" shows the proxy forwarded query
				// X.
				byte[] body = ("pedido " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
				// Declaring the exact length lets the client read the body to its end.
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	@AfterClass
	public static void stopMapServer() {
		mapServer.stop(0);
		otherServer.stop(0);
	}

	private static String proxy(String queryString) throws Exception {
		return call(queryString).getContentAsString();
	}

	private static MockHttpServletResponse call(String queryString) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/proxy");
		request.setQueryString(queryString);
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Each call uses a new servlet, serviced directly without init.
		new OpenLayersProxyServlet().service(request, response);
		return response;
	}

	@Test
	public void theEncodedUrlOfTheQueryIsFetchedAndItsAnswerHandedBack() throws Exception {
		// Worked case: url= followed by the encoded mapUrl?LAYERS=ruas&BBOX=1,2 is decoded and
		// fetched, and the server answers with LAYERS=ruas&BBOX=1,2 after its prefix.
		assertEquals("pedido LAYERS=ruas&BBOX=1,2",
				proxy("url=" + URLEncoder.encode(mapUrl + "?LAYERS=ruas&BBOX=1,2", "UTF-8")));
	}

	@Test
	public void aUrlWithoutQuestionMarkTakesItsFirstAmpersandForOne() throws Exception {
		// There is no url= and no question mark: mapUrl&LAYERS=ruas&BBOX=1 is expected to be
		// fetched as mapUrl?LAYERS=ruas&BBOX=1.
		assertEquals("pedido LAYERS=ruas&BBOX=1", proxy(mapUrl + "&LAYERS=ruas&BBOX=1"));
	}

	@Test
	public void anAddressOfNoGeographicServiceIsRefused() throws Exception {
		// Same echo handler, but its address was never saved as a service.
		String otherUrl = "http://localhost:" + otherServer.getAddress().getPort() + "/wms?LAYERS=ruas";
		MockHttpServletResponse response = call("url=" + URLEncoder.encode(otherUrl, "UTF-8"));
		assertEquals(HttpServletResponse.SC_FORBIDDEN, response.getStatus());
		// Refused with 403 and an empty body, so none of the other server's echo reaches the
		// response.
		assertEquals("", response.getContentAsString());
	}

	@Test
	public void withoutQueryTheProxyAnswersHowToUseIt() throws Exception {
		// A null query string stands for a request that carries none.
		assertTrue(proxy(null).contains("Use this only with openLayers"));
	}
}
