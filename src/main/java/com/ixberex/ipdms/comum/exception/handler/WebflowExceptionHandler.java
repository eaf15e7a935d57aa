/*
 * Struts exception handler that turns an exception into an ActionMessage under the configured key,
 * with the exception message as its argument, and forwards to the configured path. A
 * NoSuchFlowExecutionException from Spring Web Flow is reported under its own fixed key.
 */
package com.ixberex.ipdms.comum.exception.handler;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;
import org.springframework.webflow.execution.repository.NoSuchFlowExecutionException;

/**
 * Exception handler para as excepçoes lançada autilização do abject flow.
 * 
 */
public class WebflowExceptionHandler extends ExceptionHandler {

	@Override
	public ActionForward execute(Exception exception, ExceptionConfig config,
			ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {

		String key = config.getKey();
		String params = exception.getMessage();

		// For this exception type the configured key is replaced, so a missing flow execution
		// always shows the same message whatever the exception config says.
		if (exception instanceof NoSuchFlowExecutionException) {
			key = "webflow.erro.ccc";
		}

		// Any messages already stored under Globals.ERROR_KEY for this request are reused;
		// otherwise an empty set is started.
		ActionMessages messages = (ActionMessages) request
				.getAttribute(Globals.ERROR_KEY);

		if (messages == null) {
			messages = new ActionMessages();
		}

		ActionMessage actionMessage = new ActionMessage(key, params);
		messages.add(key, actionMessage);

		// The configured path is passed to findForward, which looks it up among this mapping's
		// forwards.
		ActionForward af = mapping.findForward(config.getPath());

		// With scope "request", the inherited storeException keeps the message and exception in
		// request attributes for the target page to read.
		storeException(request, key, actionMessage, af, "request");

		return af;
	}

}
