/*
 * Keeps a per-session stack of referer URLs so Struts actions can return to the page the user came
 * from. saveReferer pushes, getReferer peeks, and doBack pops the top entry and builds a redirect
 * to it. doBack also carries request error messages over through the session.
 */
package com.ixberex.ipdms.tramitacao.util;

import com.ixberex.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.util.Stack;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public abstract class NavigationUtils {

	public static final String REFERER_KEY = "refererStack";

	private static final Log log = LogFactory.getLog(NavigationUtils.class);

	/**
	 * Decodes the popped referer repeatedly until one more decode changes nothing, so "%2520"
	 * becomes "%20" and then " ". If the URL contains the context path, everything up to and
	 * including it is cut off and the module is set to "/"; "/app/x.do" with context "/app" gives
	 * "/x.do". Request errors are copied to the session because a redirect starts a new request.
	 */
	public static ActionForward doBack(ActionMapping mapping, HttpServletRequest request, String forwardName) {
		HttpSession session = request.getSession();

		String referer = removeReferer(request);
		ActionForward forward = null;

		if (referer != null) {
			try {
				String aux = null;
				do {
					referer = EncodingUtils.decodeURL(referer);
					aux = EncodingUtils.decodeURL(referer);
				} while (!referer.equals(aux));
			} catch (UnsupportedEncodingException e) {
				log.error("Encoding problems", e);
			}

			forward = new ActionForward();

			int indexOf = referer.indexOf(request.getContextPath());
			if (indexOf != -1) {
				referer = referer.substring(indexOf + request.getContextPath().length());
				forward.setModule("/");
			}

			forward.setPath(referer);

			ActionMessages messages = (ActionMessages) request.getAttribute(Globals.ERROR_KEY);
			if (messages != null && !messages.isEmpty()) {
				session.setAttribute(Globals.ERROR_KEY, messages);
			}

			forward.setRedirect(true);
		} else {
			forward = mapping.findForward(forwardName);
		}

		return forward;
	}

	/**
	 * Creates the stack on first use and sets it back on the session after each push.
	 */
	public static void saveReferer(String referer, HttpServletRequest request) {
		HttpSession session = request.getSession();

		Stack<String> refererStack = (Stack<String>) session.getAttribute(REFERER_KEY);
		if (refererStack == null) {
			refererStack = new Stack<String>();
		}
		refererStack.add(referer);

		session.setAttribute(REFERER_KEY, refererStack);
	}

	/**
	 * Returns the top URL without removing it, or "/" when the stack is missing or empty.
	 */
	public static String getReferer(HttpServletRequest request) {
		HttpSession session = request.getSession();
		Stack<String> refererStack = (Stack<String>) session.getAttribute(REFERER_KEY);
		if ((refererStack != null) && (!refererStack.isEmpty())) {
			return refererStack.peek();
		}
		return "/";
	}

	/**
	 * Works like getReferer but removes the top entry. Returns "/" when nothing is stacked.
	 */
	private static String removeReferer(HttpServletRequest request) {
		HttpSession session = request.getSession();
		Stack<String> refererStack = (Stack<String>) session.getAttribute(REFERER_KEY);
		if ((refererStack != null) && (!refererStack.isEmpty())) {
			return refererStack.pop();
		} 
		return "/";
	}
}
