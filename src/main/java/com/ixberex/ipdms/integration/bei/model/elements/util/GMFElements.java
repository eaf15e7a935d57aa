/*
 * Defines four named constants as a commons-lang Enum, each wrapping the element name string it is
 * built with.
 */
package com.ixberex.ipdms.integration.bei.model.elements.util;

public class GMFElements extends org.apache.commons.lang.enums.Enum {
	private static final long serialVersionUID = 1L;

	/**
	 * Being protected, this constructor lets only this class or its subclasses create new
	 * constants.
	 */
	protected GMFElements(String name) {
		super(name);
	}

	public static final GMFElements ELEMENT_ELEMENT = new GMFElements("element");
	public static final GMFElements ELEMENT_LAYOUTCONSTRAINT = new GMFElements("layoutConstraint");
	public static final GMFElements ELEMENT_WIDTH = new GMFElements("width");
	public static final GMFElements ELEMENT_HEIGHT = new GMFElements("height");

}
