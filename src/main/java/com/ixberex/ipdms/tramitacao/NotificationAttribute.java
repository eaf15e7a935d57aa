/*
 * Notification attribute that adds a type, sub-type, format and a list of LookupValue choices to
 * the base name, display name and value.
 */
package com.ixberex.ipdms.tramitacao;

import java.util.List;

public class NotificationAttribute extends Attribute {
	
	private String subType;
	private String type;
	private String format;
	private List<LookupValue> possibleValues;
	
	public String getFormat() {
		return format;
	}

	public String getSubType() {
		return subType;
	}

	public String getType() {
		return type;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<LookupValue> getPossibleValues() {
		return possibleValues;
	}

	public void setPossibleValues(List<LookupValue> possibleValues) {
		this.possibleValues = possibleValues;
	}
	
	/**
	 * Matches the name against RESULT ignoring case, so Result also matches. Calling
	 * equalsIgnoreCase on the literal makes a null name return false.
	 */
	public boolean isResult() {
		return "RESULT".equalsIgnoreCase(getName());
	}

}
