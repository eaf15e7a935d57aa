/*
 * Runs the daemons from the Spring XML context once each, by calling their run() methods directly
 * rather than waiting for a schedule. start() sets up a GreenMail SMTP server on a free port and
 * passes that port to ProgramContext as the mail.port setting. Each test saves data in its own
 * TransactionUtil transaction, runs a daemon, then reads the results back in a new transaction.
 * stop() closes the context before it stops the mail server.
 */
package com.ixberex.ipdms.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.ixberex.guichetelectronico.domain.entity.RegistrationConfirmation;
import com.ixberex.guichetelectronico.domain.entity.ResetPwdConfirmation;
import com.ixberex.ipdms.domain.entity.SendMailRegistry;
import com.ixberex.ipdms.integration.ProgramContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.kcms.persistence.repository.hibernate.util.TransactionUtil;

/**
 * The daemons as the Spring XML makes and initialises them, each run once as its schedule would:
 * the queued mails go out through the SMTP server of the settings (GreenMail on this machine),
 * the expired tokens are purged.
 */
public class DaemonsTest {

	private static GreenMail smtp;
	private static XmlWebApplicationContext context;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port; the socket is closed at once so that GreenMail
		// can bind the same port.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		smtp = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP));
		smtp.start();
		Map<String, String> settings = new HashMap<String, String>();
		// Overriding mail.port sends the daemon's mail to the local GreenMail server.
		settings.put("mail.port", String.valueOf(port));
		context = ProgramContext.start("daemons", settings);
	}

	@AfterClass
	public static void stop() {
		context.close();
		smtp.stop();
	}

	/**
	 * Builds a queued mail with an HTML body, registered now.
	 */
	private static SendMailRegistry mail(String address, String subject) {
		SendMailRegistry mail = new SendMailRegistry();
		mail.setMailTo("Ana");
		mail.setMailAddress(address);
		mail.setSubject(subject);
		mail.setBody("<p>Tem uma tarefa nova</p>");
		mail.setRegistryDate(Calendar.getInstance());
		return mail;
	}

	/**
	 * A negative amount moves the time back; for example, 61 gives a time one hour and one minute
	 * ago.
	 */
	private static Calendar minutesAgo(int minutes) {
		Calendar when = Calendar.getInstance();
		when.add(Calendar.MINUTE, -minutes);
		return when;
	}

	@Test
	public void theQueuedMailsAreSentAsHtmlEachInItsOwnTransactionAndOneThatFailsStaysQueued() throws Exception {
		TransactionUtil.begin();
		// This address cannot be parsed, so its send fails while the second mail still goes out.
		RepositoryFactory.getSendMailRegistryRepository().save(mail("<broken", "Primeira"));
		RepositoryFactory.getSendMailRegistryRepository().save(mail("ana@ipdms.local", "Tarefa atribuida"));
		// The mails are committed before the daemon runs, so that the daemon's own transactions
		// can see them.
		TransactionUtil.commit();

		((Runnable) context.getBean("sendMailRegistryDaemon")).run();

		MimeMessage[] received = smtp.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("Tarefa atribuida", received[0].getSubject());
		assertEquals("ana@ipdms.local", received[0].getRecipients(Message.RecipientType.TO)[0].toString());
		// The body is sent as HTML, not as plain text.
		assertTrue(received[0].getContentType().startsWith("text/html"));
		TransactionUtil.begin();
		List<SendMailRegistry> pending = RepositoryFactory.getSendMailRegistryRepository().getAllPending();
		TransactionUtil.commit();
		// Only the failed mail is still pending, so the sent mail was marked done in its own
		// transaction despite the failure next to it.
		assertEquals(1, pending.size());
		assertEquals("<broken", pending.get(0).getMailAddress());
	}

	@Test
	public void tokensOlderThanTheMinutesOfTheSettingsArePurgedAndNewerOnesKept() {
		TransactionUtil.begin();
		for (String token : new String[] {"old", "new"}) {
			ResetPwdConfirmation reset = new ResetPwdConfirmation();
			reset.setToken("reset-" + token);
			// 61 and 59 minutes fall either side of the 60-minute limit checked below.
			reset.setDataCriacao(minutesAgo("old".equals(token) ? 61 : 59));
			RepositoryFactory.getResetPwdConfirmationRepository().save(reset);
			RegistrationConfirmation registration = new RegistrationConfirmation();
			registration.setToken("registration-" + token);
			registration.setDataCriacao(minutesAgo("old".equals(token) ? 61 : 59));
			RepositoryFactory.getRegistrationConfirmationRepository().save(registration);
		}
		TransactionUtil.commit();

		((Runnable) context.getBean("tokenValidityCheckDaemon")).run();

		TransactionUtil.begin();
		// Nothing older than 60 minutes is left, so both 61-minute tokens were purged.
		assertEquals(0, RepositoryFactory.getResetPwdConfirmationRepository().getExpired(60).size());
		assertEquals(0, RepositoryFactory.getRegistrationConfirmationRepository().getExpired(60).size());
		// getExpired(0) returns the 59-minute token, which shows that the newer token of each kind
		// was kept.
		assertEquals(1, RepositoryFactory.getResetPwdConfirmationRepository().getExpired(0).size());
		assertEquals(1, RepositoryFactory.getRegistrationConfirmationRepository().getExpired(0).size());
		TransactionUtil.commit();
	}
}
