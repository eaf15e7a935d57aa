/*
 * Gives one element's placement inside its container's layout: a layoutData string plus a linear
 * or a grid placement object. DynamicFieldTemplateDTO and DynamicGroupFieldDTO each hold one as
 * selfLayoutData. Nothing here ties the string to which object is filled, and an unset one is
 * null.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class DynamicLayoutDataDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 9163951463772064264L;
	private String layoutData;
	private DynamicLinearLayoutDataDTO linearLayoutDataDTO;
	private DynamicGridLayoutDataDTO gridLayoutDataDTO;

	public String getLayoutData() {
		return layoutData;
	}

	public void setLayoutData(String layoutData) {
		this.layoutData = layoutData;
	}

	public DynamicLinearLayoutDataDTO getLinearLayoutDataDTO() {
		return linearLayoutDataDTO;
	}

	public void setLinearLayoutDataDTO(DynamicLinearLayoutDataDTO linearLayoutDataDTO) {
		this.linearLayoutDataDTO = linearLayoutDataDTO;
	}

	public DynamicGridLayoutDataDTO getGridLayoutDataDTO() {
		return gridLayoutDataDTO;
	}

	public void setGridLayoutDataDTO(DynamicGridLayoutDataDTO gridLayoutDataDTO) {
		this.gridLayoutDataDTO = gridLayoutDataDTO;
	}

}
