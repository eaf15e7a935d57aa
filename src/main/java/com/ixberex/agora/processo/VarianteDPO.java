package com.ixberex.agora.processo;

import java.io.Serializable;

/**
 * A variant of a process definition: its content number, by which a process instance of it is
 * started, and its title. Variants sort by title, as the entities do.
 */
public class VarianteDPO implements Serializable, Comparable<VarianteDPO> {

	private static final long serialVersionUID = 1206429010915011054L;

	/**
	 * This is boxed, so a variant whose number was never set reads null.
	 */
	private Integer numeroConteudo;
	private String titulo;

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	/**
	 * Orders by title; a null title throws NullPointerException, as Variante.compareTo does.
	 */
	@Override
	public int compareTo(VarianteDPO o) {
		// The order is by UTF-16 code units, so uppercase titles sort before lowercase ones.
		return titulo.compareTo(o.titulo);
	}
}
