/*
 * Field template with no state of its own; its constructor only fixes the type to BOOLEAN.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class BooleanField extends DynamicFieldTemplate {
	
	
	private static final long serialVersionUID = 5111212267643698854L;

	public BooleanField() {
		super(FieldType.BOOLEAN);
	}
}
