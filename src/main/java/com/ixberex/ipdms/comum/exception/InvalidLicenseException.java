/*
 * Checked exception for a missing or invalid license; the no-argument form supplies a default
 * message, and the other uses the given reason.
 */
package com.ixberex.ipdms.comum.exception;

public class InvalidLicenseException extends IpdmsException {

    private static final long serialVersionUID = -903829689297098458L;

    public InvalidLicenseException() {
        super("There is no valid license to run the aplication.");
    }

    public InvalidLicenseException(String motivo) {
        super(motivo);
    }
}
