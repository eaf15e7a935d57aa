package com.ixberex.persistence;

import java.util.Locale;

/**
 * The locales of the countries whose repositories are told apart by locale. The language holds
 * the country code, as in the "br" locale of the Brazilian address repository, so that the
 * language names the country's views; the country holds it too, as the entity form's views and
 * the product info read it there.
 */
public final class LocaleCatalogue {

	/**
	 * The language "pt" is here both Portuguese and the country code, so it keeps the catalogue's
	 * rule.
	 */
	public static final Locale PT = new Locale("pt", "PT");

	/**
	 * Same rule: the language and the country both hold "ao".
	 */
	public static final Locale AO = new Locale("ao", "AO");

	private LocaleCatalogue() {
	}
}
