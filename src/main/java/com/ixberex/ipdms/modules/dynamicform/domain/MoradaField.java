/*
 * Field template with no state of its own, built with FieldType.MORADA; all behaviour is
 * inherited.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class MoradaField extends DynamicFieldTemplate {
	private static final long serialVersionUID = -4250728138143608626L;

	public MoradaField(){
		super(FieldType.MORADA);
	}
}
