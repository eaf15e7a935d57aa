/*
 * Null-object process attribute that keeps the requested name, reports isNull as true and returns
 * an empty string.
 */
package com.ixberex.ipdms.tramitacao;

public class NullProcessAttribute extends ProcessAttribute {

	public NullProcessAttribute(String name){
		this.setName(name);
	}
	
	@Override
	public boolean isNull(){
		return true;
	}
	
	@Override
	public String getValue(){
		return "";
	}	
}
