/*
 * Sets up a request that prefers German, both by header and in the Struts session locale, then
 * checks that setI18nProperties sets Portuguese for both Struts and JSTL.
 */
package com.ixberex.ipdms.utils.i18n;

import static org.junit.Assert.assertEquals;

import com.ixberex.ipdms.StartedWebApp;

import java.util.Locale;

import javax.servlet.jsp.jstl.core.Config;

import org.apache.struts.Globals;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The locale the request processor gives every action through the start's i18nService: the
 * installation's, whatever the browser asks for.
 */
public class I18nServiceTest {

	@Test
	public void everyRequestGetsTheInstallationsLocaleForStrutsAndJstl() {
		I18nServiceInterface service = (I18nServiceInterface) StartedWebApp.bean("i18nService");
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addPreferredLocale(Locale.GERMAN);
		// The session attribute is set first to show that the service overwrites it.
		request.getSession().setAttribute(Globals.LOCALE_KEY, Locale.GERMAN);

		service.setI18nProperties(request);

		assertEquals(new Locale("pt"), request.getSession().getAttribute(Globals.LOCALE_KEY));
		// Config.get with a request reads the request-scoped JSTL locale.
		assertEquals(new Locale("pt"), Config.get(request, Config.FMT_LOCALE));
	}
}
