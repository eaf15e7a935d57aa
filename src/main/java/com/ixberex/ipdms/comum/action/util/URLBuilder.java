/*
 * Assembles a URL string from an optional context path, an action path and a query string built by
 * append calls. Key/value pairs are joined with "&", and toString adds "?" only when the action
 * path does not already contain one. A leading slash on the action path is dropped unless
 * startUrlWithSlash is set.
 */
package com.ixberex.ipdms.comum.action.util;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;

import org.apache.commons.lang.StringUtils;

/**
 * Class Used to generate and append args to an url.
 */

public class URLBuilder {

	private String contextPath;
	private String actionPath;
	private StringBuilder queryString;
	private boolean startUrlWithSlash = false;

	/**
	 * Builds an url without a context path.
	 * 
	 * @param actionPath
	 */
	public URLBuilder(String actionPath) {
		this(null, actionPath);
	}

	/**
	 * It is possible to pass null as contextPath.
	 * 
	 * @param contextPath
	 * @param actionPath
	 */
	public URLBuilder(String contextPath, String actionPath) {
		this.contextPath = contextPath;
		this.actionPath = actionPath;
		this.queryString = new StringBuilder();
	}

	/**
	 * Values are appended without encoding, and a null value is written as "null".
	 */
	public void append(String key, String value) {

		if (StringUtils.isEmpty(key)) {
			throw new NullableFieldFromRequestException("key cannot be null");
		}

		// With action path "a.do?m=x", append("k","v") renders "a.do?m=x&k=v".
		if (isNotFirstParameter()) {
			queryString.append("&");
		}

		queryString.append(key).append("=").append(value);

	}

	/**
	 * Appends raw text with no separator, so it does not insert "&" after earlier pairs.
	 */
	public void append(String queryString) {
		if (StringUtils.isNotEmpty(queryString)) {
			this.queryString.append(queryString);
		}
	}

	private boolean isNotFirstParameter() {
		// A null action path makes this throw NullPointerException, so append(key, value) needs
		// one.
		return queryString.length() > 0 || actionPath.indexOf("?") != -1;
	}

	private boolean actionPathHasMethod() {
		return actionPath.indexOf('?') != -1;
	}

	@Override
	public String toString() {

		StringBuilder url = new StringBuilder();

		if (StringUtils.isNotEmpty(contextPath)) {
			url.append(contextPath);
		}

		if (StringUtils.isNotEmpty(actionPath)) {

			// With the flag false, "/a.do" renders as "a.do".
			if (actionPath.charAt(0) == '/' && !startUrlWithSlash) {
				url.append(actionPath.substring(1));
			} else {
				url.append(actionPath);
			}

		}

		if (StringUtils.isNotEmpty(queryString.toString())) {

			if (!actionPathHasMethod()) {
				url.append("?");
			}

			url.append(queryString.toString());
		}

		return url.toString();
	}

	public boolean isStartUrlWithSlash() {
		return startUrlWithSlash;
	}

	public void setStartUrlWithSlash(boolean startUrlWithSlash) {
		this.startUrlWithSlash = startUrlWithSlash;
	}
}
