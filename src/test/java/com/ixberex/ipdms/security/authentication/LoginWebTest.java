package com.ixberex.ipdms.security.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.web.Browser;
import com.ixberex.ipdms.web.WebApp;

import javax.mail.internet.MimeMessage;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The form login through the filters of web.xml in front of /j_spring_security_check: the failed
 * logins counted, the lock at the fifth in a row (its unlock code mailed on request) and the reset
 * by the right password.
 */
public class LoginWebTest {

	@BeforeClass
	public static void users() throws Exception {
		// Each test works on its own login, so failure counts and locks from one test never reach
		// the other.
		WebApp.user(32001, "lara32", "segredo");
		WebApp.user(32002, "hugo32", "segredo");
	}

	private static ColaboradorInfo user(String login) throws Exception {
		return (ColaboradorInfo) WebApp.hibernate().find("from ColaboradorInfo where login = ?", login).get(0);
	}

	/** The page a login redirects to, without the session id that a new session adds to it. */
	private static String redirect(Browser.Page page) {
		assertEquals(page.toString(), 302, page.status);
		return page.location.replaceFirst("^https?://[^/]*", "").replaceFirst(";jsessionid=.*", "");
	}

	/** Each failed login goes back to the login page. */
	private static void fail(Browser browser, String login) throws Exception {
		assertEquals("/ipdms/informacoes.do2", redirect(browser.login(login, "errada")));
	}

	@Test
	public void theFifthWrongPasswordInARowLocksTheAccount() throws Exception {
		Browser browser = new Browser();
		for (int i = 1; i <= 4; i++) {
			fail(browser, "lara32");
			assertEquals(i, user("lara32").getLoginFailCount());
		}
		assertFalse(user("lara32").isLocked());

		fail(browser, "lara32");

		assertTrue(user("lara32").isLocked());
		assertEquals(100, user("lara32").getUnlockCode().length());
		// Once locked, even the right password goes back to the login page.
		assertEquals("/ipdms/informacoes.do2", redirect(browser.login("lara32", "segredo")));
		// Mails already received, so the unlock mail is the one at this index.
		int mails = WebApp.mail().getReceivedMessages().length;
		browser.post("/getUnlockCode.do2", "username", "lara32", "email", "lara32@ipdms.local");
		MimeMessage mail = WebApp.mail().getReceivedMessages()[mails];
		assertEquals("lara32@ipdms.local", mail.getAllRecipients()[0].toString());
		assertTrue(String.valueOf(mail.getContent()).contains(user("lara32").getUnlockCode()));
	}

	@Test
	public void theRightPasswordResetsTheCount() throws Exception {
		Browser browser = new Browser();
		for (int i = 0; i < 4; i++) {
			fail(browser, "hugo32");
		}

		assertEquals("/ipdms/homepage.do2", redirect(browser.login("hugo32", "segredo")));

		assertEquals(0, user("hugo32").getLoginFailCount());
		// A fresh browser, so the count read back is the stored one and not something kept in the
		// old session.
		fail(new Browser(), "hugo32");
		assertEquals(1, user("hugo32").getLoginFailCount());
		assertFalse(user("hugo32").isLocked());
	}
}
