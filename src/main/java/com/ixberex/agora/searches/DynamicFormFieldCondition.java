/*
 * Holds one condition on a dynamic form field: a form id and a field id, a comparison operator
 * with the value to compare against, and a logical operator. All of these are plain mutable fields
 * with no checks.
 */
package com.ixberex.agora.searches;

public class DynamicFormFieldCondition {
	private long dynamicFormID;
	private long dynamicFieldId;
	private String compareOperator;
	private String compareToValue;
	private String logicalOperator;
	
	/**
	 * The third parameter is stored as compareOperator. No argument is checked, so null operators
	 * or values are kept as given.
	 */
	public DynamicFormFieldCondition(long dynamicFormID, long dynamicFieldId, String campareOperator, 
			String compareToValue, String logicalOperator) {
		this.dynamicFormID = dynamicFormID;
		this.dynamicFieldId = dynamicFieldId;
		this.compareOperator = campareOperator;
		this.compareToValue = compareToValue;
		this.logicalOperator = logicalOperator;		
	}
	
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
	public String getCompareOperator() {
		return compareOperator;
	}
	public void setCompareOperator(String campareOperator) {
		this.compareOperator = campareOperator;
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
