package com.ixberex.ipdms.administration.formbean;

import com.ixberex.ipdms.domain.entity.OrganicaFuncao;

import java.util.Calendar;

/**
 * A privilege row held for a period: the organica-funcao, whether it is ticked, and the start and
 * end of the period (both unset when the collaborator does not hold it).
 */
public class OrganicaFuncaoTimedBean extends OrganicaFuncaoBean {

	private static final long serialVersionUID = 3605410672271305817L;

	private Calendar inicio;

	private Calendar fim;

	/**
	 * The period is not set here, so inicio and fim both start null.
	 */
	public OrganicaFuncaoTimedBean(OrganicaFuncao organicaFuncao, boolean isChecked) {
		super(organicaFuncao, isChecked);
	}

	public Calendar getInicio() {
		return inicio;
	}

	public void setInicio(Calendar inicio) {
		this.inicio = inicio;
	}

	public Calendar getFim() {
		return fim;
	}

	public void setFim(Calendar fim) {
		this.fim = fim;
	}
}
