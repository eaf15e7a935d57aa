/*
 * Base for named workflow attributes that hold a typed value and a display name. The INullable
 * check lets callers tell real attributes from placeholders, which the null-object subclasses
 * override to report as null.
 */
package com.ixberex.ipdms.tramitacao;

public abstract class Attribute<T> implements INullable {
	
	private String name;
	private String displayName;
	private T value;
	
	public boolean isNull(){
		return false;
	}

	public String getName() {
		return name;
	}

	public T getValue() {
		return value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(T value) {
		this.value = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

}
