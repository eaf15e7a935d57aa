/*
 * Lists directory users, all or by username and domain, and fetches one by username.
 */
package com.ixberex.ipdms.integration.spring.ldap;

import java.util.List;

public interface ILDAPUsersService
{
    List<LdapUser> listUsers();
    
    List<LdapUser> listUsers( String username,String domain);
    
    LdapUser getUser( String username);
}
