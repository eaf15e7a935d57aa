/*
 * Serializable DTO built on AbstractEntityDTO that describes one transition by its transicao
 * label, the number, version and name of its destination node, and a toEtapa flag. Accessors read
 * and write the fields directly with no checks.
 */
package com.ixberex.ipdms.services.entity.dto.etapa;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

public class TransicaoDTO extends AbstractEntityDTO{
	/**
	 * Serial version fixed at 1L, so compatible field changes keep older streams readable.
	 */
	private static final long serialVersionUID = 1L;

	private String transicao;
	/**
	 * Boxed number and version stay null until set; both are needed together to point at a
	 * specific version of the destination.
	 */
	private Integer numeroNoDestino;
	private Integer versaoNoDestino;
	private String nomeNoDestino;
	private Boolean toEtapa;
	
	public String getTransicao() {
		return transicao;
	}
	public void setTransicao(String transicao) {
		this.transicao = transicao;
	}
	public Integer getNumeroNoDestino() {
		return numeroNoDestino;
	}
	public void setNumeroNoDestino(Integer numeroNoDestino) {
		this.numeroNoDestino = numeroNoDestino;
	}
	public Integer getVersaoNoDestino() {
		return versaoNoDestino;
	}
	public void setVersaoNoDestino(Integer versaoNoDestino) {
		this.versaoNoDestino = versaoNoDestino;
	}
	public String getNomeNoDestino() {
		return nomeNoDestino;
	}
	public void setNomeNoDestino(String nomeNoDestino) {
		this.nomeNoDestino = nomeNoDestino;
	}
	public Boolean getToEtapa() {
		return toEtapa;
	}
	public void setToEtapa(Boolean toEtapa) {
		this.toEtapa = toEtapa;
	}
	
}
