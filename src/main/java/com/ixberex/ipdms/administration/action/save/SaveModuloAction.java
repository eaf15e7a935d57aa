package com.ixberex.ipdms.administration.action.save;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.IBeanWithPrivileges;
import com.ixberex.ipdms.administration.formbean.ModuloForm;
import com.ixberex.ipdms.administration.formbean.OrganicaFuncaoBean;
import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.io.file.FileManagerFactory;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Saves a Modulo with its privileges and icon file.
 */
public class SaveModuloAction extends AdministrationAction {

	/**
	 * {@inheritDoc}
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Runs the shared AdministrationAction setup before the form is read.
		super.execute(mapping, form, request, response);

		ModuloForm moduloForm = (ModuloForm) form;
		Modulo moduloToSave = moduloForm.getModulo();

		// The privileges are set before saving, so the saved modulo holds only the boxes checked
		// in this request.
		fillModuloPrivileges(moduloToSave, moduloForm);

		// save or edit modulo object
		FileManagerFactory.get(Modulo.class).save(moduloToSave,
				moduloForm.getIconFile());

		// The "save" attribute flags a completed save to the page that is forwarded to.
		request.setAttribute("save", "true");
		return mapping.findForward("sucesso");
	}

	/**
	 * Method {@code fillModuloPrivileges} sets on the modulo the privileges
	 * checked in the form bean.
	 * 
	 * @param modulo
	 * @param formBean
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void fillModuloPrivileges(Modulo modulo, IBeanWithPrivileges formBean) {
		Set<IpdmsPrivilege> privilegios = new HashSet<IpdmsPrivilege>();
		for (OrganicaFuncaoBean organicaFuncaoBean : formBean.getPrivileges()) {
			if (organicaFuncaoBean.isChecked()) {
				((Set) privilegios).add(organicaFuncaoBean.getOrganicaFuncao());
			}
		}
		modulo.setPrivileges(privilegios);
	}

}
