/*
 * Defines three named constants as a commons-lang Enum, each wrapping a plural element name
 * string.
 */
package com.ixberex.ipdms.integration.bei.model.elements.util;

public class GPDElements extends org.apache.commons.lang.enums.Enum {
	private static final long serialVersionUID = 1L;

	/**
	 * Being protected, this constructor limits new constants to this class or its subclasses.
	 */
	protected GPDElements(String name) {
		super(name);
	}

	public static final GPDElements ELEMENT_POOL = new GPDElements("pools");
	public static final GPDElements ELEMENT_VERTICE = new GPDElements("vertices");
	public static final GPDElements ELEMENT_SEQUENCEEDJE = new GPDElements("sequenceEdges");

}
