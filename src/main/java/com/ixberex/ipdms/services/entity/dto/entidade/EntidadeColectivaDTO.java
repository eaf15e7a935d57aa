/*
 * Subclass of EntidadeDTO that adds no fields, only its own serialVersionUID.
 */
package com.ixberex.ipdms.services.entity.dto.entidade;

public class EntidadeColectivaDTO extends EntidadeDTO {
	private static final long serialVersionUID = 6573662151711866145L;
}
