/*
 * Tests drive execute on a launch function against a local HttpServer that the HttpClient uses as
 * its proxy, so posts addressed to localhost:8080 are answered by that server's two contexts,
 * matched by path. Each test first sets loginStatus and loginLocation, which the login handler
 * sends back on every request. Every body posted to the launch context is added to launches, and
 * the tests count and inspect those bodies afterwards.
 */
package com.ixberex.ipdms.tramitacao.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import oracle.apps.fnd.wf.WFContext;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * A launch function posts its request to the server of /conf/wf-functions.conf, logs in there and
 * posts it again once the login sends it back; here the server is a local one that the client
 * reaches as its proxy.
 */
public class LancarProcessoBaseFunctionTest {

	/**
	 * doRun is overridden with a constant so the function can be built here; the tests only call
	 * buildMethod and execute.
	 */
	private final LancarProcessoBaseFunction function = new LancarProcessoBaseFunction() {
		@Override
		public boolean doRun(WFContext context) {
			return false;
		}
	};
	private HttpServer server;
	private HttpClient client;
	/**
	 * Bodies of every POST that reaches the launch context, in arrival order.
	 */
	private final List<String> launches = new ArrayList<String>();
	/**
	 * Read by the login handler on each request, so a test must set both fields before calling
	 * execute.
	 */
	private int loginStatus;
	private String loginLocation;

	@Before
	public void start() throws IOException {
		// Port 0 lets the system pick a free port, and backlog 0 takes the system default.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/ipdms/j_spring_security_check", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				exchange.getResponseHeaders().add("Location", loginLocation);
				// A length of -1 sends the headers with no body.
				exchange.sendResponseHeaders(loginStatus, -1);
				exchange.close();
			}
		});
		server.createContext("/ipdms/lancarLicenciamento.do2", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// The body is recorded so a test can check that the repeated post carries the same
				// parameters.
				launches.add(IOUtils.toString(exchange.getRequestBody()));
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		client = new HttpClient();
		// The proxy port is only known after start, which is why the client is built here.
		client.getHostConfiguration().setProxy("localhost", server.getAddress().getPort());
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private PostMethod launch() {
		// The post is built for the action whose context the server records.
		PostMethod method = function.buildMethod("lancarLicenciamento");
		method.addParameter("itemKey", "ITEM-1");
		return method;
	}

	@Test
	public void theRequestIsPostedAgainWhenTheLoginSendsItBack() throws IOException {
		loginStatus = 302;
		loginLocation = "http://localhost:8080/ipdms/lancarLicenciamento.do2";
		// The first post is recorded, the login answers 302 with the launch URL as Location, and
		// the function posts again, so two bodies are recorded.
		assertEquals(200, function.execute(client, launch()));
		assertEquals(2, launches.size());
		// The second body equals the first parameter set, so the repost keeps the original
		// parameters.
		assertEquals("itemKey=ITEM-1", launches.get(1));
	}

	@Test
	public void aRefusedLoginOrALoginThatGoesElsewhereFails() throws IOException {
		loginStatus = 200;
		loginLocation = "http://localhost:8080/ipdms/lancarLicenciamento.do2";
		refused();
		loginStatus = 302;
		loginLocation = "http://localhost:8080/ipdms/homepage.do2";
		refused();
		// Each refused attempt still posted once to the launch context before its login failed,
		// which makes two posts and no reposts.
		assertEquals(2, launches.size());
	}

	private void refused() throws IOException {
		try {
			function.execute(client, launch());
			fail("the launch went through");
		} catch (IllegalArgumentException e) {
			// The message names the login URL, whether the login answered 200 or redirected to
			// another page.
			assertEquals("Erro a executar o metódo http://localhost:8080/ipdms/j_spring_security_check", e.getMessage());
		}
	}
}
