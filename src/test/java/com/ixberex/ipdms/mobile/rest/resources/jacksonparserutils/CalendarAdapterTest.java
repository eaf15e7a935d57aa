/*
 * Parses a date with its time through CalendarAdapter and formats it back, checking that hours,
 * minutes and seconds survive both ways.
 */
package com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class CalendarAdapterTest {

	@Test
	public void restDatesKeepTheTimeOfDay() throws Exception {
		CalendarAdapter adapter = new CalendarAdapter();
		Calendar c = adapter.unmarshal("2024-03-05T14:30:15");
		assertEquals(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 30, 15).getTime(), c.getTime());
		assertEquals("2024-03-05T14:30:15", adapter.marshal(c));
	}
}
