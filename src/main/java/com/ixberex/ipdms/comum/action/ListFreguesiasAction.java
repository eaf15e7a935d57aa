/*
 * Puts the freguesias filtered by the dd and cc request parameters, or all freguesias, into the
 * request attribute freguesias as select options and forwards to sucesso. The repository is the
 * single Spring bean of type MoradaRepository, cast to IMoradaPtRepository.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.html.IHtmlSelectOption;
import com.ixberex.ipdms.integration.spring.web.SpringAction;
import com.ixberex.ipdms.modules.morada.pt.IMoradaPtRepository;
import com.ixberex.ipdms.modules.morada.pt.MoradaRepository;
import com.ixberex.persistence.RepositoryLocaleDependent;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListFreguesiasAction extends SpringAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RepositoryLocaleDependent rep = getRepository();
		IMoradaPtRepository ptRep = (IMoradaPtRepository) rep;
		String dd = request.getParameter("dd");
		String cc = request.getParameter("cc");
		
		List<IHtmlSelectOption> freguesias;
		// Both parameters must be non-empty to filter; if either is missing or empty, for example
		// dd given but cc absent, the full list is returned.
		if(StringUtils.isNotEmpty(dd) && StringUtils.isNotEmpty(cc)) {
			freguesias = ptRep.getFreguesias(dd, cc);
		} else {
			freguesias = ptRep.getAllFreguesias();
		}
		
		request.setAttribute("freguesias", freguesias);

		return mapping.findForward("sucesso");
	}

	private RepositoryLocaleDependent getRepository() {
		// If the bean does not implement IMoradaPtRepository, this cast throws ClassCastException.
		return (IMoradaPtRepository) getSpringUniqueBeanByType(MoradaRepository.class);
	}
}
