/*
 * Raised when a parameter needed by a Spring Web Flow execution is absent from the request and
 * flow scopes; being a FlowExecutionRepositoryException, it is caught by handlers of that type.
 */
package com.ixberex.ipdms.comum.exception;

import org.springframework.webflow.execution.repository.FlowExecutionRepositoryException;

public class MissingParameterForFlowExecutionException extends FlowExecutionRepositoryException {

    private static final long serialVersionUID = 3323195819063437753L;

    /**
     * @param parameter qual parametro lancou a exception
     */
    public MissingParameterForFlowExecutionException(String parameter) {
        super("The parameter " + parameter + " is not present in any scope (request, flow). "
                + "It's needed for flow execution. Error probably in flow definition");
    }

    public MissingParameterForFlowExecutionException(String parameter, String errorMessage) {
        // The caller's message comes first, followed by the parameter name in brackets.
        super(errorMessage + " [parameter: " + parameter + "]");
    }

}
