/*
 * Holds a resource classification's numeric id and designation through getters and setters, beside
 * the inherited text uuid.
 */
package com.ixberex.ipdms.modules.resources.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A resource classification.
 */
public class ResourceClassificationDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -3148631515814655014L;

	/**
	 * A Long, so an unset id stays null; it is kept apart from the inherited text uuid.
	 */
	private Long id;
	private String designation;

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
}
