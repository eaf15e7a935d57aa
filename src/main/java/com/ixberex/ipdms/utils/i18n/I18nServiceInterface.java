/*
 * Declares one operation, setI18nProperties, which takes an HTTP servlet request and returns
 * nothing.
 */
package com.ixberex.ipdms.utils.i18n;

import javax.servlet.http.HttpServletRequest;

public interface I18nServiceInterface {

	public abstract void setI18nProperties(HttpServletRequest request);

}
