/*
 * Layout data for one field in a linear layout: an order number and a changeLine flag that can be
 * set or flipped.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.layout;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

public class LinearLayoutData extends SimplePersistentObject implements ILayoutData {

	public static final String IPDMS_LINEARLAYOUT_DATA = "ipdms.dynamicform.field.linearlayout.data";

	private static final long serialVersionUID = -1903243760517923081L;

	private int order;
	/**
	 * Starts true, so a new entry has changeLine set until it is toggled or set false; order
	 * starts at 0.
	 */
	private boolean changeLine = true;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void toggleChangeLine() {
		changeLine = !changeLine;
	}

	public boolean isChangeLine() {
		return changeLine;
	}

	public void setChangeLine(boolean changeLine) {
		this.changeLine = changeLine;
	}

	@Override
	public String getIdentifier() {
		return IPDMS_LINEARLAYOUT_DATA;
	}

}
