/*
 * Holds a named layer with an optional description and the GeographicService that owns it.
 * Equality uses the id once one is set and falls back to SimplePersistentObject otherwise.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class GeographicLayer extends SimplePersistentObject {

	private static final long serialVersionUID = 1L;

	public GeographicLayer() {
    }

    public GeographicLayer(String name) {
        this.name = name;
    }


    private GeographicService service;

    private String name;

    private String description;

    public void setService(GeographicService service) {
        this.service = service;
    }

    public GeographicService getService() {
        return service;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Two saved layers with the same id are equal even if their names differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof GeographicLayer) {
            GeographicLayer gl = (GeographicLayer) o;
            // compare by id unless both ids are still unset (0)
            if (!(getId() == 0 && gl.getId() == 0))
                return getId() == gl.getId();
        }
        return super.equals(o);
    }

    /**
     * A saved layer hashes on id alone. An unsaved one (id 0) mixes service, name and description
     * with super.hashCode, so changing any of these changes its hash.
     */
    @Override
    public int hashCode() {
        if (getId() != 0)
            return new HashCodeBuilder().append(getId()).toHashCode();
        return new HashCodeBuilder().append(getService()).append(getName()).append(getDescription()).append(super.hashCode()).toHashCode();
    }

}
