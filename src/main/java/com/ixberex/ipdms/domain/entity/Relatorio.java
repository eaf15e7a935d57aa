package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * An analysis report: its title and the name of its design file, stored by RelatorioFileManager.
 * Reports are listed by title.
 */
public class Relatorio extends SimplePersistentObject implements IEntityWithFile, Comparable<Relatorio> {

	private static final long serialVersionUID = -5297706683711925519L;

	private String titulo;
	private String nomeficheiro;

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getNomeficheiro() {
		return nomeficheiro;
	}

	public void setNomeficheiro(String nomeficheiro) {
		this.nomeficheiro = nomeficheiro;
	}

	/**
	 * True for any non-null, non-empty file name, so a name made only of spaces still counts as a
	 * file.
	 */
	public boolean hasPhysicalFile() {
		return StringUtils.isNotEmpty(getNomeficheiro());
	}

	/**
	 * ObjectUtils.compare puts a null title before any non-null one, so untitled reports list
	 * first. other itself must not be null.
	 */
	public int compareTo(Relatorio other) {
		return ObjectUtils.compare(getTitulo(), other.getTitulo());
	}
}
