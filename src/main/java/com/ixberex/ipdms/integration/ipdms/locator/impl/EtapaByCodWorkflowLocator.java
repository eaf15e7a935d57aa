/*
 * Resolves a remote workflow step to the local step that has the same workflow activity name.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;

public class EtapaByCodWorkflowLocator extends GenericDomainObjectLocator<Etapa> {

	private final IEtapaRepository repository;

	public EtapaByCodWorkflowLocator(IEtapaRepository repository) {
		this.repository = repository;
	}

	@Override
	protected Etapa find(final Etapa remote) throws Exception {
		// Matches on the remote step's workflow activity. A null lookup result throws
		// PersistentObjectNotFoundException, which findLocal wraps, so callers never receive null
		// from this locator.
		Etapa etapaByWorkflowActivityName = repository.getEtapaByWorkflowActivityName(remote.getWorkflowActivity());
		if (etapaByWorkflowActivityName == null)
			throw new PersistentObjectNotFoundException(Etapa.class, "workflowActivityName",
					remote.getWorkflowActivity());
		else
			return etapaByWorkflowActivityName;
	}

}
