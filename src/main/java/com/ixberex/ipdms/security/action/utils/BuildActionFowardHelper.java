/*
 * Builds the forward into the SSL module's redirect action after recording in the request which
 * path should be reported as the origin. The two public methods differ only in whether the caller
 * supplies that path or leaves it to RequestUtils.
 */
package com.ixberex.ipdms.security.action.utils;

import com.ixberex.ipdms.utils.RequestUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForward;

public class BuildActionFowardHelper {
	
	public static ActionForward redirectToSSL(HttpServletRequest request){
		RequestUtils.setOriginalRedirectServletPath(request);
		return getRedirectToSSLActionFoward();
	}
	
	public static ActionForward redirectToSSL(HttpServletRequest request, String originalRequestPath){
		RequestUtils.setOriginalRedirectServletPath(request, originalRequestPath);
		return getRedirectToSSLActionFoward();
	}
	
	private static ActionForward getRedirectToSSLActionFoward(){
		ActionForward action = new ActionForward("/redirectToSSL.do2");
		// A non-redirecting forward keeps the same request, so whatever was stored on it reaches
		// RedirectToSSLAction.
		action.setRedirect(false);
		action.setModule("/ssl");
		return action;
	}
	
	private BuildActionFowardHelper() {
	}

}
