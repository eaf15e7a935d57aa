/*
 * Resolves a remote entity role by loading the local role with the same id. Exceptions from load
 * are wrapped by findLocal, and a null return passes through unchanged.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;

public class EntidadeRoleByIdLocator extends GenericDomainObjectLocator<EntidadeRole> {

	private final IEntidadeRoleRepository repository;

	public EntidadeRoleByIdLocator(final IEntidadeRoleRepository repository) {
		this.repository = repository;
	}

	@Override
	public EntidadeRole find(final EntidadeRole remote) {
		return repository.load(remote.getId());
	}

}
