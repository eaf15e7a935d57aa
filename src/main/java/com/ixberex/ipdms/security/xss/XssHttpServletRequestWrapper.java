package com.ixberex.ipdms.security.xss;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * A request whose parameters are read through the sanitizer. The parameters are cleaned once,
 * when the request is wrapped; the query parameters of a path the request is later forwarded to
 * are added with addFowardPathParametes, ahead of the values of the same name.
 */
public class XssHttpServletRequestWrapper extends HttpServletRequestWrapper {

	private final UserInputSanitizer sanitizer;

	/**
	 * Insertion order is kept, so getParameterNames lists the request's own parameters first, then
	 * names first seen in a forward path.
	 */
	private final Map<String, String[]> parameters = new LinkedHashMap<String, String[]>();

	public XssHttpServletRequestWrapper(HttpServletRequest request, UserInputSanitizer sanitizer) {
		super(request);
		this.sanitizer = sanitizer;
		for (Map.Entry<String, String[]> entry : request.getParameterMap().entrySet()) {
			parameters.put(entry.getKey(), sanitize(entry.getValue()));
		}
	}

	/**
	 * Returns a new array; the caller's array is left unchanged.
	 */
	private String[] sanitize(String[] values) {
		String[] clean = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			clean[i] = sanitizer.sanitize(values[i]);
		}
		return clean;
	}

	/**
	 * Adds the query parameters of a forward path such as "/page.do2?a=1&b=2"; a path without a
	 * query adds nothing.
	 */
	public void addFowardPathParametes(String path) {
		// With no "?" this gives "", which split turns into an empty array, so the loop does not
		// run.
		String query = StringUtils.substringAfter(path, "?");
		// Decoding uses the request's character encoding, or UTF-8 when none is set.
		String encoding = getCharacterEncoding() == null ? "UTF-8" : getCharacterEncoding();
		// Adjacent separators are treated as one, so "a=1&&b=2" yields just "a=1" and "b=2".
		for (String pair : StringUtils.split(query, '&')) {
			// A pair without "=", such as "flag", gives the name "flag" and the value "".
			String name = decode(StringUtils.substringBefore(pair, "="), encoding);
			String value = decode(StringUtils.substringAfter(pair, "="), encoding);
			String[] added = sanitize(new String[] { value });
			// Forward values go ahead of existing ones, so getParameter returns the forward value:
			// existing a=[x] plus "?a=1" gives a=[1, x]. With no existing value, addAll returns
			// just the added value.
			parameters.put(name, (String[]) ArrayUtils.addAll(added, parameters.get(name)));
		}
	}

	private static String decode(String text, String encoding) {
		try {
			return URLDecoder.decode(text, encoding);
		} catch (UnsupportedEncodingException e) {
			// An unknown encoding name becomes an unchecked exception, so callers need not handle
			// it.
			throw new IllegalArgumentException(e);
		}
	}

	@Override
	public String getParameter(String name) {
		String[] values = parameters.get(name);
		// An empty array is reported as no value, the same as an unknown name.
		return values == null || values.length == 0 ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		String[] values = parameters.get(name);
		// A copy is returned, so callers cannot change the stored values.
		return values == null ? null : values.clone();
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// This is a read-only view, not a snapshot: parameters added later by
		// addFowardPathParametes show through it.
		return Collections.unmodifiableMap(parameters);
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}
}
