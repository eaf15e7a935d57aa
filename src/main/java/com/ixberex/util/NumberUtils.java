package com.ixberex.util;

/**
 * Reads content numbers and versions, where a missing number means new content.
 */
public class NumberUtils {

	/**
	 * Null gives 0.
	 */
	public static int getInt(Integer value) {
		// A missing content number reads as 0, the mark of new content.
		return value == null ? 0 : value.intValue();
	}

	/**
	 * The number in the text; null, empty or non-numeric text gives 0.
	 */
	public static int getInt(String value) {
		return org.apache.commons.lang.math.NumberUtils.toInt(value);
	}

	private NumberUtils() {
	}
}
