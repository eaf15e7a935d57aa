/*
 * Holds a process record as plain bean properties on top of the ConteudoDTOMobile base: the
 * strings titulo, descricao, codigoWorkflow and sigla plus arrays of variants and steps, each read
 * and written only through its getter and setter, with no checks.
 */
package com.ixberex.ipdms.mobile.entities;

public class ProcessoDTOMobile extends ConteudoDTOMobile{

	private String titulo;
	private String descricao;
	private String codigoWorkflow;
	private String sigla;
	/**
	 * Both arrays are null until set, and the setters store the caller's array itself, so later
	 * changes to it show here.
	 */
	private VarianteDTOMobile[] variantes;
	private EtapaDTOMobile[] etapas;

	public ProcessoDTOMobile() {
		super();
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCodigoWorkflow() {
		return codigoWorkflow;
	}

	public void setCodigoWorkflow(String codigoWorkflow) {
		this.codigoWorkflow = codigoWorkflow;
	}

	public String getSigla() {
		return sigla;
	}

	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public VarianteDTOMobile[] getVariantes() {
		return variantes;
	}

	public void setVariantes(VarianteDTOMobile[] variantes) {
		this.variantes = variantes;
	}

	public EtapaDTOMobile[] getEtapas() {
		return etapas;
	}

	public void setEtapas(EtapaDTOMobile[] etapas) {
		this.etapas = etapas;
	}

}
