/*
 * Forms a tree of resource categories, each with a designation, a parent that may be null, and a
 * set of child categories.
 */
package com.ixberex.ipdms.modules.resources.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Set;

public class ResourceCategory extends SimplePersistentObject {
    private String designation;
    private ResourceCategory parent;
    private Set<ResourceCategory> categories;

    public String getDesignation() {
	return designation;
    }

    public void setDesignation(String designation) {
	this.designation = designation;
    }

    public Set<ResourceCategory> getCategories() {
	return categories;
    }

    public void setCategories(Set<ResourceCategory> categories) {
	this.categories = categories;
    }

    public ResourceCategory getParent() {
	return parent;
    }

    public void setParent(ResourceCategory parent) {
	// Only this side of the link is set; the parent's categories set is not updated. Callers must
	// also add the child there to keep both directions in step.
	this.parent = parent;
    }

}
