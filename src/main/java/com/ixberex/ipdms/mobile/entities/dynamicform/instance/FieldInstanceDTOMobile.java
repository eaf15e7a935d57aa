/*
 * Holds one filled-in field for the mobile side: the id of the field template it answers, its
 * value as text, and, for table-like fields, an array of indexed nested instances.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.instance;

public class FieldInstanceDTOMobile {
	private long fieldTemplateId;
	private String value;
	private IndexedFieldInstanceDTOMobile[] fields;

	public long getFieldTemplateId() {
		return fieldTemplateId;
	}

	public void setFieldTemplateId(long fieldTemplateId) {
		this.fieldTemplateId = fieldTemplateId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public IndexedFieldInstanceDTOMobile[] getFields() {
		return fields;
	}

	public void setFields(IndexedFieldInstanceDTOMobile[] fields) {
		this.fields = fields;
	}
}
