/*
 * Unchecked exception for a request field that could not be read; both constructors build the
 * message from the field name, and one adds a reason after a colon.
 */
package com.ixberex.ipdms.comum.exception;

public class InvalidRequestAttributeException extends GenericActionException {

    private static final long serialVersionUID = 2146987311712089576L;

    public InvalidRequestAttributeException(String field, String reason) {
        super("An error occured while fetching field " + field + " from request: " + reason);
    }

    public InvalidRequestAttributeException(String field) {
        super("An error occured while fetching field " + field + " from request.");
    }

}
