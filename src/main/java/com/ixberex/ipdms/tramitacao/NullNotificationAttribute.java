/*
 * Null-object notification attribute that keeps the requested name, reports isNull as true and
 * returns an empty string as its value.
 */
package com.ixberex.ipdms.tramitacao;

public class NullNotificationAttribute extends NotificationAttribute {

	public NullNotificationAttribute(String name){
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
