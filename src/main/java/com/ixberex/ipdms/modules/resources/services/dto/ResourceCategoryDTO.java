/*
 * Holds a resource category's numeric id and designation through getters and setters, beside the
 * text uuid inherited from AbstractEntityDTO.
 */
package com.ixberex.ipdms.modules.resources.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A resource category.
 */
public class ResourceCategoryDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -4052335228656498631L;

	/**
	 * Boxed, so it stays null until set, unlike the primitive long id of SimplePersistentObject.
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
