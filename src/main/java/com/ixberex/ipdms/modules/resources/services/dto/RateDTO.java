/*
 * Carries a rate as plain properties: a numeric id, a designation and a value, beside the text
 * uuid inherited from AbstractEntityDTO.
 */
package com.ixberex.ipdms.modules.resources.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A rate: its designation and value.
 */
public class RateDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 497041022557581878L;

	private Long id;
	private String designation;
	/**
	 * Boxed, so a rate whose value was never set reads as null rather than 0.0.
	 */
	private Double value;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
