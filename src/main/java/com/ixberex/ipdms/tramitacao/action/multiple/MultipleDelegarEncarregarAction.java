/*
 * Reuses the DelegarEncarregarAction flow for a comma-separated list of notification ids taken
 * from MultipleDelegacaoForm. Wherever the base action needs a single notification, the first id
 * stands in for the whole group. delegar and encarregar repeat the per-notification call for every
 * id and then forward to homepage, and devolver is rejected.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.action.DelegarEncarregarAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action managing all ipdms relative tasks of delegacao/encarregar for
 * several notifications at once.
 * 
 * 
 */
public class MultipleDelegarEncarregarAction extends DelegarEncarregarAction {


	@Override
	protected INotification getNotification(ActionForm form) {
		MultipleDelegacaoForm delegarForm = (MultipleDelegacaoForm) form;
		String[] nids = StringUtils.split(delegarForm.getNids(), ",");
		return getWorkflowRepositoryEngine().findNotification(nids[0]);
	}

	@Override
	protected void prepareSetRequestAttributes(HttpServletRequest request) {
		request.setAttribute("soIds", request.getParameter("soIds"));
	}

	@Override
	public ActionForward delegar(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		MultipleDelegacaoForm delegarForm = (MultipleDelegacaoForm) form;
		// delegar passes only the colaborador's login, while encarregar below passes the whole
		// ColaboradorInfo.
		String user = delegarForm.getColaborador().getLogin();
		String[] nids = StringUtils.split(delegarForm.getNids(), ",");
		for (String nid : nids) {
			delegarNotification(nid, user);
		}
		return mapping.findForward("homepage");
	}

	@Override
	public ActionForward encarregar(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		MultipleDelegacaoForm delegarForm = (MultipleDelegacaoForm) form;
		ColaboradorInfo user = delegarForm.getColaborador();
		String[] nids = StringUtils.split(delegarForm.getNids(), ",");
		for (String nid : nids) {
			encarregarNotification(nid, user);
		}
		return mapping.findForward("homepage");
	}

	@Override
	public ActionForward devolver(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Always throws, because devolver has no meaning for a multiple selection.
		throw new UnsupportedOperationException("Cannot devolver since multiple notification cannot be of type Encarregues");
	}
}
