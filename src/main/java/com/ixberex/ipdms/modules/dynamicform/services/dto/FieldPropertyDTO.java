package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

import org.apache.commons.lang.StringUtils;

/**
 * One extra property of a field template: the property name, its value as text and the name of
 * its PropertyTypeEnum type.
 */
public class FieldPropertyDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -3126790367818871453L;

	private String property;
	/**
	 * The value is always text, whatever the type; the translators parse it, e.g. with
	 * NumberUtils.
	 */
	private String value;
	private String type;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * True when no value is given (null or empty text).
	 */
	public boolean isEmpty() {
		// Text made only of spaces is not empty here, so such a value still counts as given.
		return StringUtils.isEmpty(value);
	}

}
