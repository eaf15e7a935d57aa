/*
 * Holds one filled notification form: a form template id, a creation time, the sologid and nid
 * numbers, and its field values as FieldInstanceDto entries. Unlike the sibling form DTOs it
 * extends no base class.
 */
package com.ixberex.ipdms.domain.entity.dynamic.dto;

import java.util.Calendar;

public class NotificationFormInstanceDto {
	private long formTemplate;
	private Calendar creation;
	/**
	 * Both are plain ints defaulting to 0, so nothing here tells an unset value from a real 0.
	 */
	private int sologid;
	private int nid;
	private FieldInstanceDto[] values;

	public long getFormTemplate() {
		return formTemplate;
	}

	public void setFormTemplate(long formTemplate) {
		this.formTemplate = formTemplate;
	}

	public Calendar getCreation() {
		return creation;
	}

	public int getNid() {
		return nid;
	}

	public FieldInstanceDto[] getValues() {
		return values;
	}

	public void setCreation(Calendar creation) {
		this.creation = creation;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public void setValues(FieldInstanceDto[] values) {
		this.values = values;
	}

	public int getSologid() {
		return sologid;
	}

	public void setSologid(int sologid) {
		this.sologid = sologid;
	}

}
