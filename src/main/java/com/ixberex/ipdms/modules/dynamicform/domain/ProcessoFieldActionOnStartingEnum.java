/*
 * Three start actions for a process field, each carrying a message key string that getResource
 * returns.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

public enum ProcessoFieldActionOnStartingEnum {
	NONE("ipdms.dynamicform.field.processofield.accaonainstrucao.none"), 
	CREATE_AS_PARENT("ipdms.dynamicform.field.processofield.accaonainstrucao.as.parent"), 
	CREATE_AS_CHILD("ipdms.dynamicform.field.processofield.accaonainstrucao.as.child");
	
	private final String resource;

	ProcessoFieldActionOnStartingEnum(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}
}
