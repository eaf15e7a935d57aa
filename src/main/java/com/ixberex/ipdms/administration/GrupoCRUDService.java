/*
 * Handles Grupo records: get by id, save and list all, each forwarded to the repository from
 * RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class GrupoCRUDService implements IGrupoCRUDService {

	public GrupoCRUDService() {
	}

	public Grupo get(Long id) {
		return RepositoryFactory.getGrupoRepository().get(id);
	}

	public void save(Grupo grupo) {
		RepositoryFactory.getGrupoRepository().save(grupo);
	}

	@Override
	public List<Grupo> getAll() {
		return RepositoryFactory.getGrupoRepository().getAll();
	}
}
