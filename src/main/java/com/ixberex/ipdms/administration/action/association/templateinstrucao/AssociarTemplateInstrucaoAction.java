/*
 * Prepares the form for attaching an instruction template file to the variante named by request
 * parameter "numero". It loads the latest version of that variante and asks the variante file
 * manager for an upload bean describing its current file. It puts that bean into the form, then
 * stores the variante number and the owning processo's content number as request attributes before
 * forwarding to "sucesso".
 */
package com.ixberex.ipdms.administration.action.association.templateinstrucao;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TemplateInstrucaoForm;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Processo;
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

public class AssociarTemplateInstrucaoAction extends AdministrationAction {

	@Override
	@SuppressWarnings("unchecked")
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		super.execute(mapping, form, request, response);

		// NumberUtils.toInt yields 0 for an absent or non-numeric value, so "numero=abc" and a
		// missing parameter both end in the exception below.
		int numero = org.apache.commons.lang.math.NumberUtils.toInt(request.getParameter("numero"));
		if (numero == 0) {
			throw new NullableFieldFromRequestException("numero");
		}

		IFileManager fileManager = FileManagerFactory.get(Variante.class);
		Variante variante = RepositoryFactory.getVarianteRepository().getLatest(numero);

		IFileUpload formBean = fileManager.getFormFile(variante);

		TemplateInstrucaoForm templateForm = (TemplateInstrucaoForm) form;
		// The cast requires the bean returned for Variante to also implement
		// IReplaceableFileUploadFormBean; any other IFileUpload raises ClassCastException.
		templateForm.setTemplateFile((IReplaceableFileUploadFormBean) formBean);

		request.setAttribute("variante", numero);
		// This value reaches the save action as parameter "numeroConteudoRetorno".
		request.setAttribute("numeroConteudoRetorno", getNumeroConteudoRetorno(numero));

		return mapping.findForward("sucesso");
	}

	/**
	 * Loads the latest variante again and returns the content number of its processo; a variante
	 * with no processo raises a NullPointerException carrying its own message.
	 */
	private Integer getNumeroConteudoRetorno(int numeroConteudoInput) {
		Variante variante = RepositoryFactory.getVarianteRepository().getLatest(numeroConteudoInput);
		Processo processo = variante.getProcesso();
		if (processo == null) {
			throw new NullPointerException("A variante não está associada a nenhum processo!");
		}

		return processo.getNumeroConteudo();
	}
}
