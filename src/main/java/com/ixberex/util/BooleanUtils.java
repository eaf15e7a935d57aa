package com.ixberex.util;

/**
 * Booleans kept as the text "S" (sim) and "N" (não), as in the content tables.
 */
public class BooleanUtils {

	private static final String TRUE = "S";

	private static final String FALSE = "N";

	/**
	 * True only for "S", in either case; null and any other text give false.
	 */
	public static boolean getBoolean(String value) {
		return TRUE.equalsIgnoreCase(value);
	}

	public static String getString(boolean value) {
		// Always writes the upper-case "S" or "N", though getBoolean also reads "s" as true.
		return value ? TRUE : FALSE;
	}

	private BooleanUtils() {
	}
}
