package com.ixberex.ipdms.mobile.entities.dynamicform.instance;

/**
 * The value of one sub-field of a table of fields, in the row given by its index.
 */
public class IndexedFieldInstanceDTOMobile {

	private long fieldTemplateId;
	private String value;
	/**
	 * index picks the table row: values with the same index and different fieldTemplateId belong
	 * to one row.
	 */
	private int index;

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

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
}
