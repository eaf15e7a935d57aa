/*
 * Tests the shared DateUtils instance: it converts between dd-MM-yyyy form strings and Calendar or
 * Date, keeps empty input as null, reports bad input as NumberFormatException, counts whole days
 * between dates, checks ranges with both bounds included and gives today's midnight.
 */
package com.ixberex.ipdms.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateUtilsTest {

	private final DateUtils dateUtils = DateUtils.getInstance();

	@Test
	public void formsUseDayMonthYear() {
		// Calendar months start at zero, hence the constant; the time is midnight, so the parsed
		// value compares equal.
		Calendar c = new GregorianCalendar(2024, Calendar.MARCH, 5);
		assertEquals("05-03-2024", dateUtils.toString(c));
		assertEquals(c.getTime(), dateUtils.toCalendar("05-03-2024").getTime());
		assertEquals("05-03-2024", dateUtils.toString(c.getTime()));
	}

	@Test
	public void emptyDatesStayEmpty() {
		assertNull(dateUtils.toCalendar(""));
		// The cast picks the String overload.
		assertNull(dateUtils.toCalendar((String) null));
		assertNull(dateUtils.toDate(""));
		assertNull(dateUtils.toString((Calendar) null));
	}

	@Test
	public void badDateThrowsTheNumberFormatExceptionTheSearchFormsCatch() {
		try {
			// The failure is a NumberFormatException, not a ParseException, and its message
			// includes the input.
			dateUtils.toDate("ontem");
			fail();
		} catch (NumberFormatException e) {
			assertTrue(e.getMessage().contains("ontem"));
		}
	}

	@Test
	public void diffDateCountsWholeDays() {
		Date begin = new GregorianCalendar(2024, Calendar.MARCH, 5, 10, 0).getTime();
		// From 10:00 on the 5th to 09:00 on the 6th is 23 hours, which gives 0; from 10:00 to
		// 10:00 on the 7th is 48 hours, which gives 2.
		assertEquals(0, dateUtils.diffDate(begin, new GregorianCalendar(2024, Calendar.MARCH, 6, 9, 0).getTime()));
		assertEquals(2, dateUtils.diffDate(begin, new GregorianCalendar(2024, Calendar.MARCH, 7, 10, 0).getTime()));
	}

	@Test
	public void rangeIncludesItsBounds() {
		Date begin = new GregorianCalendar(2024, Calendar.MARCH, 10).getTime();
		Date end = new GregorianCalendar(2024, Calendar.MARCH, 20).getTime();
		// Both bounds count as inside, while the day before the start is outside.
		assertTrue(dateUtils.isDateInRange(begin, begin, end));
		assertTrue(dateUtils.isDateInRange(end, begin, end));
		assertFalse(dateUtils.isDateInRange(new GregorianCalendar(2024, Calendar.MARCH, 9).getTime(), begin, end));
	}

	@Test
	public void calendarWith0HourIsTheStartOfToday() {
		Calendar midnight = dateUtils.getCalendarWith0Hour();
		Calendar now = Calendar.getInstance();
		assertEquals(now.get(Calendar.DAY_OF_YEAR), midnight.get(Calendar.DAY_OF_YEAR));
		// These fields are never negative, so their sum is zero only when all four are zero.
		assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE)
				+ midnight.get(Calendar.SECOND) + midnight.get(Calendar.MILLISECOND));
	}
}
