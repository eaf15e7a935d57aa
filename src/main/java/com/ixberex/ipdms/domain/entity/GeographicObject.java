/*
 * Describes a geographic object by four extent values, one WMS service for display, two WFS
 * services and a set of GeographicFeature entries. Equality and hashing use the id once it is
 * non-zero, like the other geographic entities. The feature set is created lazily, so its getter
 * never returns null.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeographicObject extends SimplePersistentObject {

	private static final long serialVersionUID = -4516621863224526636L;

	public GeographicObject() {
    }

    /**
     * The extent values are kept as strings, and nothing here parses them or checks that min is
     * less than max.
     */
    private String xmin;

    private String xmax;

    private String ymin;

    private String ymax;

    /**
     * The map is shown through a WMS service, while features are read from srcService and edited
     * through editableService, both WFS.
     */
    private GeographicServiceWms mapService;

    private GeographicServiceWfs srcService;

    private GeographicServiceWfs editableService;

    /**
     * May stay null until getGeographicFeatures is first called, which creates an empty HashSet.
     */
    private Set<GeographicFeature> geographicFeatures;


    /**
     * Ids 3 and 3 are equal, and ids 3 and 0 are not. The check falls to super.equals only when
     * both ids are 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof GeographicObject) {
            GeographicObject gf = (GeographicObject) o;
            // compare by id unless both ids are still unset (0)
            if (!(getId() == 0 && gf.getId() == 0))
                return getId() == gf.getId();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // hash by id, matching equals, unless the id is still unset (0)
        if (getId() != 0)
            return new HashCodeBuilder().append(getId()).toHashCode();
        return super.hashCode();
    }

    public String getXmin() {
        return xmin;
    }

    public void setXmin(String xmin) {
        this.xmin = xmin;
    }

    public String getXmax() {
        return xmax;
    }

    public void setXmax(String xmax) {
        this.xmax = xmax;
    }

    public String getYmin() {
        return ymin;
    }

    public void setYmin(String ymin) {
        this.ymin = ymin;
    }

    public String getYmax() {
        return ymax;
    }

    public void setYmax(String ymax) {
        this.ymax = ymax;
    }

    public void setGeographicFeatures(Set<GeographicFeature> geographicFeatures) {
        this.geographicFeatures = geographicFeatures;
    }

    /**
     * Lazy creation means callers can add features without checking for null, but a set passed to
     * the setter replaces it.
     */
    public Set<GeographicFeature> getGeographicFeatures() {
        if (geographicFeatures == null)
            geographicFeatures = new HashSet<GeographicFeature>();
        return geographicFeatures;
    }

    public GeographicServiceWfs getSrcService() {
        return srcService;
    }

    public void setSrcService(GeographicServiceWfs srcService) {
        this.srcService = srcService;
    }

    public GeographicServiceWfs getEditableService() {
        return editableService;
    }

    public void setEditableService(GeographicServiceWfs editableService) {
        this.editableService = editableService;
    }

    public void setMapService(GeographicServiceWms mapService) {
        this.mapService = mapService;
    }

    public GeographicServiceWms getMapService() {
        return mapService;
    }
}
