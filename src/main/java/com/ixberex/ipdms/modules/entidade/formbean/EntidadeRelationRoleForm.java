/*
 * Struts validator form that carries a single relation-role domain object through its getter and
 * setter, with no checks of its own.
 */
package com.ixberex.ipdms.modules.entidade.formbean;

import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;

import org.apache.struts.validator.ValidatorForm;

public class EntidadeRelationRoleForm extends ValidatorForm {

	private static final long serialVersionUID = 3052939161778353962L;
	
	private EntidadeRelationRole role;

	public EntidadeRelationRole getRole() {
		return role;
	}

	public void setRole(EntidadeRelationRole role) {
		this.role = role;
	}
}
