/*
 * Adds the funcao chosen by the funcaoId request parameter to the funcoes set of the organica held
 * in the OrganicaForm. It then puts a localized status line in the status request attribute and
 * forwards to sucesso. No repository save happens here; the change stays on the form's organica.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.OrganicaForm;
import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.IPDMSResourceBundleWrapper;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddFuncaoOrganicaAction extends AdministrationAction {

	private static final String RESOURCE_BUNDLE_BEAN = "resourceBundle";

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// Must run first: it rejects non-superusers with AccessDeniedException before any
		// parameter is read, and sets the interop receiver attribute.
		super.execute(mapping, form, request, response);
		OrganicaForm organicaForm = (OrganicaForm) form;
		// A missing or non-numeric funcaoId becomes id 0 through NumberUtils.toLong before the
		// repository lookup.
		String funcaoId = request.getParameter("funcaoId");
		//obtem a função a adicionar
		Funcao funcao = RepositoryFactory.getFuncaoRepository().get(NumberUtils.toLong(funcaoId));
		//obtem as funções da orgânica
		Set<Funcao> funcoes = organicaForm.getOrganica().getFuncoes();
		// A null set is replaced by a new one, which is attached to the organica.
		if(funcoes == null){
			funcoes = new HashSet<Funcao>();
			organicaForm.getOrganica().setFuncoes(funcoes);
		}
		IPDMSResourceBundleWrapper resource = (IPDMSResourceBundleWrapper) getSpringBean(RESOURCE_BUNDLE_BEAN);
		StringBuilder status = new StringBuilder();
		// The status reads as: funcao label, space, funcao titulo, space, then the outcome text
		// chosen below.
		status.append(resource.getString("ipdms.organica.editar.statusBar.funcao"))
			.append(" ").append(funcao.getTitulo()).append(" ");
		//indica se a função foi adicionada ou se já existia
		if(!funcoes.add(funcao)){
			// Set.add returns false when an equal funcao is already present. In that case the set
			// is unchanged and the naoAdicionada text is used, so adding the same funcao twice
			// reports it as not added.
			status.append(resource.getString("ipdms.organica.editar.statusBar.naoAdicionada"));
		} else {
			status.append(resource.getString("ipdms.organica.editar.statusBar.adicionada"));
		}


		request.setAttribute("status", status.toString());
		return mapping.findForward("sucesso");
	}
}
