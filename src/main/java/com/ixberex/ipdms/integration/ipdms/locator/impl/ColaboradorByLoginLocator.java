/*
 * Resolves a remote collaborator to the local one that has the same login, using the repository's
 * login lookup.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;

public class ColaboradorByLoginLocator extends GenericDomainObjectLocator<ColaboradorInfo> {

	private final IColaboradorRepository repository;

	public ColaboradorByLoginLocator(final IColaboradorRepository repository) {
		this.repository = repository;
	}

	@Override
	public ColaboradorInfo find(final ColaboradorInfo remote) {
		// A null result raises PersistentObjectNotFoundException naming the login field and its
		// value. The inherited findLocal converts it into IncompatibleIpdmsConfigurationException,
		// so this locator never returns null.
		ColaboradorInfo info = repository.getByLogin(remote.getLogin());
		if (info == null)
			throw new PersistentObjectNotFoundException(ColaboradorInfo.class, "login", remote.getLogin());
		else
			return info;
	}

}
