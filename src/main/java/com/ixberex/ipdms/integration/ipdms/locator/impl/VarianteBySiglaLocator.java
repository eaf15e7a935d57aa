/*
 * Resolves an incoming Variante in two steps: it loads the local Processo with the same workflow
 * code, then picks the variant of that process whose sigla equals the incoming one. Otherwise it
 * throws PersistentObjectNotFoundException.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IProcessoRepository;

/**
 * 
 * Description: VarianteBySiglaLocator
 */

public class VarianteBySiglaLocator extends GenericDomainObjectLocator<Variante> {
	private final IProcessoRepository repository;

	public VarianteBySiglaLocator(IProcessoRepository repository) {
		this.repository = repository;
	}

	@Override
	protected Variante find(Variante remote) throws Exception {
		Processo byCodigoWorkflow = repository.getProcessoByCodigoWorkflow(remote.getProcesso().getCodigoWorkflow());
		// When no process is found, the scan is skipped and control falls through to the not-found
		// exception, as it does when no sigla matches.
		if (byCodigoWorkflow != null)
			for (Variante v : byCodigoWorkflow.getVariantes())
				if (v.getSigla().equals(remote.getSigla()))
					return v;

		throw new PersistentObjectNotFoundException(Variante.class,
				"codWorkflowProcesso, siglaVariante=", remote.getProcesso()
						.getCodigoWorkflow()
						+ ","
						+ remote.getSigla());
	}
}
