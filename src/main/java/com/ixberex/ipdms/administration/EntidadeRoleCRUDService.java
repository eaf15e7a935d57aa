/*
 * Gives access to EntidadeRole records: get and load by Long id, save, and list all. Each is a
 * single call on the repository from RepositoryFactory, with no logic added here.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class EntidadeRoleCRUDService implements IEntidadeRoleCRUDService {

	@Override
	public EntidadeRole get(Long id) {
		return RepositoryFactory.getEntidadeRoleRepository().get(id);
	}

	@Override
	public EntidadeRole load(Long id) {
		return RepositoryFactory.getEntidadeRoleRepository().load(id);
	}

	@Override
	public void save(EntidadeRole entidadeRole) {
		RepositoryFactory.getEntidadeRoleRepository().save(entidadeRole);
	}

	@Override
	public List<EntidadeRole> getAll() {
		return RepositoryFactory.getEntidadeRoleRepository().getAll();
	}

}
