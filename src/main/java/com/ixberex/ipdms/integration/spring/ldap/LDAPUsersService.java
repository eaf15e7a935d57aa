/*
 * Runs LDAP searches through an LdapTemplate and maps each result to an LdapUser with the
 * configured mapper. The no-argument search uses the base and filter given to the constructor, and
 * getUser searches that default set for one id.
 */
package com.ixberex.ipdms.integration.spring.ldap;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.ldap.core.LdapTemplate;

public class LDAPUsersService {
	
	private static final Log log = LogFactory.getLog(LDAPUsersService.class);

	private LdapTemplate ldapTemplate;
	
	private AbstractLdapUserAttribtutesMapper mapper;

	private String defaultBaseSearch;
	
	private String defaultFilterSearch;
	
	public LDAPUsersService(LdapTemplate ldapTemplate, String defaultBaseSearch, String defaultFilterSearch, AbstractLdapUserAttribtutesMapper mapper) {
		super();
		this.ldapTemplate = ldapTemplate;
		this.defaultBaseSearch = defaultBaseSearch;
		this.defaultFilterSearch = defaultFilterSearch;
		this.mapper = mapper;
	}

	public List<LdapUser> listUsers() {
		return listUsers(defaultBaseSearch, defaultFilterSearch);
	}
	
	@SuppressWarnings("unchecked")
	public List<LdapUser> listUsers(String baseSearch, String filterSearch) {
		log.info("Querying ldap service for users in base " + baseSearch + " filtering by " + filterSearch);	
		List<LdapUser> users = ldapTemplate.search(baseSearch, filterSearch, mapper);
		// The null guard serves only the logged count; the list itself is returned as received.
		int usersCount = users!= null? users.size() : 0;
		log.info("Found " + usersCount + " from ldap query");
		return users;
	}
	
	public LdapUser getUser(String uuid) {
		List<LdapUser> users = listUsers();
		// Each lookup repeats the full default search and scans it linearly; a null uuid throws,
		// and no match returns null.
		for (LdapUser ldapUser : users) {
			if (uuid.equals(ldapUser.getId())) {
				return ldapUser;
			}
		}
		return null;
	}

}
