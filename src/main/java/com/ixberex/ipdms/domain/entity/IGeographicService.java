/*
 * Empty interface with no methods; implementing it adds no behaviour.
 */
package com.ixberex.ipdms.domain.entity;

public interface IGeographicService {
	
}
