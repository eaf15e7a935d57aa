/*
 * Field template with no state of its own; its constructor only fixes the type to ALERT.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class AlertField extends DynamicFieldTemplate {

	private static final long serialVersionUID = 8316555372382656616L;

	public AlertField() {
		super(FieldType.ALERT);
	}

}
