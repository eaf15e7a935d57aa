package com.ixberex.ipdms.integration.bei.model.elements;

import java.io.Serializable;

import org.apache.commons.lang.ObjectUtils;

/**
 * Base de todo lo que tiene un identificador en el diagrama; dos objetos son iguales cuando sus
 * identificadores lo son.
 */
public class Identifiable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	public Identifiable() {
		super();
	}

	public Identifiable(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Identifiable) {
			return ObjectUtils.equals(id, ((Identifiable) obj).id);
		}
		return false;
	}

	/**
	 * A null id hashes to 0, and two objects whose ids are both null are equal. Subclasses share
	 * this id check.
	 */
	@Override
	public int hashCode() {
		return ObjectUtils.hashCode(id);
	}
}
