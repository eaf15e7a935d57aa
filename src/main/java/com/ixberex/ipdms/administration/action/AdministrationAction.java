package com.ixberex.ipdms.administration.action;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Base class for Administration Actions. It sets the interop receiver property in the
 * {@link HttpServletRequest}.<br>
 * It also verifies if the current user is a super user, or this method throws a
 * {@link AccessDeniedException}. 
 *
 */
public abstract class AdministrationAction extends SpringAction {

	/**
	 * The superuser flag must be "S" in any case, or access is refused before any request work is
	 * done. Returns null, so subclasses call this for the check and the request property, then
	 * pick their own forward.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		//if the current user is not a super user, we don't allow access
		if (!"S".equalsIgnoreCase(getLoggedUser().getSuperuser())) {
			throw new AccessDeniedException("User " + getLoggedUsername() + " it's not a super user!");
		}
		setInteropReceiverPropertyInRequest(request);
		return null;
	}

	/**
	 * With no params the message is built from the key alone, otherwise the params fill the
	 * message; the message is added to the request's existing errors.
	 */
	protected void prepareErrors(HttpServletRequest request, String key, String... params) {
		ActionMessages actionMessages = getErrors(request);
		if (ArrayUtils.isEmpty(params)) {
			actionMessages.add(key, new ActionMessage(key));
		} else {
			actionMessages.add(key, new ActionMessage(key, params));
		}
		saveErrors(request, actionMessages);
	}
	
	protected boolean isInteropReceiver() {
		return InteropRoleHelper.isReceiver();
	}

	protected void setInteropReceiverPropertyInRequest(HttpServletRequest request) {
		InteropRoleHelper.setValueInRequest(request);
	}
	
}
