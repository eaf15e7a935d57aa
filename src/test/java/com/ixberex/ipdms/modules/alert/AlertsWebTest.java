/*
 * Drives the alert pages through a signed-in Browser against the running web application, putting
 * rows in and checking them through ModulosWeb.sql(). Setup signs in user 26021 once and creates
 * process 26022 numbered 7/2026; the alert helper inserts alerts for that user on that process
 * with a trigger due yesterday. Tests cover the user's active-alert list with postponing and
 * dismissing, the refusal of a postponement to an earlier day, and creating an alert from a
 * process, with the refusal of one without subject. Expected texts use day() so they match the
 * dates the pages print.
 */
package com.ixberex.ipdms.modules.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.modules.ModulosWeb;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.web.Browser;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;

/** My alerts and the alerts of a process, through the pages. */
public class AlertsWebTest {

	/**
	 * Shared by every test and signed in once, as user 26021, in signIn.
	 */
	private static Browser browser;

	@BeforeClass
	public static void signIn() throws Exception {
		browser = ModulosWeb.signIn(26021, "alerts26", false);
		// The inserted alerts refer to this process as SERVICOONLINE 26022 version 1, and the
		// pages are expected to show its number 7/2026.
		ModulosWeb.process(26022, "7/2026", 26021);
	}

	/** An alert of the process for the user, due yesterday. */
	private static long alert(long id, String subject) throws Exception {
		// The given id names the alert; user and creator are both 26021 version 1, and it starts
		// not dismissed.
		ModulosWeb.sql().update("INSERT INTO ALERT (ID, SUBJECT, DETAIL, DISMISSED, CREATIONDATE, ALERTUSER_NUM, ALERTUSER_VER,"
				+ " CREATOR_NUM, CREATOR_VER, SERVICOONLINE_NUM, SERVICOONLINE_VER)"
				+ " VALUES (?, ?, 'Detalhe', FALSE, CURRENT_TIMESTAMP, 26021, 1, 26021, 1, 26022, 1)", id, subject);
		// The trigger reuses the alert id as its own id, so each call needs an id unused in both
		// tables; its date is one day before now, which is why the alert appears in the active
		// list.
		ModulosWeb.sql().update("INSERT INTO DATEALERTTRIGGER (ID, ALERTDATE, CREATIONDATE, ALERT_ID)"
				+ " VALUES (?, DATEADD('DAY', -1, CURRENT_TIMESTAMP), CURRENT_TIMESTAMP, ?)", id, id);
		return id;
	}

	/**
	 * Today shifted by fromToday days, in DateUtils' text form: day(-1) is yesterday as the pages
	 * print it, day(3) is three days ahead.
	 */
	private static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		return DateUtils.getInstance().toString(day);
	}

	@Test
	public void postponesAnAlertAndDismissesAnother() throws Exception {
		long vistoria = alert(26021, "Vistoria26");
		long parecer = alert(26022, "Parecer26");
		Browser.Page alerts = browser.get("/activeAlertsByUser.do2");
		// A listed row reads subject, process number, due date and detail, followed by the Adiar
		// action.
		assertTrue(alerts.text(), alerts.text().contains("Vistoria26 7/2026 " + day(-1) + " Detalhe Adiar"));

		Browser.Page prepare = browser.get("/activeAlertsByUser.do2?method=preparePostpone&alertId=" + vistoria);
		assertTrue(prepare.text(), prepare.text().contains("Assunto: Vistoria26 Processo: 7/2026 Data do alerta: " + day(-1)));
		// the form shows the alert to its own user alone
		Browser.Page other = ModulosWeb.signIn(26024, "outro26", false).get("/activeAlertsByUser.do2?method=preparePostpone&alertId=" + vistoria);
		assertFalse(other.text(), other.text().contains("Vistoria26"));
		// The post carries the alert's current date, yesterday, and the new one three days ahead;
		// the refusal test below sends a new date earlier than the current one.
		Browser.Page postponed = browser.post("/activeAlertsByUser.do2", "method", "postpone", "alert_id", String.valueOf(vistoria),
				"alert_alertdate", day(-1), "alert_newalertdate", day(3));
		assertTrue(postponed.text(), postponed.text().contains("O alerta foi adiado."));
		// Once postponed the alert drops out of the active list, and exactly one of its triggers
		// now lies in the future.
		assertFalse(browser.get("/activeAlertsByUser.do2").text().contains("Vistoria26"));
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM DATEALERTTRIGGER WHERE ALERT_ID = ? AND ALERTDATE > CURRENT_TIMESTAMP",
				vistoria));

		// Dismissing sends one removeRow_<id> flag per checked row, here only the second alert's.
		Browser.Page dismissed = browser.post("/activeAlertsByUser.do2", "method", "dismiss", "removeRow_" + parecer, "checked");
		assertFalse(dismissed.text(), dismissed.text().contains("Parecer26"));
		// The dismissed alert stays in the table with DISMISSED set instead of being deleted.
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM ALERT WHERE ID = ? AND DISMISSED", parecer));
	}

	@Test
	public void refusesToPostponeAnAlertToADayNotAfterItsOwn() throws Exception {
		long id = alert(26023, "Fiscalizacao26");
		// A new date two days back against a current date of yesterday is earlier, hence refused.
		Browser.Page refused = browser.post("/activeAlertsByUser.do2", "method", "postpone", "alert_id", String.valueOf(id),
				"alert_alertdate", day(-1), "alert_newalertdate", day(-2));
		assertTrue(refused.text(), refused.text().contains("A nova data do alerta não é posterior à actual"));
	}

	@Test
	public void createsAnAlertOfAProcess() throws Exception {
		Browser.Page form = browser.get("/alertsByServicoOnlineAndUser.do2?method=edit&numero=26022");
		// The edit form of process 26022 names it by its number 7/2026 and shows today as creation
		// date.
		assertTrue(form.text(), form.text().contains("Alerta do processo 7/2026 Criado em " + day(0)));
		// alert_id 0 is posted with the process number and the alert's fields; the count below
		// finds it stored for process 26022 and user 26021.
		Browser.Page saved = browser.post("/alertsByServicoOnlineAndUser.do2", "method", "save", "alert_id", "0", "numero", "26022",
				"alert_subject", "Audiencia26", "alert_alertdate", day(2), "alert_detail", "Marcar a audiencia");
		assertTrue(saved.text(), saved.text().contains("O alerta foi guardado."));
		Browser.Page alerts = browser.get("/alertsByServicoOnlineAndUser.do2?numero=26022");
		assertTrue(alerts.text(), alerts.text().contains("Alertas do processo 7/2026"));
		assertTrue(alerts.text(), alerts.text().contains("Audiencia26 " + day(2) + " Marcar a audiencia"));
		assertEquals(1, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM ALERT WHERE SUBJECT = 'Audiencia26' AND SERVICOONLINE_NUM = 26022"
				+ " AND ALERTUSER_NUM = 26021"));
	}

	@Test
	public void refusesAnAlertOfAProcessWithoutSubject() throws Exception {
		// Same save with an empty subject; the detail text is unique, so the count can show
		// nothing was stored.
		Browser.Page refused = browser.post("/alertsByServicoOnlineAndUser.do2", "method", "save", "alert_id", "0", "numero", "26022",
				"alert_subject", "", "alert_alertdate", day(2), "alert_detail", "Sem assunto26");
		assertTrue(refused.text(), refused.text().contains("O assunto é obrigatório"));
		assertEquals(0, ModulosWeb.sql().queryForInt("SELECT COUNT(*) FROM ALERT WHERE DETAIL = 'Sem assunto26'"));
	}
}
