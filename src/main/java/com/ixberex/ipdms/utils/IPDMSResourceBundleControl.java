/*
 * Makes resource bundle lookups fall back to a locale built from the suffix field instead of the
 * default locale.
 */
package com.ixberex.ipdms.utils;

import java.util.Locale;
import java.util.ResourceBundle;

public class IPDMSResourceBundleControl extends ResourceBundle.Control {

	private static String DEFAULT_LANGUAGE_FILE_SUFIX = "";

	@Override
	public Locale getFallbackLocale(String baseName, Locale locale) {
		return new Locale(DEFAULT_LANGUAGE_FILE_SUFIX);
	}
}
