/*
 * Holds one exported row: the form instance id and its field cells. compareTo orders rows by the
 * sign of the id difference cast to int, so a smaller id comes first.
 */
package com.ixberex.ipdms.modules.dynamicform.services.export.wrapper;

import java.util.List;

public class FormInstanceWrapper implements Comparable<FormInstanceWrapper> {
	private long id;
	private List<FieldWrapper> fields;

	public FormInstanceWrapper(long id, List<FieldWrapper> fields) {
		super();
		this.id = id;
		this.fields = fields;
	}

	public List<FieldWrapper> getFields() {
		return fields;
	}

	public void setFields(List<FieldWrapper> fields) {
		this.fields = fields;
	}

	public long getId() {
		return id;
	}

	@Override
	public int compareTo(FormInstanceWrapper arg) {
		return (int)(this.getId()-arg.getId());
	}

}
