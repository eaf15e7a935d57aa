/*
 * Wraps a list of OrganicaMobileEntity so a set of organisations can be passed or serialized as
 * one object.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities;

import java.util.List;

public class Organicas {

    private List<OrganicaMobileEntity> organicas;
    
    public Organicas() {}
    
    /**
     * Keeps the given list reference without copying it.
     */
    public Organicas(List<OrganicaMobileEntity> organicas) {
	this.organicas = organicas;
    }
    
    public List<OrganicaMobileEntity> getOrganicas() {
        return organicas;
    }

    public void setOrganicas(List<OrganicaMobileEntity> organicas) {
        this.organicas = organicas;
    }
}
