/*
 * Struts ValidatorForm with no fields or behavior of its own beyond what ValidatorForm provides.
 */
package com.ixberex.ipdms.comum.formbean;

import org.apache.struts.validator.ValidatorForm;

/**
 * FormBean para associar processos.
 */
public class AssociarProcessoForm extends ValidatorForm {

	private static final long serialVersionUID = -2414006087763503043L;
}
