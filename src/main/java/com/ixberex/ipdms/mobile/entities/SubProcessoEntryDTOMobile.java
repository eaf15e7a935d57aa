/*
 * Marks a subprocess entry in a step history with its name, entry date and content number. It
 * reports the entry date as the comparison date of the HistoricoEtapaDTOMobile base.
 */
package com.ixberex.ipdms.mobile.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;

public class SubProcessoEntryDTOMobile extends HistoricoEtapaDTOMobile {

	private String subProcessName;
	private Calendar entryDate;
	/**
	 * An Integer, so unlike an int it can be null.
	 */
	private Integer numeroConteudo;

	/**
	 * The only constructor, so there is no no-argument way to build this type.
	 */
	public SubProcessoEntryDTOMobile(String subProcessName, Calendar entryDate, Integer numeroConteudo) {
		this.subProcessName = subProcessName;
		this.entryDate = entryDate;
		this.numeroConteudo = numeroConteudo;
	}

	public String getSubProcessName() {
		return subProcessName;
	}

	public void setSubProcessName(String subProcessName) {
		this.subProcessName = subProcessName;
	}

	public Calendar getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(Calendar entryDate) {
		this.entryDate = entryDate;
	}

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}

	@JsonIgnore
	@Override
	public Calendar getCompareStartDateValue() {
		return entryDate;
	}

}
