package com.ixberex.ipdms.services.entity.dto;

/**
 * Base of the data objects: holds the identifier that IEntityDTO exposes, given as text (for
 * example the UUID of a dynamic form group).
 */
public abstract class AbstractEntityDTO implements IEntityDTO {

	private static final long serialVersionUID = 4629561372409185133L;

	/**
	 * Plain text with no format check. It stays null until set.
	 */
	private String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
