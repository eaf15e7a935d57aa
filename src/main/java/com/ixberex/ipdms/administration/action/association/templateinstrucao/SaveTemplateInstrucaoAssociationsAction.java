/*
 * Handles submission of the template form prepared by AssociarTemplateInstrucaoAction. It reads
 * the variante number from "variante", loads that variante's latest version and hands the form's
 * template file to the variante file manager to save. It then copies "numeroConteudoRetorno" into
 * the request as attribute "numero" for the "sucesso" forward.
 */
package com.ixberex.ipdms.administration.action.association.templateinstrucao;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TemplateInstrucaoForm;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveTemplateInstrucaoAssociationsAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		super.execute(mapping, form, request, response);

		// Obter a variante
		int numVar = org.apache.commons.lang.math.NumberUtils.toInt(request.getParameter("variante"));
		// toInt turns an absent or non-numeric "variante" into 0, and that 0 goes to getLatest
		// unchanged.
		Variante variante = getEntity(numVar);

		// guardar o ficheiro
		IFileManager fileManager = FileManagerFactory.get(Variante.class);
		TemplateInstrucaoForm templateForm = (TemplateInstrucaoForm) form;

		fileManager.save(variante, templateForm.getTemplateFile());

		// Colocar no request o numero do processo
		int numProc = org.apache.commons.lang.math.NumberUtils.toInt(request.getParameter("numeroConteudoRetorno"));
		request.setAttribute("numero", numProc);

		return mapping.findForward("sucesso");
	}

	/**
	 * Narrows the long back to int with intValue; the caller passes an int, so the value arrives
	 * unchanged.
	 */
	private Variante getEntity(long id) {
		return RepositoryFactory.getVarianteRepository().getLatest(Long.valueOf(id).intValue());
	}
}
