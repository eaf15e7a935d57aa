package com.ixberex.ipdms.services.entity.dto.organica;

import java.util.Calendar;

/**
 * A privilege (organic unit and function) held by a colaborador from inicio until fim.
 */
public class ColOrganicaFuncaoDTO extends OrganicaFuncaoDTO {

	private static final long serialVersionUID = 1053122535011889684L;

	/**
	 * Calendar is mutable, and the getters return the stored instance, so changing it changes this
	 * DTO.
	 */
	private Calendar inicio;
	private Calendar fim;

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
