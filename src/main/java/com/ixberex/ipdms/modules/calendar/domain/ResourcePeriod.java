package com.ixberex.ipdms.modules.calendar.domain;

import com.ixberex.ipdms.modules.resources.domain.Rate;

/**
 * A period of a resource calendar, charged at its rate.
 */
public class ResourcePeriod extends Period {

	private static final long serialVersionUID = -3893207950405474398L;

	/**
	 * Null until set.
	 */
	private Rate rate;

	public Rate getRate() {
		return rate;
	}

	public void setRate(Rate rate) {
		this.rate = rate;
	}
}
