/*
 * Resolves a remote collaborator to the latest local record that has the same content number,
 * using the collaborator repository.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;

public class ColaboradorByIdLocator extends GenericDomainObjectLocator<ColaboradorInfo> {

	private final IColaboradorRepository repository;

	public ColaboradorByIdLocator(final IColaboradorRepository repository) {
		this.repository = repository;
	}

	@Override
	public ColaboradorInfo find(final ColaboradorInfo remote) {
		// The lookup uses numeroConteudo, not the id. The id only appears in the not-found
		// exception, and findLocal wraps that exception into
		// IncompatibleIpdmsConfigurationException.
		ColaboradorInfo info = repository.getLatest(remote.getNumeroConteudo());
		if (info == null)
			throw new PersistentObjectNotFoundException(ColaboradorInfo.class, remote.getId());
		else
			return info;
	}

}
