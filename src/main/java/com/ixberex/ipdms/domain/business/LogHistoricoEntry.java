/*
 * Read-only view over one SoLog that forwards each getter to it, going through its etapa for the
 * title and step number.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.SoLog;

import java.util.Calendar;

public class LogHistoricoEntry {
	
	private SoLog log;

	public LogHistoricoEntry (SoLog log) {
		this.log = log;
	}
	
	public String getTitulo () {
		return log.getEtapa().getTitulo();
	}
	
	public String getItemKey () {
		return log.getItemkey();
	}
	
	public Integer getNumeroEtapa () {
		// Returns the etapa's numero as it is, null included. A null etapa makes both this method
		// and getTitulo throw NullPointerException.
		return log.getEtapa().getNumeroConteudo() != null ? log.getEtapa().getNumeroConteudo() : null;
	}
	
	public String getItemType () {
		return log.getItemtype();
	}
	
	public Integer getNid () {
		// Converts the nid to an Integer through intValue and keeps null as null.
		return log.getNid() != null ? Integer.valueOf(log.getNid().intValue()) : null;
	}
	
	public Calendar getBeginDate () {
		return log.getBegindate();
	}
	
	public Calendar getEndDate () {
		return log.getEnddate();
	}
	
	public String getResult () {
		return log.getResult();
	}
	
	public String getResponder () {
		return log.getResponder();
	}
	
	public String getAssignedUser () {
		return log.getAssigneduser();
	}
	
}
