/*
 * Extracts single attribute values such as CN or O from a distinguished-name string by parsing it
 * as an LDAP name.
 */
package com.ixberex.ipdms.utils.security;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

public class X509NameExtractorHelper {

    private static String SUBJECT_NAME = "CN";
    private static String ORGANIZATION_NAME = "O";

    public static String getSubjectName(String x509String) throws InvalidNameException {
        return getValue(x509String, SUBJECT_NAME);
    }

    public static String getOrganizationName(String x509String) throws InvalidNameException {
        return getValue(x509String, ORGANIZATION_NAME);
    }

    public static String getValue(String x509String, String prefix) throws InvalidNameException {

        LdapName ldapDN = new LdapName(x509String);

        // Returns the first RDN whose type matches exactly (case-sensitive). getRdns lists RDNs
        // from the right end of the string, so for "CN=a,O=b,CN=c" the result is c.
        for (Rdn rdn : ldapDN.getRdns()) {
            if (prefix.equals(rdn.getType())) {
                return rdn.getValue().toString();
            }
        }

        // A missing attribute raises the same InvalidNameException type as an unparsable string,
        // so callers cannot tell the two cases apart by type.
        throw new InvalidNameException("No prefix " + prefix + " found in string " + x509String);
    }

    private X509NameExtractorHelper() {
    	//default constructor
    }
}
