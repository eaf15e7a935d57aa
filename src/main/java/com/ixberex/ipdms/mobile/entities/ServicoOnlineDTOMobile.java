/*
 * Holds one service instance as bean properties: identifiers, dates, current step name, subject,
 * sender, priority, and lists of attributes, documents and step log entries. Callers either fill
 * it with the no-argument constructor and setters or use one of two constructors that set the
 * scalar fields. Neither constructor touches the three lists, which stay null until their setters
 * run.
 */
package com.ixberex.ipdms.mobile.entities;

import java.util.Calendar;
import java.util.List;

public class ServicoOnlineDTOMobile{

	private String idprocessoentidade;
	/**
	 * A primitive int, so an unset value reads as 0 rather than null.
	 */
	private int numeroConteudo;
	private String variante;
	/**
	 * This field and DataTerminus start with a capital letter, unlike the parameters. The
	 * constructors and setters assign them without this because the lowercase parameter does not
	 * shadow them. Renaming a parameter to match the field would turn that assignment into the
	 * parameter assigning itself.
	 */
	private Calendar DataPreenchimento;
	private Calendar DataTerminus;
	private String nomeEtapaActual;
	private String assunto;
	private String enviadoPor;
	private String prioridade;
	private List<AtributoEtapaDTOMobile> atributos;
	private List<DocumentoDTOMobile> documentos;
	/**
	 * Named etapas but typed as SoLogDTOMobile entries, each carrying a step with its begin and
	 * end dates.
	 */
	private List<SoLogDTOMobile> etapas;

	public ServicoOnlineDTOMobile() {
	}

	/**
	 * Leaves enviadoPor and prioridade null; use the longer constructor when those are known.
	 */
	public ServicoOnlineDTOMobile(String idprocessoentidade, int numeroConteudo, String variante,
			Calendar dataPreenchimento, Calendar dataTerminus, String nomeEtapaActual, String assunto) {
		super();
		this.idprocessoentidade = idprocessoentidade;
		this.numeroConteudo = numeroConteudo;
		this.variante = variante;
		DataPreenchimento = dataPreenchimento;
		DataTerminus = dataTerminus;
		this.nomeEtapaActual = nomeEtapaActual;
		this.assunto = assunto;
	}

	/**
	 * Same as the shorter constructor, plus enviadoPor and prioridade.
	 */
	public ServicoOnlineDTOMobile(String idprocessoentidade, int numeroConteudo, String variante,
						 Calendar dataPreenchimento, Calendar dataTerminus, String nomeEtapaActual, String assunto, String enviadoPor, String prioridade) {
		super();
		this.idprocessoentidade = idprocessoentidade;
		this.numeroConteudo = numeroConteudo;
		this.variante = variante;
		DataPreenchimento = dataPreenchimento;
		DataTerminus = dataTerminus;
		this.nomeEtapaActual = nomeEtapaActual;
		this.assunto = assunto;
		this.enviadoPor = enviadoPor;
		this.prioridade = prioridade;
	}

	public List<AtributoEtapaDTOMobile> getAtributos() {
		return atributos;
	}

	public void setAtributos(List<AtributoEtapaDTOMobile> atributos) {
		this.atributos = atributos;
	}

	public List<DocumentoDTOMobile> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(List<DocumentoDTOMobile> documentos) {
		this.documentos = documentos;
	}

	public String getNomeEtapaActual() {
		return nomeEtapaActual;
	}

	public void setNomeEtapaActual(String nomeEtapaActual) {
		this.nomeEtapaActual = nomeEtapaActual;
	}

	public String getIdprocessoentidade() {
		return idprocessoentidade;
	}

	public void setIdprocessoentidade(String idprocessoentidade) {
		this.idprocessoentidade = idprocessoentidade;
	}

	public int getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(int numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	public String getVariante() {
		return variante;
	}

	public void setVariante(String variante) {
		this.variante = variante;
	}

	public Calendar getDataPreenchimento() {
		return DataPreenchimento;
	}

	public void setDataPreenchimento(Calendar dataPreenchimento) {
		DataPreenchimento = dataPreenchimento;
	}

	public Calendar getDataTerminus() {
		return DataTerminus;
	}

	public void setDataTerminus(Calendar dataTerminus) {
		DataTerminus = dataTerminus;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}


	public String getEnviadoPor() {
		return enviadoPor;
	}

	public void setEnviadoPor(String enviadoPor) {
		this.enviadoPor = enviadoPor;
	}

	public String getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(String prioridade) {
		this.prioridade = prioridade;
	}

	public List<SoLogDTOMobile> getEtapas() {
		return etapas;
	}

	public void setEtapas(List<SoLogDTOMobile> etapas) {
		this.etapas = etapas;
	}

}
