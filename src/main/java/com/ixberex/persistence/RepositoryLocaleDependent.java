package com.ixberex.persistence;

import java.util.Locale;

/**
 * A repository that serves one country's data, such as addresses; its locale tells which.
 */
public interface RepositoryLocaleDependent {

	/**
	 * Which country's data this repository serves; the locale's language and country both hold its
	 * code.
	 */
	Locale getLocale();
}
