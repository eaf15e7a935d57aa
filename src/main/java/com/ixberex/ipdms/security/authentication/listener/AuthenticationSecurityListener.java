/*
 * Turns Spring Security authentication events into calls on UserAuthenticationManager. A
 * successful interactive login calls loginOk, and every failure event calls loginFail, each with
 * the username and the client IP address. The username comes from the event's Authentication,
 * while the address is read from the thread's SecurityContextHolder.
 */
package com.ixberex.ipdms.security.authentication.listener;

import com.ixberex.ipdms.security.authentication.services.UserAuthenticationManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.context.ApplicationEvent;
import org.springframework.context.ApplicationListener;
import org.springframework.security.context.SecurityContext;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.event.authentication.AbstractAuthenticationEvent;
import org.springframework.security.event.authentication.AbstractAuthenticationFailureEvent;
import org.springframework.security.event.authentication.InteractiveAuthenticationSuccessEvent;
import org.springframework.security.ui.WebAuthenticationDetails;

public class AuthenticationSecurityListener implements ApplicationListener {

	private final static Log log = LogFactory.getLog(AuthenticationSecurityListener.class);

	private final UserAuthenticationManager userManager;

	public AuthenticationSecurityListener(UserAuthenticationManager userManager) {
		this.userManager = userManager;
	}

	@SuppressWarnings("unchecked")
	public void onApplicationEvent(final ApplicationEvent event) {

		if (event instanceof AbstractAuthenticationEvent) {

			final AbstractAuthenticationEvent authEvent = (AbstractAuthenticationEvent) event;

			String username = authEvent.getAuthentication().getName();

			// Only interactive success is recorded; other success events, such as a plain
			// AuthenticationSuccessEvent, match neither branch and are ignored.
			if (authEvent instanceof InteractiveAuthenticationSuccessEvent) {

				userManager.loginOk(username, extractIPAddress(SecurityContextHolder.getContext()));
				log.info("Valid login for user " + username);

			} else if (event instanceof AbstractAuthenticationFailureEvent) {

				userManager.loginFail(username, extractIPAddress(SecurityContextHolder.getContext()));
				
				log.info("Invalid login for user " + username);

			}

		}

	}
	
	/**
	 * Returns the remote address only when the context holds an Authentication whose details are
	 * WebAuthenticationDetails. In every other case it logs a warning and returns an empty string,
	 * so loginOk and loginFail may receive "" but not null from here.
	 */
	private String extractIPAddress(SecurityContext context) {
		String ipAddress = "";

		if (context != null &&
				context.getAuthentication() != null &&
				(context.getAuthentication().getDetails() instanceof WebAuthenticationDetails))
		{
			WebAuthenticationDetails details = (WebAuthenticationDetails)
			context.getAuthentication().getDetails();
			ipAddress = details.getRemoteAddress();
		} else
		{
			log.warn("Could not obtain ip client address from authentication details. Object is null or not of type WebAuthenticationDetails.");
		}

		return ipAddress;
	}
}
