/*
 * Extends the Spring Security form-login filter so that a login refused with
 * AuthenticationUserLockedException is answered with a redirect. The redirect goes to lockUserUrl
 * when that is set and otherwise to the standard authentication failure URL.
 */
package com.ixberex.ipdms.security.authentication.acegy;

import com.ixberex.ipdms.security.authentication.exception.AuthenticationUserLockedException;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class AuthenticationProcessingFilter extends
		org.springframework.security.ui.webapp.AuthenticationProcessingFilter {
	
	private String lockUserUrl;

	@Override
	public void doFilterHttp(HttpServletRequest request,
			HttpServletResponse response, FilterChain chain) throws IOException, ServletException {
		try {
			super.doFilterHttp(request, response, chain);
			
		} catch (AuthenticationUserLockedException e) {
			// Only this exception type is caught here; any other exception thrown by the
			// superclass leaves this method unchanged.
			sendRedirect(request, response, getRedirectUrl());
		}
	}

	public String getLockUserUrl() {
		return lockUserUrl;
	}

	public void setLockUserUrl(String lockUserUrl) {
		this.lockUserUrl = lockUserUrl;
	}

	private String getRedirectUrl() {
		// A null or empty lockUserUrl, for example one never injected, falls back to
		// getAuthenticationFailureUrl().
		return StringUtils.isEmpty(lockUserUrl) ? getAuthenticationFailureUrl() : lockUserUrl;
	}
}
