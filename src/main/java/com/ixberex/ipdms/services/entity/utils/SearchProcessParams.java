package com.ixberex.ipdms.services.entity.utils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Criteria of the process instance search: the process type and the process instance id as text
 * (blank or containing "?" means no filter) and the creation date range (null means open).
 */
public class SearchProcessParams implements Serializable {

	private static final long serialVersionUID = 2939995795415275963L;

	private String idProcesso;
	private String idServicoOnline;
	private Calendar dataInicio;
	private Calendar dataFim;

	public String getIdProcesso() {
		return idProcesso;
	}

	public void setIdProcesso(String idProcesso) {
		this.idProcesso = idProcesso;
	}

	public String getIdServicoOnline() {
		return idServicoOnline;
	}

	public void setIdServicoOnline(String idServicoOnline) {
		this.idServicoOnline = idServicoOnline;
	}

	/**
	 * The stored Calendar is returned as is, so a caller changing it changes these criteria.
	 */
	public Calendar getDataInicio() {
		return dataInicio;
	}

	/**
	 * The given Calendar is kept, not copied, so later changes by the caller show up here.
	 */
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
