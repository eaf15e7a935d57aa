package com.ixberex.ipdms.modules.dynamicform.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A field that a group of a dynamic form holds, named by its id and sigla; the field itself travels
 * in the form's fields.
 */
public class DynamicFieldTemplateRelationDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = -2160514828392964276L;

	/**
	 * A primitive long, so an id that was never set reads as 0, not null.
	 */
	private long id;
	private String siglaId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSiglaId() {
		return siglaId;
	}

	public void setSiglaId(String siglaId) {
		this.siglaId = siglaId;
	}
}
