/*
 * Describes a process row by nid, etapa, nrprocesso, start date and variante, filled either
 * through the full constructor or through setters after the empty one.
 */
package com.ixberex.ipdms.mobile.entities;

import java.util.Calendar;

public class MyProcessDTO {

	/**
	 * Stored as a boxed Integer while the constructor and accessors use int, so the value is boxed
	 * on the way in and unboxed on the way out.
	 */
	private Integer nid;
	private String etapa;
	private String nrprocesso;
	/**
	 * The Calendar is kept by reference, so changing the caller's object changes this field too.
	 */
	private Calendar dataInicial;
	private String variante;
	
	public MyProcessDTO() {
		super();
	}
	
	public MyProcessDTO(int nid, String etapa,String nrprocesso, Calendar dataInicial, String variante) {
		super();
		this.nid = nid;
		this.etapa = etapa;
		this.nrprocesso = nrprocesso;
		this.dataInicial = dataInicial;
		this.variante = variante;
	}
	
	
	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getEtapa() {
		return etapa;
	}

	public void setEtapa(String etapa) {
		this.etapa = etapa;
	}

	public String getNrprocesso() {
		return nrprocesso;
	}

	public void setNrprocesso(String nrprocesso) {
		this.nrprocesso = nrprocesso;
	}

	public Calendar getDataInicial() {
		return dataInicial;
	}

	public void setDataInicial(Calendar dataInicial) {
		this.dataInicial = dataInicial;
	}

	public String getVariante() {
		return variante;
	}

	public void setVariante(String variante) {
		this.variante = variante;
	}

}
