/*
 * Puts the full distritos list, as select options, into the request attribute distritos and
 * forwards to sucesso; no request parameter changes the result. The repository is the single
 * Spring bean of type MoradaRepository, cast to IMoradaPtRepository.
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

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListDistritosAction extends SpringAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		RepositoryLocaleDependent rep = getRepository();
		IMoradaPtRepository ptRep = (IMoradaPtRepository) rep;
		
		List<IHtmlSelectOption> distritos = ptRep.getAllDistritos();
		request.setAttribute("distritos", distritos);

		return mapping.findForward("sucesso");
	}

	private RepositoryLocaleDependent getRepository() {
		// If the bean does not implement IMoradaPtRepository, this cast throws ClassCastException.
		return (IMoradaPtRepository) getSpringUniqueBeanByType(MoradaRepository.class);
	}
}
