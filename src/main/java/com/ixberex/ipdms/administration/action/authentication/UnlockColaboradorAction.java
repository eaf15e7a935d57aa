/*
 * Unlocks a colaborador from the administration screens. The colaborador number arrives as request
 * parameter "numero", and the latest colaborador with that number is loaded through the repository
 * bean. Its login is passed to UserAuthenticationManager.unlockUser. The original string is put
 * back as attribute "numero" before forwarding to "ok".
 */
package com.ixberex.ipdms.administration.action.authentication;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.security.authentication.services.UserAuthenticationManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UnlockColaboradorAction extends AdministrationAction {

	private IColaboradorRepository repository;
	private UserAuthenticationManager userManager;

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		String numero = request.getParameter("numero");
		// Only null or empty is rejected here; a non-numeric value passes this check and toInt
		// turns it into 0 below.
		if (StringUtils.isEmpty(numero)) {
			throw new NullableFieldFromRequestException("numero");
		}

		ColaboradorInfo col = repository.getLatest(NumberUtils.toInt(numero));
		userManager.unlockUser(col.getLogin());
		request.setAttribute("numero", numero);
		return mapping.findForward("ok");
	}

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		// Both collaborators are fetched by bean name here, and execute depends on both being set.
		this.repository = (IColaboradorRepository) beanHelper.getBeanByName("colaboradorExtendedRepository");
		this.userManager = (UserAuthenticationManager) beanHelper.getBeanByName("userAuthenticationManager");
	}
}
