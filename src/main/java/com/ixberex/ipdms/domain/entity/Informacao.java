/*
 * Holds a titled text item and orders items by their title, so sorted lists come out in title
 * order.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.ObjectUtils;

/**
 * An information item shown on the information page, listed by title.
 */
public class Informacao extends SimplePersistentObject implements Comparable<Informacao> {

	private static final long serialVersionUID = 6611640069346271860L;

	private String titulo;
	private String texto;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public int compareTo(Informacao other) {
		// ObjectUtils.compare puts a null title before any non-null one and treats two nulls as
		// equal, so untitled items sort first; other titles follow case-sensitive String order.
		return ObjectUtils.compare(getTitulo(), other.getTitulo());
	}
}
