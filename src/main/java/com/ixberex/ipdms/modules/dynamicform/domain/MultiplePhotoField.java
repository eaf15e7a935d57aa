/*
 * Photo field of type FieldType.MULTIPLEPHOTO with optional height, width and maximum photo count,
 * each described by a P_ constant.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class MultiplePhotoField extends DynamicFieldTemplate {
	private static final long serialVersionUID = -961245081603152263L;

	/**
	 * Names match the nullable Integer properties below.
	 */
	public static final FieldProperty P_HEIGHT = FieldProperty.valueOf("height", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_WIDTH = FieldProperty.valueOf("width", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_MAXNUMBEROFPHOTOS = FieldProperty.valueOf("maxNumberOfPhotos",
			PropertyTypeEnum.INTEGER);

	private Integer height;
	private Integer width;
	private Integer maxNumberOfPhotos;

	public MultiplePhotoField() {
		super(FieldType.MULTIPLEPHOTO);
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

	public Integer getMaxNumberOfPhotos() {
		return maxNumberOfPhotos;
	}

	public void setMaxNumberOfPhotos(Integer maxNumberOfPhotos) {
		this.maxNumberOfPhotos = maxNumberOfPhotos;
	}

	/**
	 * Remover propriedade maxNumberOfPhotos
	 */
	@Override
	public void resetField() {
		// Only the photo limit is cleared; height and width keep their values. Afterwards
		// getMaxNumberOfPhotos returns null.
		if (this.getMaxNumberOfPhotos() != null) {
			this.maxNumberOfPhotos = null;
		}
	}
}
