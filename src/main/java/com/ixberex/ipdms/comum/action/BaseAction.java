/*
 * Gives dispatch actions one way to add an error message to the request, stored under its message
 * key and optionally with parameters.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.ArrayUtils;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public abstract class BaseAction extends SpringDispatchAction {

    protected void prepareErrors(final HttpServletRequest request, final String key,
        final String... params) {

        // Existing request errors are fetched and extended, so several calls add up rather than
        // replace each other.
        final ActionMessages actionMessages = getErrors(request);

        if (ArrayUtils.isEmpty(params)) {
            actionMessages.add(key, new ActionMessage(key));
        }
        else {
            actionMessages.add(key, new ActionMessage(key, params));
        }

        saveErrors(request, actionMessages);
    }

    protected void prepareErrors(final HttpServletRequest request, final String key) {
        prepareErrors(request, key, new String[0]);
    }

}
