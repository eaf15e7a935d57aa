/*
 * Defines a field template of type PHOTO whose display size is a height and a width. Both are held
 * as nullable Integer values. P_HEIGHT and P_WIDTH name the same two values as INTEGER field
 * properties.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

/**
 * A single photo shown with the given height and width.
 */
public class PhotoField extends DynamicFieldTemplate {

	private static final long serialVersionUID = -4052380093549342513L;

	public static final FieldProperty P_HEIGHT = FieldProperty.valueOf("height", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_WIDTH = FieldProperty.valueOf("width", PropertyTypeEnum.INTEGER);

	/**
	 * No unit is fixed here, and null leaves a dimension unset.
	 */
	private Integer height;
	private Integer width;

	public PhotoField() {
		super(FieldType.PHOTO);
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}
}
