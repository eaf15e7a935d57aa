/*
 * Adds a type and a name to an identified diagram object. No setters are offered, so both are
 * fixed at construction.
 */
package com.ixberex.ipdms.integration.bei.model.elements;

import org.apache.commons.lang.ObjectUtils;

/**
 * Elemento del diagrama: identificador, tipo y nombre. Las subclases comparan sólo estos campos.
 */
public class Element extends Identifiable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;

	public Element() {
		super();
	}

	public Element(String id, String type, String name) {
		super(id);
		this.type = type;
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	/**
	 * Equal only when the id, type and name all match, with null matching null. The hash below
	 * uses the id alone, so equal elements still hash alike.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Element && super.equals(obj)) {
			Element other = (Element) obj;
			return ObjectUtils.equals(type, other.type) && ObjectUtils.equals(name, other.name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
