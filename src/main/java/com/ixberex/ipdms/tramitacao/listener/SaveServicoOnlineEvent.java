/*
 * Carries a saved ServicoOnline or SoLog to listeners. Each constructor sets one field and leaves
 * the other null, so the getter for the kind not given returns null.
 */
package com.ixberex.ipdms.tramitacao.listener;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.listeners.ISaveServicoOnlineEvent;

public class SaveServicoOnlineEvent implements ISaveServicoOnlineEvent {

	private ServicoOnline servicoOnline;
	private SoLog soLog;

	public SaveServicoOnlineEvent(ServicoOnline servicoOnline) {
		this.servicoOnline = servicoOnline; 
	}
	
	/**
	 * Used for SoLog saves, so getServicoOnline() returns null on events built here.
	 */
	public SaveServicoOnlineEvent(SoLog soLog) {
		this.soLog= soLog; 
	}
	
	public ServicoOnline getServicoOnline() {
		return this.servicoOnline;
	}

	public SoLog getSoLog() {
		return this.soLog;
	}
}
