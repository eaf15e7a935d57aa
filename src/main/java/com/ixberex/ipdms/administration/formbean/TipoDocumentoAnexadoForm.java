/*
 * Struts form that carries one TipoDocumentoAnexado through its tipo property, with no validation
 * or reset logic of its own.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;

import org.apache.struts.validator.ValidatorForm;

public class TipoDocumentoAnexadoForm extends ValidatorForm {

	private static final long serialVersionUID = -3403260037710478065L;
	private TipoDocumentoAnexado tipo;
	
	public TipoDocumentoAnexado getTipo() {
		return tipo;
	}
	
	public void setTipo(TipoDocumentoAnexado tipo) {
		this.tipo = tipo;
	}
	
}
