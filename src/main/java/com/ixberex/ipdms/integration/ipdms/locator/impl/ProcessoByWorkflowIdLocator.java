/*
 * Resolves a remote process to the local one that has the same workflow code.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;

public class ProcessoByWorkflowIdLocator extends GenericDomainObjectLocator<Processo> {

	private final IProcessoRepository repository;

	public ProcessoByWorkflowIdLocator(IProcessoRepository repository) {
		this.repository = repository;
	}

	@Override
	protected Processo find(final Processo remote) throws Exception {
		// Looks the process up by the remote codigoWorkflow. A null result throws
		// PersistentObjectNotFoundException, which findLocal wraps, so this locator never hands
		// back null.
		final Processo processoByCodigoWorkflow = repository.getProcessoByCodigoWorkflow(remote.getCodigoWorkflow());
		if (processoByCodigoWorkflow == null)
			throw new PersistentObjectNotFoundException(Processo.class, "codigoWorkflow", remote.getCodigoWorkflow());
		else
			return processoByCodigoWorkflow;
	}

}
