package com.ixberex.util;

/**
 * Null-safe text for forms and comparisons.
 */
public class StringsUtils {

	/**
	 * Null gives an empty string; other text is returned as it is.
	 */
	public static String toStr(String s) {
		// Null and empty text then compare equal.
		return s == null ? "" : s;
	}

	/**
	 * The text of the value, so 0 gives "0"; null gives an empty string.
	 */
	public static String valueOf(Object value) {
		// Unlike String.valueOf, which would give "null".
		return value == null ? "" : String.valueOf(value);
	}

	private StringsUtils() {
	}
}
