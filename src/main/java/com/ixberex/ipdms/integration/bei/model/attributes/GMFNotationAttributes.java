/*
 * Names the attributes read from notation entries: xmi:type and href pick and identify a shape,
 * while x, y, width and height are copied as strings onto pools and vertices.
 */
package com.ixberex.ipdms.integration.bei.model.attributes;

public class GMFNotationAttributes extends org.apache.commons.lang.enums.Enum {

	private static final long serialVersionUID = 1L;

	public static final GMFNotationAttributes ATTRIBUTE_TYPE = new GMFNotationAttributes("xmi:type");
	public static final GMFNotationAttributes ATTRIBUTE_HREF = new GMFNotationAttributes("href");
	public static final GMFNotationAttributes ATTRIBUTE_WIDTH = new GMFNotationAttributes("width");
	public static final GMFNotationAttributes ATTRIBUTE_HEIGHT = new GMFNotationAttributes("height");
	public static final GMFNotationAttributes ATTRIBUTE_X = new GMFNotationAttributes("x");
	public static final GMFNotationAttributes ATTRIBUTE_Y = new GMFNotationAttributes("y");

	protected GMFNotationAttributes(String name) {
		super(name);
	}

}
