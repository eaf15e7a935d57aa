/*
 * Text field of type FieldType.STRING with optional minimum, maximum and input sizes, each
 * described by a P_ constant.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class StringField extends DynamicFieldTemplate {

	private static final long serialVersionUID = -1420949165875295978L;

	public static final FieldProperty P_MINSIZE = FieldProperty.valueOf("minSize", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_MAXSIZE = FieldProperty.valueOf("maxSize", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_INPUTSIZE = FieldProperty.valueOf("inputSize", PropertyTypeEnum.INTEGER);
	/**
	 * Describes the dynamicValue property declared on IDynamicFieldTemplate, which this class does
	 * not store itself.
	 */
	public static final FieldProperty P_DYNAMICVALUE = FieldProperty.valueOf("dynamicValue", PropertyTypeEnum.STRING);

	/**
	 * Nullable, so null means no limit or size was set.
	 */
	private Integer minSize;
	private Integer maxSize;
	private Integer inputSize;

	public StringField() {
		super(FieldType.STRING);
	}

	public Integer getMinSize() {
		return minSize;
	}

	public void setMinSize(Integer minSize) {
		this.minSize = minSize;
	}

	public Integer getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(Integer maxSize) {
		this.maxSize = maxSize;
	}

	public Integer getInputSize() {
		return inputSize;
	}

	public void setInputSize(Integer inputSize) {
		this.inputSize = inputSize;
	}

}
