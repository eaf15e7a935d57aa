package com.ixberex.ipdms.mobile.entities.dynamicform;

/**
 * An extra property of a dynamic field template, carried as text: its name, its value and the
 * name of its PropertyTypeEnum type, which the value is read back as.
 */
public class FieldPropertyDTOMobile {

	private String property;
	private String value;
	/**
	 * type holds a PropertyTypeEnum constant name, and value is read back according to it, so the
	 * two must agree.
	 */
	private String type;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
