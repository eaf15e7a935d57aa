/*
 * Keeps a per-session list of visited request URIs, stored as a session attribute and seeded with
 * homepage.do2, so actions can find the page to return to. The static methods fetch the list from
 * the session, creating it on first use, then add to it, drop its last entry or reset it.
 * setUrlAnterior adds the current request and publishes the entry before it through RequestUtils.
 * "Previous" is found by matching the current action path, ignoring the query string, and falls
 * back to homepage.do2.
 */
package com.ixberex.ipdms.comum.action.util;

import com.ixberex.ipdms.utils.RequestUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents the navigation history in the session of the current user.
 */
public final class NavigationHistory {

	private static final Log LOG = LogFactory.getLog(NavigationHistory.class);

	private static final RequestUri HOMEPAGE_ACTION = RequestUri.valueOf("homepage.do2", null);
	private static final String SESSION_KEY = "ixberex_NavigationHistory";

	/**
	 * Static, so it is shared by every session; it is set whenever any session first creates its
	 * history.
	 */
	private static String contextPath = "";

	private List<RequestUri> urlRequests = new ArrayList<RequestUri>();

	private static NavigationHistory getHistoryFromRequest(HttpServletRequest request) {

		if (request.getSession().getAttribute(SESSION_KEY) == null) {
			request.getSession().setAttribute(SESSION_KEY, new NavigationHistory());
			contextPath = request.getContextPath();

		}

		return (NavigationHistory) request.getSession().getAttribute(SESSION_KEY);

	}

	public static void setUrlAnterior(HttpServletRequest request, String queryString) {
		String url = getHistoryFromRequest(request).add(request, queryString);
		RequestUtils.setUrlAnterior(request, url);
	}

	public static void removeLastEntry(HttpServletRequest request) {
		getHistoryFromRequest(request).removeLast();
	}

	public static void resetAndSetUrlAnterior(HttpServletRequest request) {
		resetAndSetUrlAnterior(request, null);
	}

	public static void resetAndSetUrlAnterior(HttpServletRequest request, String queryString) {
		getHistoryFromRequest(request).reset();
		setUrlAnterior(request, queryString);
	}

	private NavigationHistory() {
		reset();
	}

	public String getPrevious(HttpServletRequest request) {

		RequestUri requestUri = RequestUri.valueOf(request, null);

		// Entries are equal when their action paths match, so indexOf finds the first entry with
		// this path whatever its query. With [homepage.do2, a.do, b.do], the current b.do gives
		// a.do and the current a.do gives homepage.do2.
		if (urlRequests.contains(requestUri)) {
			int index = urlRequests.indexOf(requestUri);
			if (index > 0) {
				return urlRequests.get(index - 1).toString();
			}
		}

		return HOMEPAGE_ACTION.toString();
	}

	public String getPreviousWithContextPath(HttpServletRequest request) {
		return contextPath + '/' + getPrevious(request);
	}

	public String add(HttpServletRequest request, String queryString) {

		// Doubles percent signs before storing, e.g. "q=a%20b" becomes "q=a%2520b".
		RequestUri requestUri = RequestUri.valueOf(request, spacialCharsToHex(queryString));
		urlRequests.add(requestUri);

		LOG.info("Added " + requestUri + " to navigation history");

		// Because the match is on the first occurrence, revisiting a path that is already listed
		// returns the entry before its earliest visit, not the one just before the new entry.
		return getPrevious(request);
	}

	private String spacialCharsToHex(String queryString) {
		if (queryString != null) {
			return queryString.replace("%", "%25");
		}

		return null;
	}

	public void removeLast() {
		// Throws IndexOutOfBoundsException when the list is empty. After reset it holds one entry,
		// so a single call empties it.
		urlRequests.remove(urlRequests.size() - 1);
	}

	public void reset() {
		urlRequests.clear();
		urlRequests.add(HOMEPAGE_ACTION);
	}

	/**
	 * Pairs an action path with a raw query string. Equality and hash use only the action path,
	 * and an entry with a null path equals nothing, not even itself.
	 */
	private static final class RequestUri implements Serializable {

		private static final long serialVersionUID = -8880472405062924895L;

		private String actionPath;
		private String queryString;

		public static RequestUri valueOf(HttpServletRequest request, String queryString) {
			return valueOf(RequestUtils.getRequestUriWithoutContextPath(request), queryString);
		}

		public static RequestUri valueOf(String requestUri, String queryString) {
			return new RequestUri(requestUri, queryString);
		}

		private RequestUri(String actionPath, String queryString) {
			super();
			this.actionPath = actionPath;
			this.queryString = queryString;
		}

		@Override
		public boolean equals(Object obj) {
			return (obj instanceof RequestUri && actionPath != null && actionPath.equals(((RequestUri) obj).actionPath));
		}

		@Override
		public int hashCode() {
			return new HashCodeBuilder().append(actionPath).toHashCode();
		}

		@Override
		public String toString() {
			// The one-argument URLBuilder drops a leading slash and adds "?" unless the path
			// already has one, so "/x.do" with "a=1" renders "x.do?a=1".
			URLBuilder urlBuilder = new URLBuilder(actionPath);
			urlBuilder.append(queryString);

			return urlBuilder.toString();
		}

	}

}
