package com.ixberex.ipdms.integration.msoffice.common;

/**
 * A custom document property of an Office document: its name and its text value.
 */
public class CustomProperty {

	/**
	 * Both values are set once in the constructor and never change; either may be null.
	 */
	private final String name;
	private final String value;

	public CustomProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
