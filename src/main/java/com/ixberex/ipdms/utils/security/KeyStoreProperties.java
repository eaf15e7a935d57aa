/*
 * Holds the signing settings as plain properties filled through setters, with no checks between
 * them. hasProvider reports whether a provider name was really given. toString gives a line for
 * the log that names where the key is and how it is found.
 */
package com.ixberex.ipdms.utils.security;

/**
 * Where the signing key lives: the key store file, its type, provider (optional) and password,
 * the key's alias, and the kind of signature made with it.
 */
public class KeyStoreProperties {

    private String keyStoreFile;
    private String type;
    private String provider;
    private String keyStorePassword;
    private String alias;
    /**
     * The three signature kinds are separate flags, and nothing here stops more than one of them,
     * or none, from being true.
     */
    private boolean selfSignedWithMD5;
    private boolean selfSignedWithSHA1;
    private boolean veriSigned;

    public boolean hasProvider() {
        // A blank name counts as absent: null, "" and "   " all give false, so whitespace from the
        // configuration is not taken as a provider name.
        return provider != null && provider.trim().length() > 0;
    }

    public String getKeyStoreFile() {
        return keyStoreFile;
    }

    public void setKeyStoreFile(String keyStoreFile) {
        this.keyStoreFile = keyStoreFile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        // Stored untrimmed, so getProvider can return surrounding blanks that hasProvider ignores.
        this.provider = provider;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        this.keyStorePassword = keyStorePassword;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isSelfSignedWithMD5() {
        return selfSignedWithMD5;
    }

    public void setSelfSignedWithMD5(boolean selfSignedWithMD5) {
        this.selfSignedWithMD5 = selfSignedWithMD5;
    }

    public boolean isSelfSignedWithSHA1() {
        return selfSignedWithSHA1;
    }

    public void setSelfSignedWithSHA1(boolean selfSignedWithSHA1) {
        this.selfSignedWithSHA1 = selfSignedWithSHA1;
    }

    public boolean isVeriSigned() {
        return veriSigned;
    }

    public void setVeriSigned(boolean veriSigned) {
        this.veriSigned = veriSigned;
    }

    /**
     * Written to the log when a file is signed, so the password is left out.
     */
    @Override
    public String toString() {
        // The signature flags are also left out, and a field that is null shows as the text null.
        return "KeyStoreProperties[file=" + keyStoreFile + ", type=" + type + ", provider=" + provider
            + ", alias=" + alias + "]";
    }
}
