/*
 * Stores a feature by its sigId string, with a link back to its GeographicObject and a list of
 * snapshots. Once a feature has a non-zero id, equality and hashing use that id alone. An unsaved
 * feature with id 0 falls back to SimplePersistentObject.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeographicFeature extends SimplePersistentObject {

	private static final long serialVersionUID = 7697634261465057691L;

	public GeographicFeature() {
    }

    public GeographicFeature(String sigId) {
        this.sigId = sigId;
    }


    private String sigId;

    private GeographicObject geographicObject;

    private List<GeographicFeatureSnapshot> snapshot;

    public String getSigId() {
        return sigId;
    }

    public void setSigId(String sigId) {
        this.sigId = sigId;
    }

    public GeographicObject getGeographicObject() {
        return geographicObject;
    }

    public void setGeographicObject(GeographicObject geographicObject) {
        this.geographicObject = geographicObject;
    }

    public void setSnapshot(List<GeographicFeatureSnapshot> snapshot) {
        this.snapshot = snapshot;
    }

    /**
     * Creates an empty ArrayList on first access, so this never returns null and callers can add
     * to it directly.
     */
    public List<GeographicFeatureSnapshot> getSnapshot() {
        if (snapshot == null)
            snapshot = new ArrayList<GeographicFeatureSnapshot>();
        return snapshot;
    }

    /**
     * Ids 5 and 5 are equal, while 5 and 0 are not. Only when both ids are 0 does the check fall
     * through to super.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof GeographicFeature) {
            GeographicFeature gf = (GeographicFeature) o;
            // compare by id unless both ids are still unset (0)
            if (!(getId() == 0 && gf.getId() == 0))
                return getId() == gf.getId();
        }
        return super.equals(o);
    }

    /**
     * Once an id is assigned the hash changes, so a feature added to a HashSet before saving may
     * not be found after saving.
     */
    @Override
    public int hashCode() {
        if (getId() != 0)
            return new HashCodeBuilder().append(getId()).toHashCode();
        return super.hashCode();
    }

}
