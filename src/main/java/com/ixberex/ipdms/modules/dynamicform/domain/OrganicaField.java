/*
 * Field template with no state of its own, built with FieldType.ORGANICA; all behaviour is
 * inherited.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class OrganicaField extends DynamicFieldTemplate {
	private static final long serialVersionUID = 7377550638495262487L;

	public OrganicaField() {
		super(FieldType.ORGANICA);
	}
}
