/*
 * Persistent record joining a string onValue, a FieldRelationEnum and an affected field;
 * setAffectedField also caches that field's sigla id in a transient copy.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldRelationEnum;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DynamicFieldRelation extends SimplePersistentObject {

	private static final long serialVersionUID = -6976751652306745857L;

	private String onValue;
	private FieldRelationEnum relationType;
	private IDynamicFieldTemplate affectedField;
	
	private transient String siglaAffectedField;

	public String getOnValue() {
		return onValue;
	}

	public void setOnValue(String onValue) {
		this.onValue = onValue;
	}

	public FieldRelationEnum getRelationType() {
		return relationType;
	}

	public void setRelationType(FieldRelationEnum relationType) {
		this.relationType = relationType;
	}

	public IDynamicFieldTemplate getAffectedField() {
		return affectedField;
	}

	/**
	 * The argument must be non-null, since its sigla id is read at once; the cached id is not
	 * refreshed if the field's id changes later.
	 */
	public void setAffectedField(IDynamicFieldTemplate afectedField) {
		this.affectedField = afectedField;
		this.siglaAffectedField = afectedField.getSiglaId();
	}
	
	/**
	 * Reflection hashing and equality cover all non-transient fields, inherited ones included, so
	 * siglaAffectedField is ignored and changing any other field of a relation already in a
	 * HashSet alters its hash.
	 */
	@Override
	public int hashCode() {
		return HashCodeBuilder.reflectionHashCode(this);
	}

	@Override
	public boolean equals(Object obj) {
		return EqualsBuilder.reflectionEquals(this, obj);
	}

	public String getSiglaAffectedField() {
		return siglaAffectedField;
	}

	public void setSiglaAffectedField(String siglaAffectedField) {
		this.siglaAffectedField = siglaAffectedField;
	}

}
