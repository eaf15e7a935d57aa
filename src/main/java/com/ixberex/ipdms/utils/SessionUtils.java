package com.ixberex.ipdms.utils;

import java.security.cert.X509Certificate;

import javax.servlet.http.HttpServletRequest;

public class SessionUtils {

	public static final String RETORNO_SESSION_KEY = "retorno";
	public static final String URLANTERIOR_SESSION_KEY = "urlAnterior";
	
	private static final String USER_CERTIFICATE = "com.ixberex.ipdms.security.x509certificate";
	
	public static String getRetorno(HttpServletRequest request){
		return getStringValue(request, RETORNO_SESSION_KEY);
	}
	
	public static String getUrlAnterior(HttpServletRequest request){
		return getStringValue(request, URLANTERIOR_SESSION_KEY);
	}
	
	/**
	 * Get value from session and convert into String. If not present the default is an empty string, never null.
	 * @param request
	 * @param key
	 * @return the string value.
	 */
	private static String getStringValue(HttpServletRequest request, String key) {
		// getSession() creates a session if none exists, so reading a value can start a new
		// session.
		Object value = request.getSession().getAttribute(key);
		if (value != null) {
			// The cast fails if another component stored a non-String under the same key.
			return (String)value;
		} else {
			return "";
		}
	}
	
	public static void setRetorno(HttpServletRequest request, String value){
		request.getSession().setAttribute(RETORNO_SESSION_KEY, value);
	}
	
	public static void setUrlAnterior(HttpServletRequest request, String value){
		request.getSession().setAttribute(URLANTERIOR_SESSION_KEY, value);
	}
	
	public static void setRetornoAndUrlAnterior(HttpServletRequest request, String retorno, String urlAnterior){
		setRetorno(request, retorno);
		setUrlAnterior(request, urlAnterior);
	}

	/**
	 * Stores certificate found in request into session.
	 * @param request
	 */
	public static void storeCertificateInRequestIntoSession(HttpServletRequest request) {
		storeCertificateIntoSession(request, RequestUtils.getFirstCertificate(request));
	}
	
	/**
	 * Stores certificate into session.
	 * @param request
	 * @param userCertificate
	 */
	public static void storeCertificateIntoSession(HttpServletRequest request,
			X509Certificate userCertificate) {
		
		// Rejects a missing certificate with an exception, so a request without a client chain
		// fails here instead of storing null.
		if(userCertificate==null) {
			throw new NullPointerException("Certificate is null, cannot store it in HttpSession");
		}
		
		request.getSession().setAttribute(USER_CERTIFICATE, userCertificate);
	}
	
	/**
	 * Retrieves X509Certificate from the session.
	 * @param request
	 * @return user certificate from the session or null if missing
	 */
	public static X509Certificate getCertificateFromSession(HttpServletRequest request) {
		Object certificate = request.getSession().getAttribute(USER_CERTIFICATE);
		if (certificate != null) {
			return (X509Certificate) certificate;
		}
		return null;
	}
	
	/**
	 * Checks if X509Certificate from client browser is present in the session.
	 * @param request
	 * @return true if certificate is present in the session, false otherwise
	 */
	public static boolean isCertificatePresentInSession(HttpServletRequest request) {
		// Presence depends only on the session attribute; the certificate in the current request
		// is never compared.
		return (getCertificateFromSession(request) != null);
	}
}
