/*
 * Stores an address abroad as a country plus free text and renders it as a single line.
 */
package com.ixberex.ipdms.domain.entity;

import org.apache.commons.lang.StringUtils;

/**
 * An address abroad: the country and the address as free text.
 */
public class MoradaEstrangeira implements IMorada {

	private static final long serialVersionUID = -4404512893706342316L;

	private long id;
	private String pais;
	private String morada;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPais() {
		return pais;
	}

	public void setPais(String pais) {
		this.pais = pais;
	}

	public String getMorada() {
		return morada;
	}

	public void setMorada(String morada) {
		this.morada = morada;
	}

	public String getMoradaDescription() {
		// A null address becomes empty, so with only the country set the result starts with a
		// comma, e.g. ", Portugal". With no country the address alone is returned, or "" if that
		// is null too.
		return StringUtils.isEmpty(getPais()) ? StringUtils.defaultString(getMorada())
				: StringUtils.defaultString(getMorada()) + ", " + getPais();
	}
}
