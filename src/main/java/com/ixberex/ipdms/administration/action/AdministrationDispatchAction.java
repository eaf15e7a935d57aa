package com.ixberex.ipdms.administration.action;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.utils.InteropRoleHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Base class for Administration Dispatch Actions. It sets the interop receiver property in the
 * {@link HttpServletRequest}.<br>
 * It also verifies if the current user is a super user, or this method throws a
 * {@link AccessDeniedException}. 
 *
 */
public class AdministrationDispatchAction extends SpringDispatchAction {

	/**
	 * Same superuser check as AdministrationAction, but control then passes to the dispatch method
	 * through super.execute, so the check runs before any dispatched method.
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		//if the current user is not a super user, we don't allow access
		if (!"S".equalsIgnoreCase(getLoggedUser().getSuperuser())) {
			throw new AccessDeniedException("User " + getLoggedUsername() + " it's not a super user!");
		}
		setInteropReceiverPropertyInRequest(request);
		return super.execute(mapping, form, request, response);
	}

	protected boolean isInteropReceiver() {
		return InteropRoleHelper.isReceiver();
	}

	protected void setInteropReceiverPropertyInRequest(HttpServletRequest request) {
		InteropRoleHelper.setValueInRequest(request);
	}
	
}
