/*
 * Handles Organica records: get and load by Long id, list all active, and save, each forwarded to
 * the repository from RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class OrganicaCRUDService implements IOrganicaCRUDService {

	public Organica get(Long id) {
		return RepositoryFactory.getOrganicaRepository().get(id);
	}

	@Override
	public List<Organica> getAllActive() {

		return RepositoryFactory.getOrganicaRepository().getAllActive();
	}

	public Organica load(Long id) {
		return RepositoryFactory.getOrganicaRepository().load(id);
	}

	public void save(Organica organica) {
		RepositoryFactory.getOrganicaRepository().save(organica);
	}
}
