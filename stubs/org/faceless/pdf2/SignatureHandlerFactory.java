/*
 * Stand-in for org.faceless.pdf2.SignatureHandlerFactory of the commercial PDF library that no
 * registry serves (not the project's code). Written from the project's callers, which pick one
 * of FormSignature's three factories from the key store settings: self-signed with MD5,
 * self-signed with SHA-1, or a certificate from a certification authority. Each makes a
 * PKCS#7 signature handler with its digest.
 */
package org.faceless.pdf2;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class SignatureHandlerFactory {

    private final String algorithm;

    SignatureHandlerFactory(String algorithm) {
        this.algorithm = algorithm;
    }

    PKCS7SignatureHandler newHandler(KeyStore keyStore, String alias, char[] password) throws GeneralSecurityException {
        return new PKCS7SignatureHandler(keyStore, alias, password, algorithm);
    }
}
