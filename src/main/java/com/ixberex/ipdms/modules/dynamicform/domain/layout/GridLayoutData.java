/*
 * Records where one field sits in a grid layout: an int row and col, both 0 by default, and an
 * alignment. getIdentifier returns a fixed key, so every instance reports the same identifier
 * through ILayoutData.
 */
package com.ixberex.ipdms.modules.dynamicform.domain.layout;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * Placement of one field in a grid layout: its row, its column and its alignment in the cell.
 */
public class GridLayoutData extends SimplePersistentObject implements ILayoutData {

	private static final long serialVersionUID = -2541040569282925046L;

	private int row;
	private int col;
	/**
	 * The LEFT default gives both constructors an alignment, but setAlignment can still set it to
	 * null.
	 */
	private FIELD_ALIGNMENT alignment = FIELD_ALIGNMENT.LEFT;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	public FIELD_ALIGNMENT getAlignment() {
		return alignment;
	}

	public void setAlignment(FIELD_ALIGNMENT alignment) {
		this.alignment = alignment;
	}

	public static final String IPDMS_GRIDLAYOUT_DATA = "ipdms.dynamicform.field.gridlayout.data";

	public GridLayoutData() {
	}

	/**
	 * Sets only the position; the alignment keeps its LEFT default.
	 */
	public GridLayoutData(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public String getIdentifier() {
		return IPDMS_GRIDLAYOUT_DATA;
	}
}
