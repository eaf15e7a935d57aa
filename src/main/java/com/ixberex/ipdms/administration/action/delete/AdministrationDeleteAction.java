/*
 * Provides bulk deletion from an administration list. execute walks the ListForm's elements, and
 * for each one the user selected it asks the subclass whether removal is allowed and, if so,
 * removes it. The forward is "sucesso" even when some elements were refused.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.ListForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public abstract class AdministrationDeleteAction extends AdministrationAction {

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		super.execute(mapping, form, request, response);
		ListForm listForm = (ListForm) form;

		for (IListAdministrationEntity element : listForm.getElementos()) {
			if (element.isSeleccionado()) {
				if (isEligibleForRemoval(element, request)) {
					remove(element, request);
				}
			}
		}
		return mapping.findForward("sucesso");
	}

	/**
	 * Returning false skips just this element; subclasses record the reason with prepareErrors,
	 * and the remaining selected elements are still processed.
	 */
	protected abstract boolean isEligibleForRemoval(IListAdministrationEntity element, HttpServletRequest request);

	protected abstract void remove(IListAdministrationEntity element, HttpServletRequest request);
}
