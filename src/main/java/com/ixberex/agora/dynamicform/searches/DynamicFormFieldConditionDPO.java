package com.ixberex.agora.dynamicform.searches;

import java.io.Serializable;

/**
 * One search condition on a dynamic form field, as another program sends it to the custom search:
 * the form and field ids, the comparison, the value compared with and the logical operator that
 * joins it to the next condition. The values are passed on as they are.
 */
public class DynamicFormFieldConditionDPO implements Serializable {

	private static final long serialVersionUID = -1908568605954591356L;

	/**
	 * Both ids are primitives and read as 0 when a sender leaves them unset.
	 */
	private long dynamicFormID;
	private long dynamicFieldId;
	/**
	 * The bean property is campareOperator, as the getter and setter name it. Senders that map by
	 * property name must use that spelling.
	 */
	private String campareOperator;
	private String compareToValue;
	private String logicalOperator;

	public long getDynamicFormID() {
		return dynamicFormID;
	}

	public void setDynamicFormID(long dynamicFormID) {
		this.dynamicFormID = dynamicFormID;
	}

	public long getDynamicFieldId() {
		return dynamicFieldId;
	}

	public void setDynamicFieldId(long dynamicFieldId) {
		this.dynamicFieldId = dynamicFieldId;
	}

	public String getCampareOperator() {
		return campareOperator;
	}

	public void setCampareOperator(String campareOperator) {
		this.campareOperator = campareOperator;
	}

	public String getCompareToValue() {
		return compareToValue;
	}

	public void setCompareToValue(String compareToValue) {
		this.compareToValue = compareToValue;
	}

	public String getLogicalOperator() {
		return logicalOperator;
	}

	public void setLogicalOperator(String logicalOperator) {
		this.logicalOperator = logicalOperator;
	}
}
