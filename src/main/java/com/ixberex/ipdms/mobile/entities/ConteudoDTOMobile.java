/*
 * Carries a content number and version as boxed Integers, so either can stay null; the empty
 * constructor lets an object be created blank and filled through the setters.
 */
package com.ixberex.ipdms.mobile.entities;

public class ConteudoDTOMobile {

	private Integer numeroConteudo;
	private Integer versaoConteudo;

	public ConteudoDTOMobile() {

	}

	public ConteudoDTOMobile(final Integer numeroConteudo, final Integer versaoConteudo) {
		this.numeroConteudo = numeroConteudo;
		this.versaoConteudo = versaoConteudo;
	}

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	public Integer getVersaoConteudo() {
		return versaoConteudo;
	}

	public void setVersaoConteudo(Integer versaoConteudo) {
		this.versaoConteudo = versaoConteudo;
	}

}
