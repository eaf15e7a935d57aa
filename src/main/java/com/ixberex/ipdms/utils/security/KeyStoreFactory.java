/*
 * Loads a KeyStore from the file named in KeyStoreProperties, taking the type and an optional
 * provider from the same properties, and also exposes their alias and password. Instances are
 * created only through createFactory. Each getKeyStore call opens and reads the file again.
 */
package com.ixberex.ipdms.utils.security;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

public class KeyStoreFactory {

    private KeyStoreProperties properties;

    public static KeyStoreFactory createFactory(KeyStoreProperties properties) {
        return new KeyStoreFactory(properties);
    }

    public KeyStore getKeyStore() throws Exception {
        KeyStore keystore = null;

        if (properties.hasProvider()) {
            keystore = KeyStore.getInstance(properties.getType(), properties.getProvider());
        } else {
            keystore = KeyStore.getInstance(properties.getType());
        }

        // The stream is opened before the try block, so finally closes it whether load succeeds or
        // throws.
        FileInputStream fis = new FileInputStream(new File(properties.getKeyStoreFile()));

        try {
            keystore.load(fis, properties.getKeyStorePassword().toCharArray());
        } finally {
            fis.close();
        }
        return keystore;
    }

    public String getKeyStoreAlias() {
        return properties.getAlias();
    }

    /**
     * Each call returns a new char array built from the stored String password.
     */
    public char[] getKeyStorePassword() {
        return properties.getKeyStorePassword().toCharArray();
    }

    public KeyStoreProperties getKeyStoreProperties() {
        return properties;
    }

    private KeyStoreFactory(KeyStoreProperties properties) {
        this.properties = properties;
    }
}
