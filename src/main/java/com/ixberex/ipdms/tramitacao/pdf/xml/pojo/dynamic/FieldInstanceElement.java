package com.ixberex.ipdms.tramitacao.pdf.xml.pojo.dynamic;

/**
 * A field of a form in the PDF's XML: its label and its position in the form. Fields order by
 * position, lowest first.
 */
public abstract class FieldInstanceElement implements IFieldInstanceElement {

	private String label;

	private int position;

	protected FieldInstanceElement(String label, int position) {
		this.label = label;
		this.position = position;
	}

	public String getLabel() {
		return label;
	}

	public int getPosition() {
		return position;
	}

	@Override
	public int compareTo(IFieldInstanceElement other) {
		// Every element compared must be a FieldInstanceElement; any other IFieldInstanceElement
		// throws ClassCastException here.
		int otherPosition = ((FieldInstanceElement) other).getPosition();
		// Compares rather than subtracts, so extreme positions such as Integer.MIN_VALUE cannot
		// overflow.
		return position < otherPosition ? -1 : (position == otherPosition ? 0 : 1);
	}
}
