/*
 * Gives static access to the Spring-managed LDAP users service, looked up by the bean name
 * ldapUsersService on each call.
 */
package com.ixberex.ipdms.services.util;

import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.spring.ldap.LDAPUsersService;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public final class ServiceLocator {
	public static boolean isLDAPUsersServiceAvailable() {
		try {
			// Any lookup failure, such as a missing bean or context, counts as unavailable.
			return (getLDAPUsersService() != null);
		} catch (Exception e) {
			return false;
		}
	}
	
	public static LDAPUsersService getLDAPUsersService() throws NoSuchBeanDefinitionException {
		return (LDAPUsersService) SpringAppContext.getApplicationContext().getBean("ldapUsersService");
	}
	
	// Prevent instantiation
	private ServiceLocator() {}
}
