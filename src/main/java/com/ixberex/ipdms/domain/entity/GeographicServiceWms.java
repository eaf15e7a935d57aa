/*
 * Adds to GeographicService a set of GeographicLayer entries with plain accessors, and the set may
 * be null.
 */
package com.ixberex.ipdms.domain.entity;

import java.util.Set;

public class GeographicServiceWms extends GeographicService {

	private static final long serialVersionUID = 9028159828624478355L;

	private Set<GeographicLayer> layers;

    public void setLayers(Set<GeographicLayer> layers) {
        this.layers = layers;
    }

    public Set<GeographicLayer> getLayers() {
        return layers;
    }
}
