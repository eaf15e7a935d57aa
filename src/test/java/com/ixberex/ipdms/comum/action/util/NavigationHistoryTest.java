/*
 * Drives NavigationHistory through one session's visits and checks the urlAnterior attribute that
 * each request gets. Every request shares one MockHttpSession, so the history built by earlier
 * steps is what later steps read, and the steps must stay in this order.
 */
package com.ixberex.ipdms.comum.action.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * The "back" link of a page: the page visited before it in the session, starting from the
 * homepage.
 */
public class NavigationHistoryTest {

	/**
	 * Shared by every request of the test, so one step's visit becomes the next step's way back.
	 */
	private final MockHttpSession session = new MockHttpSession();

	private MockHttpServletRequest request(String page) {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/ipdms/" + page);
		request.setContextPath("/ipdms");
		request.setSession(session);
		return request;
	}

	@Test
	public void eachPageGoesBackToThePageVisitedBeforeIt() {
		MockHttpServletRequest lista = request("listar.do2");
		// Reset starts again from the homepage, and the query given is kept with the page, so the
		// next page goes back to listar.do2?pagina=2.
		NavigationHistory.resetAndSetUrlAnterior(lista, "pagina=2");
		assertEquals("homepage.do2", lista.getAttribute("urlAnterior"));

		MockHttpServletRequest detalhe = request("ver.do2");
		NavigationHistory.setUrlAnterior(detalhe, "nome=a%20b");
		assertEquals("listar.do2?pagina=2", detalhe.getAttribute("urlAnterior"));

		MockHttpServletRequest outra = request("editar.do2");
		NavigationHistory.setUrlAnterior(outra, null);
		// The stored query is encoded again on the way back: the % of %20 becomes %25, giving
		// %2520.
		assertEquals("ver.do2?nome=a%2520b", outra.getAttribute("urlAnterior"));

		// Revisiting listar.do2 with another query does not replace its entry, so ver.do2 still
		// goes back to pagina=2.
		NavigationHistory.setUrlAnterior(request("listar.do2"), "pagina=3");
		MockHttpServletRequest voltar = request("ver.do2");
		NavigationHistory.setUrlAnterior(voltar, null);
		assertEquals("a page seen before keeps its first place", "listar.do2?pagina=2", voltar.getAttribute("urlAnterior"));

		MockHttpServletRequest inicio = request("listar.do2");
		NavigationHistory.resetAndSetUrlAnterior(inicio);
		assertEquals("homepage.do2", inicio.getAttribute("urlAnterior"));
	}
}
