package com.ixberex.ipdms.comum.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The map's proxy: the URL in its query string is fetched and its answer handed back. The map
 * server is a small HTTP server on this machine that answers with the query it was asked.
 */
public class OpenLayersProxyServletTest {

	private static HttpServer mapServer;
	private static String mapUrl;

	@BeforeClass
	public static void startMapServer() throws IOException {
		// Port 0 lets the system choose a free port, which is read back for mapUrl.
		mapServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		mapServer.createContext("/wms", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Echoing the query lets the tests see exactly what reached the map server.
				byte[] body = ("pedido " + exchange.getRequestURI().getQuery()).getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mapServer.start();
		mapUrl = "http://localhost:" + mapServer.getAddress().getPort() + "/wms";
	}

	@AfterClass
	public static void stopMapServer() {
		// Stops at once without waiting for open exchanges.
		mapServer.stop(0);
	}

	private static String proxy(String queryString) throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/proxy");
		request.setQueryString(queryString);
		MockHttpServletResponse response = new MockHttpServletResponse();
		new OpenLayersProxyServlet().service(request, response);
		return response.getContentAsString();
	}

	@Test
	public void theEncodedUrlOfTheQueryIsFetchedAndItsAnswerHandedBack() throws Exception {
		// The whole target URL is encoded into the url parameter; the map server must get its
		// query unchanged.
		assertEquals("pedido LAYERS=ruas&BBOX=1,2",
				proxy("url=" + URLEncoder.encode(mapUrl + "?LAYERS=ruas&BBOX=1,2", "UTF-8")));
	}

	@Test
	public void aUrlWithoutQuestionMarkTakesItsFirstAmpersandForOne() throws Exception {
		// An unencoded URL with no "?" has its first "&" taken as the start of its query.
		assertEquals("pedido LAYERS=ruas&BBOX=1", proxy(mapUrl + "&LAYERS=ruas&BBOX=1"));
	}

	@Test
	public void withoutQueryTheProxyAnswersHowToUseIt() throws Exception {
		// With a null query string, the proxy answers with usage text instead of fetching.
		assertTrue(proxy(null).contains("Use this only with openLayers"));
	}
}
