/*
 * An abstract base that holds what every map service record shares: a title, a description, an
 * address and the global flag. Because it is abstract, only subclasses are instantiated.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * A map service (WMS or WFS) at a url; global services are shown on every map.
 */
public abstract class GeographicService extends SimplePersistentObject implements IGeographicService {

	private static final long serialVersionUID = 4512291553434934563L;

	private String title;
	private String description;
	private String url;
	/**
	 * A primitive that defaults to false, so a new service is not global until this is set.
	 */
	private boolean global;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}
}
