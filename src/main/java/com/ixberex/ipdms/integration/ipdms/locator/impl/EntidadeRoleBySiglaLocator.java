/*
 * Resolves a remote entity role to a local one that has the same sigla, using the role repository.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;

import java.util.List;

public class EntidadeRoleBySiglaLocator extends GenericDomainObjectLocator<EntidadeRole> {

	private final IEntidadeRoleRepository repository;

	public EntidadeRoleBySiglaLocator(final IEntidadeRoleRepository repository) {
		this.repository = repository;
	}

	@Override
	public EntidadeRole find(final EntidadeRole remote) {
		// Both a null and an empty list raise PersistentObjectNotFoundException naming the sigla.
		// When several roles share a sigla, the first one the repository returns wins.
		List<EntidadeRole> bySigla = repository.getBySigla(remote.getSigla());
		if (bySigla == null || bySigla.isEmpty())
			throw new PersistentObjectNotFoundException(EntidadeRole.class, "sigla", remote.getSigla());
		else
			return bySigla.get(0);
	}

}
