/*
 * Resolves a remote online service to the local one that has the same variant content number and
 * process-entity id and also comes from the same remote system. The repository query narrows the
 * candidates, and a name comparison on the remote system picks among them.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;

import java.util.List;

public class ServicoOnlineByNumberAndTypeAndSystemLocator extends GenericDomainObjectLocator<ServicoOnline> {

	private final IServicoOnlineRepository repository;

	public ServicoOnlineByNumberAndTypeAndSystemLocator(final IServicoOnlineRepository repository) {
		this.repository = repository;
	}

	@Override
	public ServicoOnline find(final ServicoOnline remote) {
		// The only values taken from the remote object are its variant's content number and its
		// idProcessoEntidade. Every other argument is a fixed null or flag, and the remote variant
		// must be non-null.
		List<ServicoOnline> sos = repository.getAllProcessosByCriteria(null, remote.getVariante().getNumeroConteudo()
				, null, true, remote.getIdProcessoEntidade(), null, null, null, null, null, false, null, null);
		if (sos == null || sos.isEmpty())
			throw new PersistentObjectNotFoundException(ServicoOnline.class, "idProcessoEntidade, remoteSystem",
					remote.getIdProcessoEntidade() + "," + remote.getRemoteSystem());
		else
			// We must verify that the ServicoOnline is for the same system
			for (ServicoOnline servicoOnline : sos) {
				// Compares remote systems by name rather than by object, so every candidate needs
				// a remote system. The first candidate with an equal name wins. If none matches,
				// the same not-found exception as for an empty result is thrown.
				if (servicoOnline.getRemoteSystem().getName().equals(remote.getRemoteSystem().getName()))
					return servicoOnline;
			}

		throw new PersistentObjectNotFoundException(ServicoOnline.class, "idProcessoEntidade, remoteSystem",
				remote.getIdProcessoEntidade() + "," + remote.getRemoteSystem());
	}

}
