/*
 * Authentication provider that checks the lock status of a username/password login before any
 * password is examined, so a locked account is refused even with correct credentials. Its
 * exception is the one AuthenticationProcessingFilter turns into the lock redirect. It must
 * precede the credential-checking providers in the manager's list to take effect.
 */
package com.ixberex.ipdms.security.authentication.provider;

import com.ixberex.ipdms.security.authentication.exception.AuthenticationUserLockedException;
import com.ixberex.ipdms.security.authentication.services.UserAuthenticationManager;

import org.springframework.security.Authentication;
import org.springframework.security.AuthenticationException;
import org.springframework.security.providers.AuthenticationProvider;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

public class CheckUserStatusProvider implements AuthenticationProvider {

	private final UserAuthenticationManager userManager;
	
	public CheckUserStatusProvider(UserAuthenticationManager userManager) {
		this.userManager = userManager;
	}
	
	public Authentication authenticate(Authentication authentication)
	throws AuthenticationException {

		if (userManager.isUserLocked(authentication.getName())) {
			throw new AuthenticationUserLockedException(authentication.getName());
		}
		
		// Only rejects locked users; null leaves the actual authentication to the next provider
		return null;
	}


	/**
	 * Only UsernamePasswordAuthenticationToken and its subclasses are sent to authenticate, so
	 * other token types bypass the lock check.
	 */
	public boolean supports(
			@SuppressWarnings("unchecked") Class authentication) {
		return UsernamePasswordAuthenticationToken.class.isAssignableFrom(
				authentication);
	}

}
