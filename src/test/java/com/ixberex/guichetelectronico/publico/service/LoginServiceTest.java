/*
 * Checks a portal user's password reset from mail to stored password. Before each test an SMTP
 * server starts on port 2525, collaborator "rita" is written back with the old password, and the
 * request is signed in as the general user. The test asks the service for a reset, reads the
 * password and token from the single mail, then confirms the token in another transaction. Each
 * service call runs in its own transaction through inTransaction, so each step commits before the
 * next one reads.
 */
package com.ixberex.guichetelectronico.publico.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixberex.guichetelectronico.domain.entity.ResetPwdConfirmation;
import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.userinfo.CSessionInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * A portal user's new password through the start's loginService, one request a transaction: the
 * password and its token go by mail (an SMTP server on this machine, at the settings' port), and
 * the token's confirmation makes it the user's password.
 */
public class LoginServiceTest {

	/**
	 * JUnit makes these fields again for each test; StartedWebApp.bean first binds the shared
	 * context as the root web context, so the service is fetched after that binding.
	 */
	private final ILoginService service = (ILoginService) StartedWebApp.bean("loginService");
	private final TransactionTemplate transaction = new TransactionTemplate(
			(PlatformTransactionManager) StartedWebApp.bean("transactionManager"));
	/**
	 * The request shares the servlet context that holds the root web context.
	 */
	private final MockHttpServletRequest request = new MockHttpServletRequest(StartedWebApp.servletContext());
	private GreenMail smtp;

	@Before
	public void portalRequest() {
		// The server keeps every message sent to it, so it must run before the service sends mail.
		smtp = new GreenMail(new ServerSetup(2525, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		// MERGE with KEY replaces the rows of content 91 version 1 instead of adding copies, so
		// each test starts with the password 'velha' whatever an earlier run left.
		new JdbcTemplate((DataSource) StartedWebApp.bean("dataSource")).execute(
				"MERGE INTO CONTEUDO (NUMEROCONTEUDO, VERSAOCONTEUDO, ACTIVADO, CODEMPRESA, TITULO, PERFILCONTEUDO) KEY (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (91, 1, 'S', 1, 'Rita', '');"
				+ "MERGE INTO COLABORADOR (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGIN, EMAIL, PASSWORD) KEY (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (91, 1, 'rita', 'rita@localhost', 'velha');"
				+ "MERGE INTO COLABORADORINFO (NUMEROCONTEUDO, VERSAOCONTEUDO, LOGINFAILCOUNT, LOCKED, ORDERASC, ORDERBYNOTIFDATE) KEY (NUMEROCONTEUDO, VERSAOCONTEUDO) VALUES (91, 1, 0, 'N', 'N', 'N')");
		// Bound to the thread so code reading RequestContextHolder sees this request; stop unbinds
		// it.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				// The request is signed in as the general user "internet" of company 1, in a
				// transaction of its own.
				return new CSessionInfo().checkSetGeneralUser("internet", 1, null, "bypass", request);
			}
		});
	}

	@After
	public void stop() {
		RequestContextHolder.resetRequestAttributes();
		smtp.stop();
	}

	/**
	 * TransactionTemplate commits when the callback returns and rolls back if it throws a runtime
	 * exception.
	 */
	private Object inTransaction(TransactionCallback callback) {
		return transaction.execute(callback);
	}

	/**
	 * Read again on each call, so after the reset it gives the stored password, not one held in
	 * memory.
	 */
	private ColaboradorInfo rita() {
		return RepositoryFactory.getColaboradorRepository().getByLogin("rita");
	}

	@Test
	public void aNewPasswordIsMailedAndTakesEffectWhenItsTokenIsConfirmed() throws Exception {
		inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				service.saveResetPwdConfirmation(rita(), request);
				return null;
			}
		});

		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("rita@localhost", mails[0].getAllRecipients()[0].toString());
		// DOTALL lets ".*" cross line breaks between the password and the link; a body with
		// "Password: <b>abc123def456</b>" and later "?token=x9" gives group 1 "abc123def456" and
		// group 2 "x9".
		Matcher sent = Pattern.compile("Password: <b>(\\w{12})</b>.*\\?token=(\\w+)", Pattern.DOTALL)
				.matcher(GreenMailUtil.getBody(mails[0]));
		// The body is the failure message, so a mismatch shows what was sent.
		assertTrue(GreenMailUtil.getBody(mails[0]), sent.find());
		final String password = sent.group(1);
		final String token = sent.group(2);

		// The lookup, the reset and the read share one transaction, so the password read is the
		// one the reset wrote.
		String stored = (String) inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				ResetPwdConfirmation confirmation = service.getResetPwdConfirmation(token);
				service.resetPassword(confirmation);
				return rita().getPassword();
			}
		});
		assertEquals(password, stored);
		// A later transaction finds no confirmation for the token once it has been used.
		assertNull(inTransaction(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				return service.getResetPwdConfirmation(token);
			}
		}));
	}
}
