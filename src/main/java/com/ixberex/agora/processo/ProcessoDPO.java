package com.ixberex.agora.processo;

import java.io.Serializable;

/**
 * A process definition with its variants, as readAllDPO lists them for other programs. Processes
 * sort by title, as the entities do.
 */
public class ProcessoDPO implements Serializable, Comparable<ProcessoDPO> {

	private static final long serialVersionUID = -1629299092060121775L;

	private Integer numeroConteudo;
	private String titulo;
	private VarianteDPO[] variantes;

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

	public VarianteDPO[] getVariantes() {
		return variantes;
	}

	/**
	 * The array is stored as given, not copied, so later changes to it show in this DPO.
	 */
	public void setVariantes(VarianteDPO[] variantes) {
		this.variantes = variantes;
	}

	/**
	 * Orders by title; a null title throws NullPointerException, as Processo.compareTo does.
	 */
	@Override
	public int compareTo(ProcessoDPO o) {
		// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha". A null o also throws
		// NullPointerException.
		return titulo.compareTo(o.titulo);
	}
}
