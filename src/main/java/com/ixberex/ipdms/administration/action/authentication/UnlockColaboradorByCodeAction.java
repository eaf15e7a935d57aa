/*
 * Completes self-service unlocking. The user submits a username and the emailed code, both
 * required, and UserAuthenticationManager.unlockUserByCode decides whether they are accepted. Any
 * exception from that call is logged and turned into the "error" forward; success forwards to
 * "ok".
 */
package com.ixberex.ipdms.administration.action.authentication;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.security.authentication.services.UserAuthenticationManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UnlockColaboradorByCodeAction extends SpringAction {

	private static final Log log = LogFactory.getLog(UnlockColaboradorAction.class);
	private UserAuthenticationManager userManager;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		String username = request.getParameter("username");
		if (StringUtils.isEmpty(username)) {
			throw new NullableFieldFromRequestException("numero");
		}

		String code = request.getParameter("code");
		if (StringUtils.isEmpty(code)) {
			throw new NullableFieldFromRequestException("code");
		}

		// Catching Exception covers every failure of the unlock, whether a rejected code or any
		// other error, so the user sees only the "error" page and the cause stays in the log.
		try {
			userManager.unlockUserByCode(username, code);
		} catch (Exception e) {
			log.warn("Error occured while unlocking user " + username, e);
			return mapping.findForward("error");
		}

		return mapping.findForward("ok");
	}

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		this.userManager = (UserAuthenticationManager) beanHelper.getBeanByName("userAuthenticationManager");
	}
}
