/*
 * Struts action that puts a report into the form, loaded by the "id" request parameter or a new
 * Relatorio when none is found, together with its BIRT file upload bean, and forwards to
 * "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.RelatorioForm;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditRelatorioAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String id = request.getParameter("id");

		// NumberUtils.toLong turns a missing or non-numeric id into 0.
		Relatorio relatorio = RepositoryFactory.getRelatorioRepository().get(NumberUtils.toLong(id));

		RelatorioForm relatorioForm = (RelatorioForm) form;
		relatorioForm.setRelatorio((relatorio != null) ? relatorio : new Relatorio());
		// The file manager is picked by the Relatorio class and reads from the form's report, so
		// this must follow setRelatorio; a new report gets its upload bean too.
		relatorioForm.setFicheiroBIRT((IReplaceableFileUploadFormBean) FileManagerFactory.get(Relatorio.class).getFormFile(relatorioForm.getRelatorio()));

		return mapping.findForward("sucesso");
	}
}
