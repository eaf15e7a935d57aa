package com.ixberex.agora.location;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Where a process instance or one of its steps was registered, as given by its coordinates.
 */
public class LocationDPO implements Serializable {

	private static final long serialVersionUID = -5310247710923365228L;

	private BigDecimal latitude;

	private BigDecimal longitude;

	/**
	 * The coordinates are stored as given, with no null or range check, so either one may be null.
	 */
	public LocationDPO(BigDecimal latitude, BigDecimal longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public BigDecimal getLatitude() {
		return latitude;
	}

	public BigDecimal getLongitude() {
		return longitude;
	}
}
