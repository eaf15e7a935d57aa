package com.ixberex.agora.dynamicform;

import java.io.Serializable;

/**
 * A dynamic form template for presentation: its id, which getFormFields and the search conditions
 * take back, and its title.
 */
public class DynamicFormTemplateDPO implements Serializable {

	private static final long serialVersionUID = -4477521871938379856L;

	/**
	 * The id is primitive, so an unset template id reads as 0, the same as a real id 0.
	 */
	private long id;
	private String title;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
