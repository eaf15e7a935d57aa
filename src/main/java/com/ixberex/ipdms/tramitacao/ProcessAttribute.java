package com.ixberex.ipdms.tramitacao;

/**
 * A variable of a running process: its name, value and the type of the value as
 * Class.toString() gives it, e.g. "class java.lang.String".
 */
public class ProcessAttribute extends Attribute {

	private String type;

	public String getType() {
		return type;
	}

	/**
	 * Stored as given; nothing here checks it against the class of the value.
	 */
	public void setType(String type) {
		this.type = type;
	}
}
