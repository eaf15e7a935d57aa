/*
 * OptionField of type FieldType.RADIOINPUT that adds nothing further.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class RadioField extends OptionField {

	private static final long serialVersionUID = 1456166123056335827L;

	public RadioField() {
		super(FieldType.RADIOINPUT);
	}

}
