package com.ixberex.framework.audit;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Registo de auditoria de uma propriedade de uma entidade: a classe e o id da entidade, a
 * propriedade, a operacao (insert, update, delete), o utilizador, a data e os valores novo e
 * anterior. O objeto auditado acompanha o registo ate ser gravado, mas nao e persistido.
 */
public class AuditLogRecord implements Serializable {

	private static final long serialVersionUID = 4052913648160151862L;

	private String classname;

	private String id;

	private String fieldName;

	private String operation;

	private String user;

	private Calendar operationDate;

	private String newValue;

	private String oldValue;

	/**
	 * Transient: a deserialized record has a null entityObject, and equals then matches only
	 * records whose entityObject is also null.
	 */
	private transient Object entityObject;

	/**
	 * Leaves every field null.
	 */
	protected AuditLogRecord() {
	}

	public AuditLogRecord(String classname, String id, String fieldName, String operation, String user,
			Calendar operationDate, String newValue, String oldValue, Object entityObject) {
		this.classname = classname;
		this.id = id;
		this.fieldName = fieldName;
		this.operation = operation;
		this.user = user;
		this.operationDate = operationDate;
		this.newValue = newValue;
		this.oldValue = oldValue;
		this.entityObject = entityObject;
	}

	/**
	 * Id of the audited entity, as text.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getOperation() {
		return operation;
	}

	public Object getEntityObject() {
		return entityObject;
	}

	/**
	 * The same change of the same property of the same object, in one operation, is one record.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AuditLogRecord)) {
			return false;
		}
		AuditLogRecord other = (AuditLogRecord) obj;
		// The audited object is compared by reference, so records for two distinct but equal
		// objects stay separate.
		return entityObject == other.entityObject
				&& new EqualsBuilder().append(classname, other.classname).append(id, other.id)
						.append(fieldName, other.fieldName).append(operation, other.operation)
						.append(newValue, other.newValue).append(oldValue, other.oldValue).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only fields that equals also compares, so equal records always share a hash;
		// records differing only in values or object collide.
		return new HashCodeBuilder().append(classname).append(id).append(fieldName).append(operation)
				.toHashCode();
	}
}
