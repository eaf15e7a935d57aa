/*
 * Field holding one string value; label and position go to the superclass, and there is no setter.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic;

public class SimpleFieldInstance extends FieldInstanceElement {
	private String value;

	public SimpleFieldInstance(String label, String value, int position) {
		super(label, position);
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
