/*
 * Field template of type FieldType.ENTIDADE that holds an EntidadeRole, with a factory that starts
 * it with an empty role.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class EntidadeField extends DynamicFieldTemplate {
	private static final long serialVersionUID = -390865470257136083L;

	public static EntidadeField newInstance() {
		// The plain constructor leaves role null; this factory fills it with a new, empty
		// EntidadeRole.
		EntidadeField f = new EntidadeField();
		f.setRole(new EntidadeRole());
		return f;
	}

	public static final FieldProperty P_ENTIDADEROLE = FieldProperty.valueOf("entidadeRole",
			PropertyTypeEnum.LONG);

	private EntidadeRole role;

	public EntidadeField() {
		super(FieldType.ENTIDADE);
	}

	public EntidadeRole getRole() {
		return role;
	}

	public void setRole(EntidadeRole role) {
		this.role = role;
	}
}
