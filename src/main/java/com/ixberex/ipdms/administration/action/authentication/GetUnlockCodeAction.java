/*
 * Handles a locked user's request for an unlock code. It looks up the colaborador by the login
 * typed into LockUserForm, then checks that the account exists, is locked, and has exactly the
 * stored email. Only after all three checks does it ask UserAuthenticationManager to email an
 * unlock code. Any failed check is logged and forwards to "invalid"; success forwards to "ok".
 */
package com.ixberex.ipdms.administration.action.authentication;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.authentication.services.UserAuthenticationManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class GetUnlockCodeAction extends SpringAction {

	private static final Log log = LogFactory.getLog(GetUnlockCodeAction.class);
	private UserAuthenticationManager userManager;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		LockUserForm formBean = (LockUserForm) form;
		String username = formBean.getUsername();

		ColaboradorInfo user = RepositoryFactory.getColaboradorRepository().getByLogin(username);

		if (user == null || !user.isLocked()) {
			log.warn("Colaborador with login " + username + " not found or is not locked");
			return mapping.findForward("invalid");
		}

		String email = formBean.getEmail();
		// The comparison is case-sensitive, so "A@x" and "a@x" count as different emails and lead
		// to "invalid".
		if (!email.equals(user.getEmail())) {
			log.warn("Email to unlock user is not equal to the stored value (" + email + "<>" + user.getEmail() + ")");
			return mapping.findForward("invalid");
		}

		userManager.sendUnlockCodeByEmail(request, username);
		return mapping.findForward("ok");
	}

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		// execute uses userManager, so this lookup of the "userAuthenticationManager" bean must
		// have happened before a request reaches it.
		this.userManager = (UserAuthenticationManager) beanHelper.getBeanByName("userAuthenticationManager");
	}
}
