/*
 * Spring Security exception for a login attempt by a locked account. It keeps the username for
 * handlers and builds the message "User <name> login failed because user is locked".
 */
package com.ixberex.ipdms.security.authentication.exception;

import org.springframework.security.SpringSecurityException;

public class AuthenticationUserLockedException extends SpringSecurityException {

	private static final long serialVersionUID = -4613300723229683249L;
	
	private String username;
	
	public AuthenticationUserLockedException(String username) {
		super("User " + username + " login failed because user is locked");
		this.username = username;
	}

	public String getUsername() {
		return username;
	}
}
