/*
 * Builds alert beans from mock form requests and runs their two validations, validate and
 * validatePostpone, into fresh ActionMessages, checking which field keys collect errors.
 */
package com.ixberex.ipdms.modules.alert.action.formbean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.apache.struts.action.ActionMessages;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import com.ixberex.ipdms.utils.DateUtils;

/**
 * The checks of an alert sent by the alert form: a subject, a date from today on, and a postponed
 * date after the current one.
 */
public class AlertBeanTest {

	/**
	 * Today moved by the given number of days, as DateUtils formats it; the current clock time is
	 * kept.
	 */
	private static String day(int fromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, fromToday);
		return DateUtils.getInstance().toString(day);
	}

	/**
	 * The alert form's fields as request parameters, with id 0, read back through
	 * getBeanFromRequest.
	 */
	private static AlertBean sent(String subject, String alertDate, String newAlertDate) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("alert_id", "0");
		request.addParameter("alert_subject", subject);
		request.addParameter("alert_alertdate", alertDate);
		request.addParameter("alert_newalertdate", newAlertDate);
		return AlertBean.getBeanFromRequest(request);
	}

	@Test
	public void anAlertNeedsASubjectAndADateFromTodayOnAndIsPostponedOnlyToALaterDate() {
		ActionMessages errors = new ActionMessages();
		// An empty subject and yesterday give exactly two errors, one under each field's key.
		sent("", day(-1), null).validate(errors);
		assertEquals(2, errors.size());
		assertTrue(errors.get("alert_subject").hasNext());
		assertTrue(errors.get("alert_alertdate").hasNext());

		errors = new ActionMessages();
		AlertBean today = sent("Reply", day(0), day(0));
		today.validate(errors);
		assertTrue(errors.isEmpty());
		// Postponing to the same day as the alert date counts as an error, while a day later
		// passes.
		today.validatePostpone(errors);
		assertTrue(errors.get("alert_newalertdate").hasNext());

		errors = new ActionMessages();
		sent("Reply", day(0), day(1)).validatePostpone(errors);
		assertTrue(errors.isEmpty());
	}
}
