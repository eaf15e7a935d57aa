package com.ixberex.util;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between the Timestamp of the content tables, Calendar and Date, and dates written
 * out in Portuguese.
 */
public class DateUtils {

	/**
	 * Fixed, so month names and formats never depend on the JVM's default locale.
	 */
	private static final Locale PORTUGUESE = new Locale("pt", "PT");

	/**
	 * Now, as the dates of the content tables are kept.
	 */
	public static Timestamp todaytime() {
		return new Timestamp(System.currentTimeMillis());
	}

	public static Timestamp toTimestamp(Calendar c) {
		return new Timestamp(c.getTimeInMillis());
	}

	/**
	 * Null gives null.
	 */
	public static Calendar toCalendar(Timestamp timestamp) {
		if (timestamp == null) {
			return null;
		}
		// The calendar takes the default time zone; only the instant comes from the timestamp.
		Calendar c = Calendar.getInstance();
		c.setTime(timestamp);
		return c;
	}

	public static Date convertCalendarToDate(Calendar c) {
		return c.getTime();
	}

	/**
	 * The date in the given SimpleDateFormat pattern, with Portuguese names: "dd MMMM yyyy" gives
	 * "05 março 2024".
	 */
	public static String getDataFormatada(Date date, String pattern) {
		// A new SimpleDateFormat on each call, as one instance is not safe to share between
		// threads.
		return new SimpleDateFormat(pattern, PORTUGUESE).format(date);
	}

	/**
	 * The Portuguese name of the month of the date, for example "março".
	 */
	public static String getDescricaoMes(Calendar c) {
		// Calendar.MONTH counts from 0 for January, the same index that getMonths() uses, so March
		// (2) gives "março".
		return new DateFormatSymbols(PORTUGUESE).getMonths()[c.get(Calendar.MONTH)];
	}

	private DateUtils() {
	}
}
