package com.ixberex.ipdms.integration.struts.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;

import org.apache.commons.beanutils.ConvertUtils;
import org.junit.Test;

/**
 * Form values turned into the form beans' types once the plug-in has started: dates are written
 * day first, and a date that is not one is empty.
 */
public class ConvertersPluginTest {

	@Test
	public void datesAreReadDayFirstAndAMalformedOneIsEmpty() {
		// init registers the converters in ConvertUtils for the whole JVM, so the conversions
		// below depend on it. Null arguments are enough here.
		new ConvertersPlugin().init(null, null);

		Calendar date = (Calendar) ConvertUtils.convert("31-12-2024", Calendar.class);
		assertEquals(2024, date.get(Calendar.YEAR));
		assertEquals(Calendar.DECEMBER, date.get(Calendar.MONTH));
		assertEquals(31, date.get(Calendar.DAY_OF_MONTH));
		// A year-first date does not match the day-first pattern and converts to null rather than
		// throwing.
		assertNull(ConvertUtils.convert("2024-12-31", Calendar.class));
	}
}
