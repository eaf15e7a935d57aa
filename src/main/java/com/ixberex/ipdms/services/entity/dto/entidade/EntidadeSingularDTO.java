package com.ixberex.ipdms.services.entity.dto.entidade;

/**
 * A person, as EntidadeColectivaDTO is a company: adds no fields, it tells the entity services
 * which kind of entity to create.
 */
public class EntidadeSingularDTO extends EntidadeDTO {

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
