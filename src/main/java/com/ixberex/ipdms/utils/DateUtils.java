package com.ixberex.ipdms.utils;

import java.io.File;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;

/**
 * Formats and parses dates with one DateFormat, by default the day-month-year of the forms, for
 * example "05-03-2024"; also date arithmetic and the path trimming of the report engine. The
 * formatting of the licence manager's DateUtils, with empty values and other date types allowed.
 */
public class DateUtils extends com.ixberex.ipdms.licencemanager.util.DateUtils {

	/**
	 * Day first, then month: "05-03-2024" is the fifth of March 2024.
	 */
	private static final String DEFAULT_FORMAT = "dd-MM-yyyy";

	/**
	 * 24 × 60 × 60 × 1000 = 86,400,000 ms, a fixed length used for every day.
	 */
	private static final long MILLIS_PER_DAY = 24L * 60 * 60 * 1000;

	/**
	 * A new instance for each call, because SimpleDateFormat is not thread-safe.
	 */
	public static DateUtils getInstance() {
		return new DateUtils(new SimpleDateFormat(DEFAULT_FORMAT));
	}

	public DateUtils(DateFormat dateFormat) {
		super(dateFormat);
	}

	/**
	 * Null gives null, so empty dates stay empty in the forms.
	 */
	@Override
	public String toString(Calendar c) {
		return c == null ? null : super.toString(c);
	}

	public String toString(Date date) {
		return toString(toCalendar(date));
	}

	/**
	 * Null or empty text gives null. Text that does not start with a date in the format throws
	 * NumberFormatException, which the search forms catch to ignore a badly typed date.
	 */
	@Override
	public Calendar toCalendar(String s) {
		if (StringUtils.isEmpty(s)) {
			return null;
		}
		try {
			return super.toCalendar(s);
		} catch (IllegalArgumentException e) {
			// NumberFormatException is itself an IllegalArgumentException, so one thrown by the
			// parent is wrapped again here; initCause keeps the original parse error in the trace.
			NumberFormatException invalid = new NumberFormatException("Invalid date: " + s);
			invalid.initCause(e);
			throw invalid;
		}
	}

	public Calendar toCalendar(Date date) {
		if (date == null) {
			return null;
		}
		// In the JVM's default time zone and locale.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c;
	}

	/**
	 * As toCalendar(String).
	 */
	public Date toDate(String s) {
		Calendar c = toCalendar(s);
		return c == null ? null : c.getTime();
	}

	public int getYear(Date date) {
		// A null date throws NullPointerException, because toCalendar(Date) gives null for it.
		return toCalendar(date).get(Calendar.YEAR);
	}

	public Timestamp getCurrentTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/**
	 * Today at midnight, the start of the day.
	 */
	public Calendar getCalendarWith0Hour() {
		Calendar c = Calendar.getInstance();
		// HOUR_OF_DAY rather than HOUR, so an afternoon time goes to 00:00 and not to 12:00.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Whole days from begin to end, rounded down: from 10:00 one day to 09:00 the next is 0.
	 */
	public int diffDate(Date begin, Date end) {
		// Integer division truncates toward zero, so a negative span rounds up: from 36 hours
		// later back to now gives -1, not -2.
		return (int) ((end.getTime() - begin.getTime()) / MILLIS_PER_DAY);
	}

	/**
	 * Calendar days from begin to end, across years too: from 23:00 one day to 01:00 the next is 1.
	 */
	public int calendarDays(Calendar begin, Calendar end) {
		return (int) (dayNumber(end) - dayNumber(begin));
	}

	private static long dayNumber(Calendar c) {
		// UTC has no daylight saving, so every UTC day is exactly MILLIS_PER_DAY long and the
		// division gives whole day numbers; 2024-01-01 gives 19723.
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		// clear() zeroes the time fields, which would otherwise hold the current time of day.
		utc.clear();
		// Year, month and day come from c in its own time zone, so the day number is that of the
		// local date.
		utc.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / MILLIS_PER_DAY;
	}

	/**
	 * True when the date lies between begin and end, both included.
	 */
	public boolean isDateInRange(Date date, Date begin, Date end) {
		// Equal times count as inside the range; a null argument throws.
		return !date.before(begin) && !date.after(end);
	}

	/**
	 * Null gives an empty string; other text is trimmed.
	 */
	public String trimString(String s) {
		return s == null ? "" : s.trim();
	}

	/**
	 * Trimmed, without the path separators at its end: "/tmp/" gives "/tmp"; null gives "".
	 */
	public String trimEndSeparator(String path) {
		String s = trimString(path);
		int end = s.length();
		while (end > 0 && isSeparator(s.charAt(end - 1))) {
			end--;
		}
		// A string of separators only, such as "//", gives "".
		return s.substring(0, end);
	}

	/**
	 * Trimmed, without the path separators at its start: "/img" gives "img"; null gives "".
	 */
	public String trimStartSeparator(String path) {
		String s = trimString(path);
		int start = 0;
		while (start < s.length() && isSeparator(s.charAt(start))) {
			start++;
		}
		return s.substring(start);
	}

	private static boolean isSeparator(char c) {
		// Both slash kinds count on every platform, so Windows and Unix paths trim alike.
		return c == '/' || c == '\\' || c == File.separatorChar;
	}
}
