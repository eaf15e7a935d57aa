package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A custom validator of a field: the full name of the class that runs it.
 */
public class DynamicValidatorDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -1738542930618874406L;

	/**
	 * The class name is kept as plain text; nothing here checks that such a class exists.
	 */
	private String clazz;

	public String getClazz() {
		return clazz;
	}

	public void setClazz(String clazz) {
		this.clazz = clazz;
	}

}
