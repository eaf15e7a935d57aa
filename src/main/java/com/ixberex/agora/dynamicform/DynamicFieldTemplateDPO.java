package com.ixberex.agora.dynamicform;

import java.io.Serializable;

/**
 * A field of a dynamic form template for presentation: its id, which a search condition names,
 * and its label.
 */
public class DynamicFieldTemplateDPO implements Serializable {

	private static final long serialVersionUID = 1167648148440215997L;

	/**
	 * The id is a primitive long, so an unset id reads as 0 rather than null.
	 */
	private long id;
	private String label;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
