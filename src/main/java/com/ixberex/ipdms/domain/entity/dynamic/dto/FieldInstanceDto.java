/*
 * Holds one filled-in field value: the id of the field template it answers, the value as a string,
 * and an array of nested IndexedFieldInstanceDto entries. The setters store the given references
 * and the getters return them unchanged, so arrays are shared and not copied.
 */
package com.ixberex.ipdms.domain.entity.dynamic.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class FieldInstanceDto extends AbstractEntityDTO {

	private static final long serialVersionUID = 7673284774537932506L;
	private long fieldTemplateId;
	private String value;
	private IndexedFieldInstanceDto[] fields;

	public long getFieldTemplateId() {
		return fieldTemplateId;
	}

	public String getValue() {
		return value;
	}

	public void setFieldTemplateId(long fieldTemplateId) {
		this.fieldTemplateId = fieldTemplateId;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public IndexedFieldInstanceDto[] getFields() {
		return fields;
	}

	public void setFields(IndexedFieldInstanceDto[] fields) {
		this.fields = fields;
	}

}
