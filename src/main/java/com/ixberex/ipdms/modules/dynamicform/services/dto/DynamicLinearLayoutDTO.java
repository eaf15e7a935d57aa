/*
 * Adds no state beyond AbstractEntityDTO; it only fills the linearlayout slot of DynamicLayoutDTO.
 */
package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class DynamicLinearLayoutDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 3231142722463573155L;

}
