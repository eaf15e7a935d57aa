/*
 * Request-attribute exception for a field read as null; the reason passed up is "Null field",
 * optionally followed by " from " and the context.
 */
package com.ixberex.ipdms.comum.exception;

/**
 * Mensagem de erro para campo nulo recuperado da requisição
 */
public class NullableFieldFromRequestException extends InvalidRequestAttributeException {

    private static final long serialVersionUID = -1650429578384509942L;

    public NullableFieldFromRequestException(String field) {
        super(field, "Null field");
    }

    public NullableFieldFromRequestException(String field, String context) {
        super(field, "Null field from " + context);
    }

}
