package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * One option of a combobox or radio field: the value sent, the label shown and its order.
 */
public class OptionValueDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 5012389145178436227L;

	private String value;
	private String label;
	/**
	 * An Integer rather than an int, so an option can carry no order at all, which reads as null.
	 */
	private Integer order;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public Integer getOrder() {
		return order;
	}

	public void setOrder(Integer order) {
		this.order = order;
	}

}
