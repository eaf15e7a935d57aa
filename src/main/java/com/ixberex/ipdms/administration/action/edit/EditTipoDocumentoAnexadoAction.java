/*
 * Struts action that puts an attached-document type into the form, loaded by the "id" request
 * parameter or newly created when the lookup returns null, and forwards to "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TipoDocumentoAnexadoForm;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditTipoDocumentoAnexadoAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String id = request.getParameter("id");

		// NumberUtils.toLong maps a missing or non-numeric id to 0 rather than throwing.
		TipoDocumentoAnexado tipo = RepositoryFactory.getTipoDocumentoAnexadoRepository().get(NumberUtils.toLong(id));

		TipoDocumentoAnexadoForm tipoForm = (TipoDocumentoAnexadoForm) form;
		// The form always gets an object, a fresh TipoDocumentoAnexado when nothing was found.
		tipoForm.setTipo((tipo != null) ? tipo : new TipoDocumentoAnexado());

		return mapping.findForward("sucesso");
	}
}
