/*
 * Concrete content DTO that inherits the content number and version.
 */
package com.ixberex.ipdms.services.entity.dto.shared;

public class AssociationDTO extends ConteudoDTO {
	private static final long serialVersionUID = 937590899284995438L;
}
