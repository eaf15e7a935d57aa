/*
 * Struts validator form that holds a single EntidadeRole for binding.
 */
package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.EntidadeRole;

import org.apache.struts.validator.ValidatorForm;

public class EntidadeRoleForm extends ValidatorForm {

	/**
	 * serial.
	 */
	private static final long serialVersionUID = 5630660423961955742L;

	/**
	 * The field is public, so it can be read and set directly as well as through its accessors.
	 */
	public EntidadeRole role;

	public EntidadeRole getRole() {
		return role;
	}

	public void setRole(EntidadeRole role) {
		this.role = role;
	}

}
