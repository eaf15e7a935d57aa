package com.ixberex.ipdms.utils;

import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;

public class RequestUtils {

	private static final String ORIGINAL_REQUEST_ACTION_BEFORE_REDIRECT = "com.ixberex.ipdms.original.redirect.servletpath";
	public static final String REQUEST_EXPLICIT_ROLLBACK = "com.ixberex.ipdms.transaction.explicitrollback";

	/**
	 * Set the request attribute again, if present, so it keeps being available in the request.
	 */
	public static void persistAttribute(HttpServletRequest request, String key) {
		// Only non-null attributes are rewritten; an absent key leaves the request unchanged.
		if (request.getAttribute(key) != null) {
			request.setAttribute(key, request.getAttribute(key));
		}
	} 
	
	/**
	 * Get the request param from the Request and set it as an request attribute to keep being used after redirect call.
	 */
	public static void persistParameterInRequestAttribute(HttpServletRequest request, String key) {
		if (request.getParameter(key) != null) {
			request.setAttribute(key, request.getParameter(key));
		}
	}
	
	public static String getUsername(HttpServletRequest request) {
		// Throws when the request has no authenticated principal.
		return request.getUserPrincipal().getName();
	}

	public static void setUrlAnterior(HttpServletRequest request, String urlAnterior) {
		request.setAttribute("urlAnterior", urlAnterior);
	}

	/**
	 * @param request
	 * @return true if page not present or is set to zero.
	 */
	public static boolean isPageNotPresentOrZero(HttpServletRequest request) {
		// Both a missing or empty "page" parameter and "0" mean the first page.
		return StringUtils.isEmpty(request.getParameter("page")) || "0".equals(request.getParameter("page"));
	}
	
	/**
	 * Keep the urlAnterior always in the Request to be used.
	 */
	public static void persistUrlAnterior(HttpServletRequest request) {
		// An attribute set earlier in this request takes priority over the incoming parameter.
		if (request.getAttribute("urlAnterior") != null) {
			persistAttribute(request, "urlAnterior");
		} else {
			persistParameterInRequestAttribute(request, "urlAnterior");
		}
	}

	/**
	 * Get the path after contextRoot, eg., for url https://host.example/IPDMS/pages/index, would return
	 * 'pages/index'.
	 * @param request
	 * @return the url without contextRoot.
	 */
	public static String getRequestUriWithoutContextPath(HttpServletRequest request) {
		if (request == null) {
			throw new NullPointerException("request cannot be null");
		}

		String requestUri = request.getRequestURI();
		// indexOf is used instead of startsWith, so the first match anywhere in the URI counts.
		// With an empty context path the match is at 0, and the text after the leading slash is
		// returned.
		int indexOfContextPath = requestUri.indexOf(request.getContextPath());
		if (indexOfContextPath != -1) {
			// slash that ends the context path
			int end = requestUri.indexOf('/', indexOfContextPath + request.getContextPath().length());
			return requestUri.substring(end + 1);
		} else {
			return requestUri;
		}
	}

	/**
	 * Hack for saving variables for next action if needed: adds a single-valued parameter to the request's parameter map.
	 */
	public static void addParameter(HttpServletRequest request, String key, String value) {
		// Depends on the container returning a mutable map; the servlet API documents this map as
		// immutable, so put may throw.
		Map<String, String[]> parameters = request.getParameterMap();
		String[] values = { value };
		parameters.put(key, values);
	}
	
	/**
	 * Return a given property from a Query String.
	 * @param queryString
	 * @param property
	 * @return The value of the property or en empty string if something is wrong.
	 */
	public static String getPropertyFromQueryString(String queryString, String property) {
		if (StringUtils.isNotEmpty(queryString)) {
			String searchProperty = property + "=";
			// Plain substring search, so "id" also matches inside "userid=5"; the first match
			// wins.
			int startIndex = queryString.indexOf(searchProperty);
			if (startIndex != -1) {
				startIndex = startIndex + searchProperty.length();
				int endIndex = queryString.indexOf("&", startIndex);
				// The property is the last one, so its value runs to the end of the string.
				if (endIndex == -1) {
					endIndex = queryString.length(); 
				}
				
				return queryString.substring(startIndex, endIndex);
			}
		}
		return "";
	}
	
	/**
	 * Retrieve the X509Certificate array form the Request.
	 * @param request the request, must not be null
	 * @return the X509Certificate array, or null when absent
	 */
	public static X509Certificate[] getCertificateChain(HttpServletRequest request) {
		Object certificateChain = request.getAttribute("javax.servlet.request.X509Certificate");
		if (certificateChain != null) {
			// Containers store the client chain under this standard servlet attribute, with the
			// client certificate first.
			return (X509Certificate[]) certificateChain;
		} else {
			return null;
		}
	}
	
	/**
	 * Retrieves the first certificate in chain. This is the user specific certificate.
	 * @param request
	 * @return the first certificate or null when certificates are absent
	 */
	public static X509Certificate getFirstCertificate(HttpServletRequest request) {
		X509Certificate[] chain = getCertificateChain(request);
		if (chain != null && chain.length > 0) {
			return chain[0];
		} else {
			return null;
		}
	}
	
	/**
	 * Retrieves the last certificate in chain. This is the Root certificate.
	 * @param request
	 * @return the last certificate or null when chain is blank
	 */
	public static X509Certificate getRootCertificate(HttpServletRequest request) {
		X509Certificate[] chain = getCertificateChain(request);
		if (chain != null && chain.length > 0) {
			return chain[chain.length-1];
		} else {
			return null;
		}
	}

	public static void setOriginalRedirectServletPath(HttpServletRequest request) {
		setOriginalRedirectServletPath(request, request.getServletPath());
	}

	/**
	 * If the action is passing information in HttpRequest and need it after redirect request the url to the user. This
	 * URL when going back, need the HttpRequest information set by previous request.
	 * @param request
	 * @param originalRedirectAction
	 */
	public static void setOriginalRedirectServletPath(HttpServletRequest request, String originalRedirectAction) {
		request.setAttribute(ORIGINAL_REQUEST_ACTION_BEFORE_REDIRECT, originalRedirectAction);
	}
	
	public static String getOriginalRedirectServletPath(HttpServletRequest request) {
		return (String) request.getAttribute(ORIGINAL_REQUEST_ACTION_BEFORE_REDIRECT);
	}
	
	/**
	 * Dump into logger the HttpRequest, its Attributes and its parameters.
	 * @param logger
	 * @param request
	 */
	public static void logRequest(Log logger, HttpServletRequest request) {
		Date d = new Date();
		logger.info("REQUEST DUMP AT " + d + " On BaseWorkflowAction<br>");
		logger.info("Request URI :'" + request.getRequestURI() + "'<br>");
		logger.info("Request QUERYSTR :'" + request.getQueryString() + "'<br>");
		logger.info("REQUEST INSTANCE :" + request.getClass());
		
		for (Enumeration enumea = request.getAttributeNames(); enumea.hasMoreElements();) {
			String namea = (String) enumea.nextElement();
			Object valora = request.getAttribute(namea);
			logger.info("Attribute Name :'" + namea + "' Value:'" + valora + "'<br>");
		}
		
		for(Enumeration enumep = request.getParameterNames();enumep.hasMoreElements();){
			String namep = (String) enumep.nextElement();
			String valorp = request.getParameter(namep);
			logger.info("Param Name :'" + namep + "' Value :'" + valorp + "'<br>");
		} 
		logger.info("REQUEST DUMP AT " +d + " ENDED!!!!!<br>");
	}
	
	public static String getServerUrlPath(HttpServletRequest request) {
		StringBuilder url = new StringBuilder();
		url.append(request.getScheme());
		url.append("://");
		url.append(request.getServerName());
		// Only port 80 is omitted, so a default https request on 443 still gets ":443".
		if (request.getServerPort() != 80) {
			url.append(":");
			url.append(request.getServerPort());
		}
		url.append(request.getContextPath());
		return url.toString();
	}
}
