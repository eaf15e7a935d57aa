/*
 * Struts dispatch action that raises or lowers the priority of one servico online, chosen by the
 * numero request parameter, by calling the repository's increasePriority or decreasePriority. It
 * puts the returned ServicoOnlinePriority in the request attribute sop and forwards to ok.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.entity.ServicoOnlinePriority;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDispatchAction;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action to manage Priority related tasks. Can be called from a Ajax code or
 * not. Just process blindly and return the corresponding
 * {@link ServicoOnlinePriority} identified by its id.
 * 
 */
public class ServicoOnlinePriorityAction extends SpringDispatchAction {
	private IServicoOnlineRepository soRepository;

	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		// The repository is looked up by the bean name servicoOnlineRepository when the Spring
		// beans are set up, and increase and decrease depend on it being set by then.
		this.soRepository = (IServicoOnlineRepository) beanHelper.getBeanByName("servicoOnlineRepository");
	}

	public ActionForward increase(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// NumberUtils.toInt returns 0 when numero is missing or not numeric, so such a request
		// reaches the repository with numero 0.
		int numero = NumberUtils.toInt(request.getParameter("numero"));
		ServicoOnlinePriority sop = this.soRepository.increasePriority(numero);
		request.setAttribute("sop", sop);
		return mapping.findForward("ok");
	}

	public ActionForward decrease(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		int numero = NumberUtils.toInt(request.getParameter("numero"));
		ServicoOnlinePriority sop = this.soRepository.decreasePriority(numero);
		request.setAttribute("sop", sop);
		return mapping.findForward("ok");
	}
}
