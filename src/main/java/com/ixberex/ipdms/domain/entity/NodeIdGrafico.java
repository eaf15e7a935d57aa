package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;

/**
 * The graphic id of a subprocess node, keyed by the workflow node's id.
 */
public class NodeIdGrafico implements Serializable {

	private static final long serialVersionUID = -1203846683117196306L;

	/**
	 * An int, so an unset node id is 0. No equals or hashCode is defined here, so instances
	 * compare by identity.
	 */
	private int idNode;
	private String idGrafico;

	public int getIdNode() {
		return idNode;
	}

	public void setIdNode(int idNode) {
		this.idNode = idNode;
	}

	public String getIdGrafico() {
		return idGrafico;
	}

	public void setIdGrafico(String idGrafico) {
		this.idGrafico = idGrafico;
	}
}
