/*
 * Stores a grid's size as a column count and a row count. Both default to 0 and no bounds are
 * enforced; DynamicLayoutDTO holds one in its gridlayout slot.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class DynamicGridLayoutDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -2613366649359147673L;
	private int numbOfCols;
	private int numbOfRows;

	public int getNumbOfCols() {
		return numbOfCols;
	}

	public void setNumbOfCols(int numbOfCols) {
		this.numbOfCols = numbOfCols;
	}

	public int getNumbOfRows() {
		return numbOfRows;
	}

	public void setNumbOfRows(int numbOfRows) {
		this.numbOfRows = numbOfRows;
	}

}
