/*
 * Places one element in a grid by row and col, plus an alignment string. Nothing here checks the
 * cell against numbOfRows and numbOfCols in DynamicGridLayoutDTO; DynamicLayoutDataDTO holds one
 * in gridLayoutDataDTO.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class DynamicGridLayoutDataDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -2531742290009073736L;
	private int row;
	private int col;
	private String alignment;

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public String getAlignment() {
		return alignment;
	}

	public void setAlignment(String alignment) {
		this.alignment = alignment;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

}
