package com.ixberex.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * URL-encodes values passed on in links and hidden fields, such as the URL to go back to, in
 * ISO-8859-1 like the other request parameters of the lists.
 */
public class EncodingUtils {

	private static final String ENCODING = "ISO-8859-1";

	/**
	 * Null gives null.
	 */
	public static String encodeURL(String s) throws UnsupportedEncodingException {
		// "a b&c" gives "a+b%26c"; a character outside ISO-8859-1 cannot be encoded and comes out
		// as "%3F".
		return s == null ? null : URLEncoder.encode(s, ENCODING);
	}

	/**
	 * Undoes encodeURL once; null gives null.
	 */
	public static String decodeURL(String s) throws UnsupportedEncodingException {
		// "+" is read back as a space.
		return s == null ? null : URLDecoder.decode(s, ENCODING);
	}

	private EncodingUtils() {
	}
}
