/*
 * Holds one relation of a dynamic form field as plain bean properties: a numeric id and the
 * strings onValue, relationType and siglaAffectedField, with no checks between them.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform;

public class DynamicFieldRelationDTOMobile {

	/**
	 * Primitive, so 0 until set.
	 */
	private long id;
	private String onValue;
	private String relationType;
	private String siglaAffectedField;

	public DynamicFieldRelationDTOMobile() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getOnValue() {
		return onValue;
	}

	public void setOnValue(String onValue) {
		this.onValue = onValue;
	}

	public String getRelationType() {
		return relationType;
	}

	public void setRelationType(String relationType) {
		this.relationType = relationType;
	}

	public String getSiglaAffectedField() {
		return siglaAffectedField;
	}

	public void setSiglaAffectedField(String siglaAffectedField) {
		this.siglaAffectedField = siglaAffectedField;
	}

}
