/*
 * Holds a portal news item: a title, a subtitle, a description and a period given by two dates.
 * The class only stores these values; it does not compare the dates with the current time or with
 * each other.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;

/**
 * A news item of the guichet, listed while the current time lies within its dates.
 */
public class NoticiaGuichet extends SimplePersistentObject {

	private static final long serialVersionUID = 1302893375914421779L;

	private String titulo;
	private String subtitulo;
	private String descricao;
	/**
	 * The Calendar objects are stored and returned as given, not copied, so changing a Calendar
	 * obtained from a getter also changes this news item.
	 */
	private Calendar dataInicio;
	private Calendar dataFim;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getSubtitulo() {
		return subtitulo;
	}

	public void setSubtitulo(String subtitulo) {
		this.subtitulo = subtitulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Calendar getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Calendar dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Calendar getDataFim() {
		return dataFim;
	}

	public void setDataFim(Calendar dataFim) {
		this.dataFim = dataFim;
	}
}
