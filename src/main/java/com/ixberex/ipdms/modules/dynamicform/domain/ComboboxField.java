/*
 * OptionField subclass whose constructor only passes FieldType.COMBOBOX; it adds no state.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class ComboboxField extends OptionField {

	
	private static final long serialVersionUID = 2411760513769118350L;

	public ComboboxField() {
		super(FieldType.COMBOBOX);
	}

}
