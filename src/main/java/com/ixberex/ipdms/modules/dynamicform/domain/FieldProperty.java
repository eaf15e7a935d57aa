/*
 * Immutable pair of a property name and its PropertyTypeEnum, which field classes publish as P_
 * constants.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

public class FieldProperty {
	private String name;
	private PropertyTypeEnum type;

	public static FieldProperty valueOf(String name, PropertyTypeEnum type) {
		// Each call makes a new object, and equals is not overridden, so two descriptors with
		// equal arguments still compare unequal.
		return new FieldProperty(name, type);
	}

	private FieldProperty(String name, PropertyTypeEnum type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public PropertyTypeEnum getType() {
		return type;
	}
}
