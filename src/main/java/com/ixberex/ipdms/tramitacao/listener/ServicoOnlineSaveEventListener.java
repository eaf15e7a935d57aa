/*
 * Extends Hibernate's default save-or-update handling. After the entity is processed, a
 * ServicoOnline or SoLog is wrapped in a SaveServicoOnlineEvent and passed to each listener in the
 * matching list. Both lists are set from outside through setters and may stay null, in which case
 * nothing is notified.
 */
package com.ixberex.ipdms.tramitacao.listener;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.persistence.listeners.ISaveServicoOnlineEvent;
import com.ixberex.ipdms.persistence.listeners.ISaveServicoOnlineEventListener;
import com.ixberex.ipdms.persistence.listeners.ISaveSoLogEventListener;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.def.DefaultSaveOrUpdateEventListener;

public class ServicoOnlineSaveEventListener extends DefaultSaveOrUpdateEventListener {

	private static final long serialVersionUID = 3974630105356195041L;

	private static final Log log = LogFactory.getLog(ServicoOnlineSaveEventListener.class);

	private List<ISaveServicoOnlineEventListener> listeners;
	private List<ISaveSoLogEventListener> solLoglisteners;

	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event) {
		// The default handling runs first, so listeners only hear of an entity Hibernate has
		// already handled, and an exception here reaches no listener.
		super.onSaveOrUpdate(event);

		if (event.getEntity() instanceof ServicoOnline) {
			ServicoOnline servicoOnline = ((ServicoOnline) event.getEntity());
			ISaveServicoOnlineEvent saveServicoOnlineEvent = new SaveServicoOnlineEvent(servicoOnline);

			if (listeners != null) {
				// Listeners are called in list order, and an exception from one skips those after
				// it.
				for (ISaveServicoOnlineEventListener listener : listeners) {
					listener.onSaveServicoOnline(saveServicoOnlineEvent);
				}
			}
		}

		// This is a separate check, not an else, so each entity type is tested on its own.
		if (event.getEntity() instanceof SoLog) {
			SoLog soLog = ((SoLog) event.getEntity());
			ISaveServicoOnlineEvent saveServicoOnlineEvent = new SaveServicoOnlineEvent(soLog);

			if (solLoglisteners != null) {
				for (ISaveSoLogEventListener solLoglistener : solLoglisteners) {
					solLoglistener.onSoLogSave(saveServicoOnlineEvent);
				}
			}
		}
	}

	public void setSaveServicoOnlineListeners(List<ISaveServicoOnlineEventListener> listeners) {
		this.listeners = listeners;
	}
	
	public void setSoLogListener(List<ISaveSoLogEventListener> solLoglisteners) {
		this.solLoglisteners = solLoglisteners;
	}

	/**
	 * Follows the parent process to its variante's Processo. It gives null when there is no parent
	 * and throws if the variante is null.
	 */
	private Processo getTipoProcessoOfPai(ServicoOnline servicoOnline) {
		if (servicoOnline.getProcessoPai() != null) {
			return servicoOnline.getProcessoPai().getVariante().getProcesso();
		} else {
			return null;
		}
	}
}
