/*
 * Records one acknowledgement between two collaborators: who sent it and who received it, the send
 * and receipt dates, whether it was acknowledged, notes, and the online service, stage and log id
 * it concerns. Id storage and identity come from SimplePersistentObject. Here equals only adds a
 * type check, and hashCode is inherited unchanged. toString prints linked objects by id, so the
 * output stays short.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

import org.apache.commons.lang.builder.ToStringBuilder;

public class SoConhecimento extends SimplePersistentObject {

	private static final long serialVersionUID = 2337263352388335156L;

	private ColaboradorInfo colaboradorEmitente;
	private Calendar dataEnvio;
	private Calendar dataRecepcao;
	private Boolean tomadaConhecimento;
	private String observacoes;
	private ColaboradorInfo colaboradorReceptor;
	private ServicoOnline servicoOnline;
	private Etapa etapa;
	private Integer sologId;
	
	// Construtor
	public SoConhecimento() {
		super();
	}

	/**
	 * Builds an instance carrying only the inherited id; all references and dates stay null until
	 * set.
	 */
	public SoConhecimento(int id) {
		super();
		setId(id);
	}

	// Getters and Setters
	public ColaboradorInfo getColaboradorEmitente() {
		return colaboradorEmitente;
	}

	public void setColaboradorEmitente(ColaboradorInfo colaboradorEmitente) {
		this.colaboradorEmitente = colaboradorEmitente;
	}

	public Calendar getDataEnvio() {
		return dataEnvio;
	}

	public void setDataEnvio(Calendar dataEnvio) {
		this.dataEnvio = dataEnvio;
	}

	public Calendar getDataRecepcao() {
		return dataRecepcao;
	}

	public void setDataRecepcao(Calendar dataRecepcao) {
		this.dataRecepcao = dataRecepcao;
	}

	public Boolean getTomadaConhecimento() {
		return tomadaConhecimento;
	}

	public void setTomadaConhecimento(Boolean tomadaConhecimento) {
		this.tomadaConhecimento = tomadaConhecimento;
	}

	public String getObservacoes() {
		return observacoes;
	}

	public void setObservacoes(String observacoes) {
		this.observacoes = observacoes;
	}

	public ColaboradorInfo getColaboradorReceptor() {
		return colaboradorReceptor;
	}

	public void setColaboradorReceptor(ColaboradorInfo colaboradorReceptor) {
		this.colaboradorReceptor = colaboradorReceptor;
	}

	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}

	public void setServicoOnline(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline;
	}

	public Etapa getEtapa() {
		return etapa;
	}

	public void setEtapa(Etapa etapa) {
		this.etapa = etapa;
	}
	
	public Integer getSologId() {
		return sologId;
	}

	public void setSologId(Integer sologId) {
		this.sologId = sologId;
	}

	public boolean equals(Object obj) {
		// Null and objects of other classes are unequal; instances of SoConhecimento or a subclass
		// go to the superclass comparison.
		if (obj instanceof SoConhecimento) {
			return super.equals(obj);
		}
		return false;
	}

	public String toString() {
		// Builds the text field by field instead of by reflection, so collaborators appear as
		// their ids and a missing collaborator is skipped rather than dereferenced.
		ToStringBuilder to = new ToStringBuilder(this);
		if (colaboradorEmitente != null) {
			to.append("colaboradorEmitente", colaboradorEmitente.getId());
		}
		// These plain values are appended even when null, in which case ToStringBuilder writes its
		// null placeholder.
		to.append("dataEnvio", dataEnvio)
			.append("dataRecepcao", dataRecepcao)
			.append("tomadaConhecimento", tomadaConhecimento)
			.append("observacoes", observacoes);
		if (colaboradorReceptor != null) {
			to.append("colaboradorReceptor", colaboradorReceptor.getId());
		}
		// servicoOnline and etapa print by id only; either may be null and is then left out.
		if (servicoOnline != null) {
			to.append("servicoOnline", servicoOnline.getId());
		}
		if (etapa != null) {
			to.append("etapa", etapa.getId());
		}
		return to.toString();
	}

}
