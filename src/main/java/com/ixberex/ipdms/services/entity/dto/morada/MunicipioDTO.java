/*
 * Carries a municipality as a text id and a name.
 */
package com.ixberex.ipdms.services.entity.dto.morada;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A municipality (Angolan addresses).
 */
public class MunicipioDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 1661584289265849283L;

	/**
	 * A String id, unlike the numeric ids of most of these DTOs, and separate from the inherited
	 * uuid.
	 */
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
