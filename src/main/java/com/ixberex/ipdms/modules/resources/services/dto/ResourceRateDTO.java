package com.ixberex.ipdms.modules.resources.services.dto;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * One rate of a resource, given by the rate's id.
 */
public class ResourceRateDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 3500167438286054672L;

	/**
	 * Only the rate id is carried here. The resource is whichever ResourceDTO holds this entry in
	 * its rates array.
	 */
	private Long rateId;

	public Long getRateId() {
		return rateId;
	}

	public void setRateId(Long rateId) {
		this.rateId = rateId;
	}
}
