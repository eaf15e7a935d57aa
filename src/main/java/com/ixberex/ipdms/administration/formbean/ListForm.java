/*
 * Struts form holding the rows of an administration list and reporting whether any row is
 * selected.
 */
package com.ixberex.ipdms.administration.formbean;

import java.util.List;

import org.apache.struts.validator.ValidatorForm;

public class ListForm extends ValidatorForm {

	private static final long serialVersionUID = 5564059148878442323L;

	private List<IListAdministrationEntity> elementos;

	public List<IListAdministrationEntity> getElementos() {
		return elementos;
	}

	public void setElementos(List<IListAdministrationEntity> listagems) {
		this.elementos = listagems;
	}

	/**
	 * Returns false for a null or empty list or when no row is selected, and stops at the first
	 * selected row.
	 */
	public boolean isAnyElementSelected() {
		if (getElementos() != null) {
			for (IListAdministrationEntity elemento : getElementos()) {
				if(elemento.isSeleccionado())
					return true;
			}
		}
		return false;
	}

}
