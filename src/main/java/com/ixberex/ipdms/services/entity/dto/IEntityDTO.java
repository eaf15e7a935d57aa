/*
 * Contract for serializable DTOs that expose a string identifier through getUuid.
 */
package com.ixberex.ipdms.services.entity.dto;

import java.io.Serializable;

public interface IEntityDTO extends Serializable{
	public String getUuid();
}
