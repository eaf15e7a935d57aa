/*
 * Converts between Calendar and String with one DateFormat fixed at construction; getDefault
 * builds a new day-month-year formatter on each call.
 */
package com.ixberex.ipdms.licencemanager.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * Classe utilitária de conversao entre Calendar e String
 *
 */
public class DateUtils {

	private final DateFormat dateFormat;

	public static final DateUtils getDefault() {
		return new DateUtils(new SimpleDateFormat("dd-MM-yyyy"));
	}

	public DateUtils(DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	public String toString(Calendar c) {
		return this.dateFormat.format(c.getTime());
	}

	public Calendar toCalendar(String s) {

		try {
			Date parse = this.dateFormat.parse(s);
			Calendar c = Calendar.getInstance();
			c.setTime(parse);
			return c;
		} catch (ParseException e) {
			// Unparseable text surfaces as an unchecked IllegalArgumentException that wraps the
			// ParseException, so callers need no checked handling.
			throw new IllegalArgumentException(e);
		}
	}

}
