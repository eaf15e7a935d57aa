/*
 * A named rate whose value is a nullable Double, persisted through SimplePersistentObject. equals
 * accepts only other Rate objects and then defers to the base rule. ResourceRate.Id relies on
 * these rules when it compares and hashes its pairs.
 */
package com.ixberex.ipdms.modules.resources.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * A named rate (value per unit of a resource's use).
 */
public class Rate extends SimplePersistentObject {

	private static final long serialVersionUID = -1638271953541196021L;

	private String designation;
	private Double value;

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Rate) {
			return super.equals(obj);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
