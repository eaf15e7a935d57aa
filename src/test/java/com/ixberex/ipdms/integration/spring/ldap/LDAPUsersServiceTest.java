/*
 * Starts an in-memory LDAP directory on a free port with schema checking off, adding two user
 * entries and one device entry under ou=users. It then starts the ldap program context pointed at
 * that directory and takes its ldapUsersService. The tests list the users and look one up by GUID.
 * The context is closed before the directory shuts down.
 */
package com.ixberex.ipdms.integration.spring.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.ixberex.ipdms.integration.ProgramContext;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;

/**
 * Reading the users of an Active Directory (an in-memory LDAP server on this machine) through the
 * ldapUsersService of the Spring XML.
 */
public class LDAPUsersServiceTest {

	private static InMemoryDirectoryServer directory;
	private static XmlWebApplicationContext context;
	private static LDAPUsersService service;

	@BeforeClass
	public static void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=ipdms,dc=local");
		// With no schema, entries may carry Active Directory attributes such as objectGUID and
		// sAMAccountName without being rejected.
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", 0));
		directory = new InMemoryDirectoryServer(config);
		directory.add(new Entry("dc=ipdms,dc=local", new Attribute("objectClass", "domain")));
		directory.add(new Entry("ou=users,dc=ipdms,dc=local", new Attribute("objectClass", "organizationalUnit")));
		// ana has mail and mobile but no telephone number, which the service must report as an
		// empty string.
		directory.add(user("ana", new byte[] {0x0a, (byte) 0xff, 0x01}, new Attribute("mail", "ana@ipdms.local"),
				new Attribute("mobile", "912345678")));
		directory.add(user("rui", new byte[] {0x10, 0x20}));
		// A non-user entry under the same base; the listing must leave it out, which leaves two
		// users.
		directory.add(new Entry("cn=printer,ou=users,dc=ipdms,dc=local", new Attribute("objectClass", "device")));
		directory.startListening();

		Map<String, String> settings = new HashMap<String, String>();
		settings.put("ldap.url", "ldap://localhost:" + directory.getListenPort());
		settings.put("ldap.base", "dc=ipdms,dc=local");
		settings.put("ldap.users.base", "ou=users");
		context = ProgramContext.start("ldap", settings);
		service = (LDAPUsersService) context.getBean("ldapUsersService");
	}

	/**
	 * Builds an entry with the attributes an AD user carries. The optional attributes go into the
	 * constructor and the rest are added after it.
	 */
	private static Entry user(String login, byte[] guid, Attribute... optional) {
		Entry entry = new Entry("cn=" + login + ",ou=users,dc=ipdms,dc=local", optional);
		entry.addAttribute("objectClass", "user");
		entry.addAttribute("objectGUID", guid);
		entry.addAttribute("name", login.toUpperCase());
		// distinguishedName is copied from the entry's own DN.
		entry.addAttribute("distinguishedName", entry.getDN());
		entry.addAttribute("sAMAccountName", login);
		return entry;
	}

	@AfterClass
	public static void stop() {
		context.close();
		directory.shutDown(true);
	}

	@Test
	public void theUsersOfTheDefaultSearchAreReadWithTheirGuidInHexAndMissingContactsEmpty() {
		List<LdapUser> users = service.listUsers();

		assertEquals(2, users.size());
		// The order of the results is not fixed, so ana is picked by username.
		LdapUser ana = "ana".equals(users.get(0).getUsername()) ? users.get(0) : users.get(1);
		// The GUID bytes 0x0a, 0xff, 0x01 become lowercase hex 0aff01, two digits per byte.
		assertEquals("0aff01", ana.getId());
		assertEquals("ANA", ana.getName());
		assertEquals("cn=ana,ou=users,dc=ipdms,dc=local", ana.getDistinguishedName());
		assertEquals("ana@ipdms.local", ana.getEmail());
		assertEquals("912345678", ana.getMobile());
		assertEquals("", ana.getTelephoneNumber());
	}

	@Test
	public void aUserIsFoundByTheHexOfItsGuidAndAnUnknownOneIsNull() {
		// rui's GUID bytes 0x10, 0x20 give 1020; 1021 matches no entry.
		assertEquals("rui", service.getUser("1020").getUsername());
		assertNull(service.getUser("1021"));
	}
}
