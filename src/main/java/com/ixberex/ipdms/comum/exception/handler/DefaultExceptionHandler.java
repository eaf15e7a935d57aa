/*
 * Struts exception handler that keeps the standard handling and adds one error log entry for each
 * handled exception. The entry names the signed-in user or "unauthenticated user", the request URI
 * and the exception message.
 */
package com.ixberex.ipdms.comum.exception.handler;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

public class DefaultExceptionHandler extends ExceptionHandler {
    
	private static final Log log = LogFactory.getLog(DefaultExceptionHandler.class);
	
    @Override
    public ActionForward execute(Exception ex, ExceptionConfig ae, ActionMapping mapping,
            ActionForm formInstance, HttpServletRequest request, HttpServletResponse response)
        throws ServletException {
        
    	// The standard Struts handling runs first, and its forward is what gets returned, so the
    	// logging added here never changes where the request goes.
    	ActionForward execute = super.execute(ex, ae, mapping, formInstance, request, response);
    	
    	StringBuilder errorMessage = new StringBuilder();
    	
    	errorMessage.append("Logged User: [");
    	
    	// getUserPrincipal is null when the request carries no authenticated user, which is why
    	// the placeholder text is used.
    	if (request.getUserPrincipal() != null)
    		errorMessage.append(request.getUserPrincipal().getName());
    	else
    		errorMessage.append("unauthenticated user");
    	
    	errorMessage.append("],Requested Action: [")
    		.append(request.getRequestURI());
    	
    	errorMessage.append("], Error message: ");
    	// A null exception gets a fixed placeholder text here, so building the message cannot
    	// throw.
    	errorMessage.append(ex!=null?ex.getMessage():"Unknown exception message");
    	
    	// Passing ex as the second argument logs its stack trace as well as the built message.
    	log.error(errorMessage.toString(), ex);

        return execute;
    }
}
