package com.ixberex.ipdms.domain.entity.dynamic.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * Value of one row (index) of a multi-valued field, such as a table of fields.
 */
public class IndexedFieldInstanceDto extends AbstractEntityDTO {

	private static final long serialVersionUID = -4617205187036520913L;
	private long fieldTemplateId;
	private String value;
	/**
	 * Primitive fields default to 0, so an unset index or template id reads as 0, not null.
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
