/*
 * Gives LDAP-authenticated users the authorities held by a UserDetailsService instead of those in
 * the directory: the username is loaded through the service and its authorities returned, while
 * the directory entry passed in is not read.
 */
package com.ixberex.ipdms.integration.springsecurity.providers;

import org.springframework.ldap.core.DirContextOperations;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.ldap.LdapAuthoritiesPopulator;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UserDetailsService;

public class UserDetailsServiceAuthoritiesPopulator implements LdapAuthoritiesPopulator {

	private UserDetailsService userDetailsService;

	public UserDetailsServiceAuthoritiesPopulator(UserDetailsService userDetailsService) {
		this.userDetailsService = userDetailsService;
	}

	public GrantedAuthority[] getGrantedAuthorities(DirContextOperations userData, String username) {
		// Fails with a message rather than passing a null username to the service.
		if (username == null) {
			throw new NullPointerException("cannot load granted authorities of null user details");
		}
		UserDetails ud = userDetailsService.loadUserByUsername(username);
		// Whatever the service returns for this user becomes the LDAP user's granted authorities.
		return ud.getAuthorities();
	}

}
