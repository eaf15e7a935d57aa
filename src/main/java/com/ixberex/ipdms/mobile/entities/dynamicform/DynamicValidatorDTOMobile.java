package com.ixberex.ipdms.mobile.entities.dynamicform;

/**
 * A custom validator of a field or form, by the name of the class that runs it.
 */
public class DynamicValidatorDTOMobile {

	private long id;
	/**
	 * The class name is carried as text; nothing here loads or checks it.
	 */
	private String classString;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getClassString() {
		return classString;
	}

	public void setClassString(String classString) {
		this.classString = classString;
	}
}
