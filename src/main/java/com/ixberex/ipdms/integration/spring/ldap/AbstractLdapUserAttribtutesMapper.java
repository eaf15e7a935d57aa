/*
 * Adapts Spring LDAP's AttributesMapper, which returns Object, to a typed step: each directory
 * entry is passed to fillLdapUser, which subclasses implement to build an LdapUser.
 */
package com.ixberex.ipdms.integration.spring.ldap;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

import org.springframework.ldap.core.AttributesMapper;

public abstract class AbstractLdapUserAttribtutesMapper implements AttributesMapper {

	/* (non-Javadoc)
	 * @see org.springframework.ldap.core.AttributesMapper#mapFromAttributes(javax.naming.directory.Attributes)
	 */
	@Override
	public Object mapFromAttributes(Attributes attributes) throws NamingException {
		return fillLdapUser(attributes);
	}

	protected abstract LdapUser fillLdapUser(Attributes attributes) throws NamingException;
	
}
