/*
 * Stands up a JDK HttpServer on a free local port and serves each Receiver behind the program's
 * HttpInvokerServiceExporter on its own path. It then gives SendObjectToRemoteIPDMSImpl the
 * HttpInvoker client proxies for those paths. Each HTTP exchange is bridged into mock servlet
 * request and response objects. The mock requests are recorded in arrival order, so the test can
 * read the exporter's REMOTING_EXCEPTION attribute for each receiver. The server is created before
 * each test and stopped after it.
 */
package com.ixberex.ipdms.integration.ipdms.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

import com.ixberex.ipdms.domain.business.ICrossSystem;
import com.ixberex.ipdms.domain.business.config.StaticLocalSystemIdentifier;
import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;
import com.ixberex.ipdms.integration.ipdms.service.ReceiveObjectFromRemoteIPDMS;
import com.ixberex.ipdms.integration.spring.remoting.HttpInvokerServiceExporter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Pushing master data to other IPDMS instances: the object goes over HTTP (HttpInvoker) to every
 * receiver, each served here by the program's exporter on this machine.
 */
public class SendObjectToRemoteIPDMSImplTest {

	/**
	 * A minimal serializable ICrossSystem with a random UUID and the current time as its change
	 * date; isChangedSet returns true and markChangedSet does nothing.
	 */
	static class Entity implements ICrossSystem, Serializable {
		private static final long serialVersionUID = 1L;
		private UUID uuid = UUID.randomUUID();
		private Calendar changed = Calendar.getInstance();

		public void setUuid(UUID uuid) {
			this.uuid = uuid;
		}

		public UUID getUuid() {
			return uuid;
		}

		public void setChanged(Calendar changed) {
			this.changed = changed;
		}

		public Calendar getChanged() {
			return changed;
		}

		public void markChangedSet() {
		}

		public boolean isChangedSet() {
			return true;
		}
	}

	/** The receiving instance: keeps what it was sent, or refuses it. */
	static class Receiver implements ReceiveObjectFromRemoteIPDMS<Entity> {
		final List<String> received = new ArrayList<String>();
		final boolean refuses;

		Receiver(boolean refuses) {
			this.refuses = refuses;
		}

		/**
		 * A refusing receiver throws GenericInteropException with the UUID, and the exception
		 * travels back over HTTP. An accepting one records source:uuid, so the test sees which
		 * system identifier the sender passed.
		 */
		public boolean receive(String source, Entity object) throws GenericInteropException {
			if (refuses) {
				throw new GenericInteropException("refused " + object.getUuid());
			}
			return received.add(source + ":" + object.getUuid());
		}

		public String getSystemId() {
			return "remote";
		}
	}

	private HttpServer server;
	private final List<MockHttpServletRequest> requests = new ArrayList<MockHttpServletRequest>();

	@Before
	public void listen() throws Exception {
		// Port 0 lets the system pick a free port; the actual port is read later from getAddress
		// when each proxy URL is built.
		server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@SuppressWarnings("unchecked")
	private ReceiveObjectFromRemoteIPDMS<Entity> served(String path, Receiver receiver) throws Exception {
		final HttpInvokerServiceExporter exporter = new HttpInvokerServiceExporter();
		exporter.setService(receiver);
		exporter.setServiceInterface(ReceiveObjectFromRemoteIPDMS.class);
		exporter.afterPropertiesSet();
		server.createContext(path, new HttpHandler() {
			public void handle(HttpExchange exchange) {
				try {
					// The exchange is copied into a mock POST request so the servlet-style
					// exporter can handle it; the request is kept after handling so its attributes
					// can be checked.
					MockHttpServletRequest request = new MockHttpServletRequest("POST", exchange.getRequestURI().getPath());
					InputStream in = exchange.getRequestBody();
					request.setContent(IOUtils.toByteArray(in));
					MockHttpServletResponse response = new MockHttpServletResponse();
					exporter.handleRequest(request, response);
					requests.add(request);
					// The full response length is known up front because the serialized result is
					// already in memory.
					exchange.sendResponseHeaders(200, response.getContentAsByteArray().length);
					OutputStream out = exchange.getResponseBody();
					out.write(response.getContentAsByteArray());
					out.close();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		});
		// The proxy serializes each call and posts it to this server path, so the sender's call
		// makes a real HTTP round trip.
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl("http://localhost:" + server.getAddress().getPort() + path);
		proxy.setServiceInterface(ReceiveObjectFromRemoteIPDMS.class);
		proxy.afterPropertiesSet();
		return (ReceiveObjectFromRemoteIPDMS<Entity>) proxy.getObject();
	}

	@Test
	public void everyReceiverIsSentTheObjectAndOneThatFailsStopsNoOtherAndIsMarkedForRollback() throws Exception {
		Receiver refusing = new Receiver(true);
		Receiver accepting = new Receiver(false);
		Entity entity = new Entity();
		// The refusing receiver is listed first, so requests.get(0) belongs to it and
		// requests.get(1) to the accepting one, as long as the sender calls them in list order.
		SendObjectToRemoteIPDMSImpl<Entity> sender = new SendObjectToRemoteIPDMSImpl<Entity>(
				new StaticLocalSystemIdentifier("camara"),
				Arrays.asList(served("/refusing", refusing), served("/accepting", accepting)));

		sender.send(entity);

		// The accepting receiver still got the object after the first one failed, tagged with the
		// local system identifier camara.
		assertEquals(Arrays.asList("camara:" + entity.getUuid()), accepting.received);
		// The exporter marks the failing request with REMOTING_EXCEPTION; the successful request
		// has no such attribute.
		assertTrue(requests.get(0).getAttribute(HttpInvokerServiceExporter.REMOTING_EXCEPTION) != null);
		assertEquals(null, requests.get(1).getAttribute(HttpInvokerServiceExporter.REMOTING_EXCEPTION));
	}

	@Test(expected = IllegalArgumentException.class)
	public void aSenderNeedsAReceiver() {
		// An empty receiver list is rejected at construction with IllegalArgumentException.
		new SendObjectToRemoteIPDMSImpl<Entity>(new StaticLocalSystemIdentifier("camara"),
				new ArrayList<ReceiveObjectFromRemoteIPDMS<Entity>>());
	}
}
