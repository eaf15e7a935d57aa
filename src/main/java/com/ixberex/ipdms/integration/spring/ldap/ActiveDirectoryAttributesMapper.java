/*
 * Builds an LdapUser from an Active Directory entry's attributes, turning the binary objectGUID
 * into a hex id and copying the name and contact fields.
 */
package com.ixberex.ipdms.integration.spring.ldap;

import javax.naming.NamingException;
import javax.naming.directory.Attributes;

public class ActiveDirectoryAttributesMapper extends AbstractLdapUserAttribtutesMapper {

	@Override
	protected LdapUser fillLdapUser(Attributes attributes) throws NamingException {
		LdapUser ldapUser = new LdapUser();
		// objectGUID, name, distinguishedName and sAMAccountName are read without a null check, so
		// an entry lacking any of them fails with a NullPointerException.
		byte[] objectGuid = (byte[]) attributes.get("objectGUID").get();
		ldapUser.setId(getGUID(objectGuid));

		ldapUser.setName(attributes.get("name").get().toString());
		ldapUser.setDistinguishedName(attributes.get("distinguishedName").get().toString());
		ldapUser.setUsername(attributes.get("sAMAccountName").get().toString());
		ldapUser.setEmail(getOptionalField("mail", attributes));
		ldapUser.setCountry(getOptionalField("co", attributes));
		ldapUser.setCompany(getOptionalField("company", attributes));
		ldapUser.setHomePhone(getOptionalField("homePhone", attributes));
		ldapUser.setMobile(getOptionalField("mobile", attributes));
		ldapUser.setAdress(getOptionalField("streetAddress", attributes));
		ldapUser.setTelephoneNumber(getOptionalField("telephoneNumber", attributes));
		ldapUser.setFax(getOptionalField("facsimileTelephoneNumber", attributes));
		
		return ldapUser;
	}

	/**
	 * An absent attribute maps to an empty string rather than null.
	 */
	private String getOptionalField(String field, Attributes attributes) throws NamingException {
		if (attributes.get(field) != null) {
			return attributes.get(field).get().toString();
		}
		return "";
	}
	
	private static String getGUID(byte[] inArr) {
		StringBuffer guid = new StringBuffer();

		for (int i = 0; i < inArr.length; i++) {
			// Masking with 0xff turns each signed byte into a value from 0 to 255, and a single
			// hex digit gets a leading zero. So byte 0x0A gives 0a and byte -1 gives ff, and the
			// id is two lowercase hex digits per byte in stored order.
			StringBuffer dblByte = new StringBuffer(Integer.toHexString(inArr[i] & 0xff));

			if (dblByte.length() == 1) {
				guid.append("0");
			}

			guid.append(dblByte);
		}

		return guid.toString();
	}

}
