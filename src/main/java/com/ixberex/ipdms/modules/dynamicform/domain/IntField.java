/*
 * Numeric field template of type FieldType.INTEGER with optional bounds, input size and decimal
 * places. It also has a decimal separator, a table-totalizer switch and an expression switch, each
 * switch paired with a string. Each P_ constant names one of these properties and states its type.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class IntField extends DynamicFieldTemplate {

	private static final long serialVersionUID = -838934579513224383L;

	/**
	 * These names match the bean property names below.
	 */
	public static final FieldProperty P_MINVALUE = FieldProperty.valueOf("minValue", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_MAXVALUE = FieldProperty.valueOf("maxValue", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_INPUTSIZE = FieldProperty.valueOf("inputSize", PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_DECIMAL_PLACES_SIZE = FieldProperty.valueOf("decimalPlacesSize",
			PropertyTypeEnum.INTEGER);
	public static final FieldProperty P_DECIMAL_SEPARATOR = FieldProperty.valueOf("decimalSeparator",
			PropertyTypeEnum.STRING);
	public static final FieldProperty P_TABLE_TOTALIZER_FIELD = FieldProperty.valueOf("tableTotalizerField",
			PropertyTypeEnum.STRING);
	public static final FieldProperty P_EXPRESSION_FIELD = FieldProperty.valueOf("expressionField",
			PropertyTypeEnum.STRING);

	/**
	 * These are Integers rather than ints, so null means the bound or size was never set.
	 */
	private Integer minValue;
	private Integer maxValue;
	private Integer inputSize;
	private Integer decimalPlacesSize;
	/**
	 * New fields start with a comma as the decimal separator until a setter replaces it.
	 */
	private String decimalSeparator = ",";
	private boolean tableTotalizer = false;
	/**
	 * Kept apart from its flag; resetting the flag leaves this string as it is.
	 */
	private String tableTotalizerField;
	private boolean expression = false;
	/**
	 * Like tableTotalizerField, it survives resetBooleanValues.
	 */
	private String expressionField;

	public IntField() {
		super(FieldType.INTEGER);
	}

	public Integer getMinValue() {
		return minValue;
	}

	public void setMinValue(Integer minValue) {
		this.minValue = minValue;
	}

	public Integer getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}

	public Integer getInputSize() {
		return inputSize;
	}

	public void setInputSize(Integer inputSize) {
		this.inputSize = inputSize;
	}

	public Integer getDecimalPlacesSize() {
		return decimalPlacesSize;
	}

	public void setDecimalPlacesSize(Integer decimalPlacesSize) {
		this.decimalPlacesSize = decimalPlacesSize;
	}

	public String getDecimalSeparator() {
		return decimalSeparator;
	}

	public void setDecimalSeparator(String decimalSeparator) {
		this.decimalSeparator = decimalSeparator;
	}

	public boolean isTableTotalizer() {
		return tableTotalizer;
	}

	public void setTableTotalizer(boolean tableTotalizer) {
		this.tableTotalizer = tableTotalizer;
	}

	public String getTableTotalizerField() {
		return tableTotalizerField;
	}

	public void setTableTotalizerField(String tableTotalizerField) {
		this.tableTotalizerField = tableTotalizerField;
	}

	public boolean isExpression() {
		return expression;
	}

	public void setExpression(boolean expression) {
		this.expression = expression;
	}

	public String getExpressionField() {
		return expressionField;
	}

	public void setExpressionField(String expressionField) {
		this.expressionField = expressionField;
	}

	/**
	 * Colocar dynamic field props tableTotalizer e expression a falso.
	 */
	@Override
	public void resetBooleanValues() {
		// Runs first so the inherited boolean flags are reset before this class clears its own
		// two.
		super.resetBooleanValues();
		tableTotalizer = false;
		expression = false;
	}
}
