/*
 * Holds a filled-in form exchanged with the mobile side: the form template id, a creation time,
 * two int identifiers, and the answered fields as FieldInstanceDTOMobile entries.
 */
package com.ixberex.ipdms.mobile.entities.dynamicform.instance;

import java.util.Calendar;

public class NotificationFormInstanceDTOMobile {
	private long formTemplate;
	private Calendar creation;
	private int sologid;
	private int nid;	
	/**
	 * There is one entry per answered field, and each entry names its field template by id rather
	 * than by object.
	 */
	private FieldInstanceDTOMobile[] values;

	public long getFormTemplate() {
		return formTemplate;
	}

	public void setFormTemplate(long formTemplate) {
		this.formTemplate = formTemplate;
	}

	public Calendar getCreation() {
		return creation;
	}

	public void setCreation(Calendar creation) {
		this.creation = creation;
	}

	public int getSologid() {
		return sologid;
	}

	public void setSologid(int sologid) {
		this.sologid = sologid;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}
	
	public FieldInstanceDTOMobile[] getValues() {
		return values;
	}

	public void setValues(FieldInstanceDTOMobile[] values) {
		this.values = values;
	}

}
