/*
 * A designation used to group resources. Unlike Rate, it keeps SimplePersistentObject's equality
 * and hash rules unchanged.
 */
package com.ixberex.ipdms.modules.resources.domain;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * A named classification of resources.
 */
public class ResourceClassification extends SimplePersistentObject {

	private static final long serialVersionUID = 7913497740745893441L;

	private String designation;

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}
}
