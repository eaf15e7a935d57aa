/*
 * Stores one relation record for a dynamic field as an id plus three strings: the value that
 * triggers it, the relation type, and the sigla of the affected field. All three are free text
 * here. Nothing checks relationType against a fixed set, and nothing checks that
 * siglaAffectedField names an existing field.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class DynamicFieldRelationDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -6976751652306745857L;
	private long id;
	private String onValue;
	private String relationType;
	private String siglaAffectedField;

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
