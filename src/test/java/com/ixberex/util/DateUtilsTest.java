/*
 * Tests DateUtils: the Portuguese month name, its use in a newsletter's formatted date, and
 * conversion between Calendar and Timestamp both ways, including a null Timestamp.
 */
package com.ixberex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixberex.kcms.data.newsletter.Newsletter;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void monthsAreWrittenInPortuguese() {
		Calendar march = new GregorianCalendar(2024, Calendar.MARCH, 5);
		assertEquals("março", DateUtils.getDescricaoMes(march));
		Newsletter newsletter = new Newsletter();
		newsletter.setData(DateUtils.toTimestamp(march));
		// The day is padded to two digits, so the 5th appears as 05.
		assertEquals("05 março 2024", newsletter.getDataFmt());
	}

	@Test
	public void timestampAndCalendarConvertBothWays() {
		Calendar c = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 15);
		Timestamp t = DateUtils.toTimestamp(c);
		assertEquals(c.getTimeInMillis(), t.getTime());
		assertEquals(c.getTime(), DateUtils.toCalendar(t).getTime());
		// A null Timestamp gives back null rather than throwing.
		assertNull(DateUtils.toCalendar(null));
	}
}
