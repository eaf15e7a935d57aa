/*
 * Puts the concelhos filtered by the dd request parameter, or all concelhos when dd is absent,
 * into the request attribute concelhos as select options and forwards to sucesso. The repository
 * is the single Spring bean of type MoradaRepository, cast to IMoradaPtRepository.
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

public class ListConcelhosAction extends SpringAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RepositoryLocaleDependent rep = getRepository();
		IMoradaPtRepository ptRep = (IMoradaPtRepository) rep;
		String dd = request.getParameter("dd");
		
		List<IHtmlSelectOption> concelhos;
		// A null or empty dd both fall back to the unfiltered list.
		if(StringUtils.isNotEmpty(dd)) {
			concelhos = ptRep.getAllConcelhos(dd);
		} else {
			concelhos = ptRep.getAllConcelhos();
		}
		
		request.setAttribute("concelhos", concelhos);

		return mapping.findForward("sucesso");
	}

	private RepositoryLocaleDependent getRepository() {
		// If the bean does not implement IMoradaPtRepository, this cast throws ClassCastException
		// before any data is read.
		return (IMoradaPtRepository) getSpringUniqueBeanByType(MoradaRepository.class);
	}
}
