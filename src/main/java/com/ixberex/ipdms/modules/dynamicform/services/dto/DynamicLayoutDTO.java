/*
 * Describes a container's layout as a layout string plus slots for a linear and a grid layout
 * object. Nothing here ties the string to which slot is filled or stops both from being set, and
 * an unset slot is null.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class DynamicLayoutDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 1556546260641732346L;
	private String layout;
	private DynamicLinearLayoutDTO linearlayout;
	private DynamicGridLayoutDTO gridlayout;

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public DynamicLinearLayoutDTO getLinearlayout() {
		return linearlayout;
	}

	public void setLinearlayout(DynamicLinearLayoutDTO linearlayout) {
		this.linearlayout = linearlayout;
	}

	public DynamicGridLayoutDTO getGridlayout() {
		return gridlayout;
	}

	public void setGridlayout(DynamicGridLayoutDTO gridlayout) {
		this.gridlayout = gridlayout;
	}

}
