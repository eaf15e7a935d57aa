/*
 * Process field of type FieldType.PROCESS that records which ProcessoFieldActionOnStartingEnum
 * applies.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class ProcessoField extends DynamicFieldTemplate {

	private static final long serialVersionUID = 6979837289257066648L;

	/**
	 * The descriptor is typed STRING while the property holds an enum.
	 */
	public static final FieldProperty P_ACTION_ON_START = FieldProperty.valueOf("action", PropertyTypeEnum.STRING);

	/**
	 * New fields start with NONE rather than null.
	 */
	private ProcessoFieldActionOnStartingEnum action = ProcessoFieldActionOnStartingEnum.NONE;

	public ProcessoField() {
		super(FieldType.PROCESS);
	}

	public ProcessoFieldActionOnStartingEnum getAction() {
		return action;
	}

	public void setAction(ProcessoFieldActionOnStartingEnum action) {
		this.action = action;
	}
}
