/*
 * Checks lenient conversions: missing or non-numeric numbers read as zero, booleans are written
 * and read as S and N, null text becomes empty, and a URL encodes into one parameter value that
 * decodes back.
 */
package com.ixberex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The text and number conversions of the forms and content tables.
 */
public class ValueUtilsTest {

	@Test
	public void missingOrNonNumericNumbersCountAsZero() {
		assertEquals(0, NumberUtils.getInt((Integer) null));
		assertEquals(0, NumberUtils.getInt("abc"));
		assertEquals(12, NumberUtils.getInt("12"));
	}

	@Test
	public void booleansAreSimNao() {
		assertEquals("S", BooleanUtils.getString(true));
		assertEquals("N", BooleanUtils.getString(false));
		// A lowercase "s" still reads as true, and null reads as false.
		assertTrue(BooleanUtils.getBoolean("s"));
		assertFalse(BooleanUtils.getBoolean("N"));
		assertFalse(BooleanUtils.getBoolean(null));
	}

	@Test
	public void nullTextBecomesEmpty() {
		assertEquals("", StringsUtils.toStr(null));
		assertEquals("", StringsUtils.valueOf(null));
		assertEquals("0", StringsUtils.valueOf(Integer.valueOf(0)));
	}

	@Test
	public void encodedUrlIsOneParameterAndDecodesBack() throws Exception {
		String url = "/ipdms/notification.do2?nid=5&assunto=ação urgente";
		String encoded = EncodingUtils.encodeURL(url);
		// With no &, ? or space left, the encoded URL can sit inside another URL's query as a
		// single value.
		assertFalse(encoded.contains("&") || encoded.contains("?") || encoded.contains(" "));
		assertEquals(url, EncodingUtils.decodeURL(encoded));
		assertNull(EncodingUtils.encodeURL(null));
		assertNull(EncodingUtils.decodeURL(null));
	}
}
