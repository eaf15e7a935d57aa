package com.ixberex.ipdms.integration.xstream;

import java.io.Serializable;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Audit record holding the whole audited object serialized to XML: its class and id, the
 * operation (insert, update, delete), the user and the date. The object itself travels with the
 * record until it is saved, and is not persisted.
 */
public class AuditXmlLogRecord implements Serializable {

	private static final long serialVersionUID = -3171186052474370533L;

	private String classname;

	private String id;

	private String operation;

	private String user;

	private Calendar operationDate;

	private String xml;

	/**
	 * transient keeps the audited object out of Java serialization, so a deserialized record has a
	 * null object.
	 */
	private transient Object object;

	/**
	 * Hibernate, which saves these records in postFlush, needs a no-argument constructor to build
	 * them.
	 */
	protected AuditXmlLogRecord() {
	}

	public AuditXmlLogRecord(String classname, String id, String operation, String user, Calendar operationDate,
			String xml, Object object) {
		this.classname = classname;
		this.id = id;
		this.operation = operation;
		this.user = user;
		this.operationDate = operationDate;
		this.xml = xml;
		this.object = object;
	}

	/**
	 * Id of the audited object, as text.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getOperation() {
		return operation;
	}

	public Object getObject() {
		return object;
	}

	/**
	 * The same object in the same state, in one operation, is one record.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AuditXmlLogRecord)) {
			return false;
		}
		AuditXmlLogRecord other = (AuditXmlLogRecord) obj;
		// The object is compared by identity and left out of hashCode; that stays consistent,
		// since equal records share every hashed field.
		return object == other.object
				&& new EqualsBuilder().append(classname, other.classname).append(id, other.id)
						.append(operation, other.operation).append(xml, other.xml).isEquals();
	}

	@Override
	public int hashCode() {
		// id is hashed, so setId on a record inside a HashSet leaves it in the wrong bucket;
		// postFlush only does that while iterating, then clears the set.
		return new HashCodeBuilder().append(classname).append(id).append(operation).append(xml).toHashCode();
	}
}
