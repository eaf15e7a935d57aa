/*
 * Chooses the PDF library's signature handler from three flags in the key store settings.
 */
package com.ixberex.ipdms.integration.bdo;

import com.ixberex.ipdms.utils.security.KeyStoreProperties;

import org.faceless.pdf2.FormSignature;
import org.faceless.pdf2.SignatureHandlerFactory;

/**
 * This class acts as an adapter to the
 * {@link SignatureHandlerFactory} enum, helping to instantiate the
 * correct SignatureHandlerFactory
 */
public class SignatureHandlerFactoryHelper {

    public static SignatureHandlerFactory getFactory(KeyStoreProperties properties) {
        return getFactory(properties.isSelfSignedWithMD5(),
            properties.isSelfSignedWithSHA1(), properties.isVeriSigned());
    }

    /**
     * The flags are checked in a fixed order, so the first true one wins: (true, true, false)
     * gives HANDLER_ACROBATSIX and (false, true, true) gives HANDLER_SELFSIGN.
     */
    public static SignatureHandlerFactory getFactory(boolean isSeldSignedWithMD5,
                                                     boolean isSelfSignedSHA1,
                                                     boolean isVerisigned) {
        if (isSeldSignedWithMD5)
            return FormSignature.HANDLER_ACROBATSIX;
        if (isSelfSignedSHA1)
            return FormSignature.HANDLER_SELFSIGN;
        if (isVerisigned)
            return FormSignature.HANDLER_VERISIGN;
        // Reached only when all three flags are false.
        throw new IllegalArgumentException("The form signature has to be of types: " +
            "self-signed with MS5, self-signed with SHA1 or verisigned");
    }

    /**
     * The private constructor stops instances being made, since every method is static.
     */
    private SignatureHandlerFactoryHelper() {
    }

}
