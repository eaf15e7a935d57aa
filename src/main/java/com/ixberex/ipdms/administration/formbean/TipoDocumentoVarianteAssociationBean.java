/*
 * Pairs one VarianteTipoDocumentoAnexado with a checked flag, so that a list of associations can
 * be shown and ticked on a form.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;

import java.io.Serializable;

public class TipoDocumentoVarianteAssociationBean implements Serializable {
	 
	private static final long serialVersionUID = -8708116335642875667L;
	private boolean checked;
	private VarianteTipoDocumentoAnexado association;
	
	/**
	 * Starts unchecked; the two-argument constructor sets the initial state instead.
	 */
	public TipoDocumentoVarianteAssociationBean(VarianteTipoDocumentoAnexado association){
		this.association = association;
		this.checked = false;
	}
	
	public TipoDocumentoVarianteAssociationBean(VarianteTipoDocumentoAnexado association, boolean checked) {
		this.checked = checked;
		this.association = association;
	}
	
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	public VarianteTipoDocumentoAnexado getAssociation() {
		return association;
	}
	public void setAssociation(VarianteTipoDocumentoAnexado association) {
		this.association = association;
	}
	
	
	
	
}
