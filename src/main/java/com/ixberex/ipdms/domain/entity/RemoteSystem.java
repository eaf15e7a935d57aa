package com.ixberex.ipdms.domain.entity;

import java.io.Serializable;

/**
 * Another installation of the program that processes are sent to or received from, known by
 * its name and sigla.
 */
public class RemoteSystem implements Serializable {

	private static final long serialVersionUID = 8785497711004318390L;

	/**
	 * The id is a short, so it cannot hold values above 32767. There is no equals or hashCode, so
	 * two instances with the same id stay distinct in a set.
	 */
	private short id;
	private String name;
	private String sigla;

	public short getId() {
		return id;
	}

	public void setId(short id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
}
