/*
 * Persistent record of one administrative action: what was done, by whom and when, plus the solog
 * id, the previously assigned user, a service number and the previous terminus date. Records sort
 * by id ascending.
 */
package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.io.Serializable;
import java.util.Calendar;

/**
 *  Entidade para os logs aministrativos
 *
 */
public class LogAdministrativo extends SimplePersistentObject implements Serializable, Comparable<LogAdministrativo> {


	private static final long serialVersionUID = 1L;

	
	private String movimento;	
	
	private String utilizador;
	
	private Calendar dataMovimento;
	
	/**
	 * sologId and servico are Integer wrappers, so they stay null when never set, unlike a
	 * primitive field.
	 */
	private Integer sologId;
	
	private String oldAssignedUser;
	
	private Integer servico;
	
	private Calendar oldDataTerminus;

	public String getMovimento() {
		return movimento;
	}

	public void setMovimento(String movimento) {
		this.movimento = movimento;
	}

	public String getUtilizador() {
		return utilizador;
	}

	public void setUtilizador(String utilizador) {
		this.utilizador = utilizador;
	}

	public Calendar getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Calendar dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public Integer getSologId() {
		return sologId;
	}

	public void setSologId(Integer sologId) {
		this.sologId = sologId;
	}

	public String getOldAssignedUser() {
		return oldAssignedUser;
	}

	public void setOldAssignedUser(String oldAssignedUser) {
		this.oldAssignedUser = oldAssignedUser;
	}

	public Integer getServico() {
		return servico;
	}

	public void setServico(Integer servico) {
		this.servico = servico;
	}

	public Calendar getOldDataTerminus() {
		return oldDataTerminus;
	}

	public void setOldDataTerminus(Calendar oldDataTerminus) {
		this.oldDataTerminus = oldDataTerminus;
	}

	@Override
	public int compareTo(LogAdministrativo outro) {
		// The sign of the id difference orders records ascending: ids 10 and 7 give 3, so 7 comes
		// first.
		return (int)(this.getId()-outro.getId());
	}

}
