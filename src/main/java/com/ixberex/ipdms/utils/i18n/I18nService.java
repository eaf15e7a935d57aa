package com.ixberex.ipdms.utils.i18n;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.jstl.core.Config;

import org.apache.struts.Globals;

/**
 * Gives each request the locale of the installation: Struts reads its messages in the locale kept
 * in the session, JSTL's fmt tags in the one kept in the request.
 */
public class I18nService implements I18nServiceInterface {

	private final Locale locale;

	public I18nService(Locale locale) {
		this.locale = locale;
	}

	@Override
	public void setI18nProperties(HttpServletRequest request) {
		// getSession() creates a session when the request has none, so every request gets one.
		request.getSession().setAttribute(Globals.LOCALE_KEY, this.locale);
		// The same locale for every user and request; nothing in the request changes it.
		Config.set(request, Config.FMT_LOCALE, this.locale);
	}
}
