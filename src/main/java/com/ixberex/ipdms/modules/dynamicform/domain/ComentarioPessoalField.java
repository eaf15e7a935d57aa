/*
 * Field template with no state of its own; its constructor only fixes the type to
 * COMENTARIOPESSOAL.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class ComentarioPessoalField extends DynamicFieldTemplate {

	private static final long serialVersionUID = -8638543606658626035L;

	public ComentarioPessoalField() {
		super(FieldType.COMENTARIOPESSOAL);
	}
}
