/*
 * Defines a text field template of type MULTILINE whose size is a row count and a column count.
 * Both are nullable Integer values. The P_ constants describe the same two values as INTEGER field
 * properties, under names that match the getters.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

/**
 * Text field spanning several rows and columns.
 */
public class MultilineField extends DynamicFieldTemplate {

	private static final long serialVersionUID = 2650212493713460478L;

	public static final FieldProperty P_NUMBEROFROWS = FieldProperty.valueOf("numberOfRows", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_NUMBEROFCOLUMNS = FieldProperty.valueOf("numberOfColumns",
			PropertyTypeEnum.INTEGER);

	/**
	 * A null value means no size is set. The types also accept zero or negative counts.
	 */
	private Integer numberOfRows;
	private Integer numberOfColumns;

	public MultilineField() {
		// Passes MULTILINE to the base template as this field's type.
		super(FieldType.MULTILINE);
	}

	public Integer getNumberOfRows() {
		return numberOfRows;
	}

	public void setNumberOfRows(Integer numberOfRows) {
		this.numberOfRows = numberOfRows;
	}

	public Integer getNumberOfColumns() {
		return numberOfColumns;
	}

	public void setNumberOfColumns(Integer numberOfColumns) {
		this.numberOfColumns = numberOfColumns;
	}
}
