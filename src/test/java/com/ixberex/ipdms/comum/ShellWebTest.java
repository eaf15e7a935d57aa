package com.ixberex.ipdms.comum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import org.junit.BeforeClass;
import org.junit.Test;

/** The back-office shell, through the web application's pages. */
public class ShellWebTest {

	@BeforeClass
	public static void users() throws Exception {
		WebApp.user(7001, "sofia", "segredo");
	}

	@Test
	public void signsInFromThePresentationPageToTheHomePage() throws Exception {
		Browser browser = new Browser();
		Browser.Page login = browser.get("/informacoes.do2");
		assertEquals(login.toString(), 200, login.status);
		assertTrue(login.body(), login.body().contains("j_spring_security_check"));
		Browser.Page signedIn = browser.login("sofia", "segredo");
		assertTrue(signedIn.toString(), signedIn.location.endsWith("/ipdms/homepage.do2"));
		Browser.Page home = browser.get("/homepage.do2");
		assertEquals(home.toString(), 200, home.status);
		assertTrue(home.text(), home.text().contains("Página inicial"));
	}
}
