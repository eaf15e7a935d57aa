/*
 * Struts action that puts a module into the form, loaded by the "id" request parameter or newly
 * created when none is found, along with its icon upload bean from the file manager. It then has
 * the form load its privileges and forwards to "sucesso".
 */
package com.ixberex.ipdms.administration.action.edit;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.ModuloForm;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class EditModuloAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		super.execute(mapping, form, request, response);

		String id = request.getParameter("id");

		Modulo modulo = RepositoryFactory.getModuloRepository().get(NumberUtils.toLong(id));
		// A missing, non-numeric or unknown id yields a fresh Modulo, so the steps below always
		// have an object.
		if (modulo == null) {
			modulo = new Modulo();
		}

		ModuloForm moduloForm = (ModuloForm) form;
		moduloForm.setModulo(modulo);
		// The file manager is chosen from the module object itself.
		moduloForm.setIconFile((IReplaceableFileUploadFormBean) FileManagerFactory.get(modulo).getFormFile(modulo));

		moduloForm.loadPrivileges();

		return mapping.findForward("sucesso");
	}
}
