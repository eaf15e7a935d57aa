/*
 * Gives an element's place in a linear layout as an order number and whether it starts a new line.
 * These default to 0 and false, while DynamicFieldTemplateDTO's own changeLine defaults to true.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class DynamicLinearLayoutDataDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 4909608898857311913L;

	private int order;
	private boolean changeLine;

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public boolean isChangeLine() {
		return changeLine;
	}

	public void setChangeLine(boolean changeLine) {
		this.changeLine = changeLine;
	}

}
