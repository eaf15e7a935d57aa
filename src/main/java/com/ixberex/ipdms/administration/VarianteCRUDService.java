/*
 * Sends variante latest-version lookups, legacy saves stamped with the current user id, and
 * deletes straight to the variante repository, which is fetched from RepositoryFactory on each
 * call.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class VarianteCRUDService implements IVarianteCRUDService {

	@Override
	public Variante getLatest(int numeroContedo) {
		return RepositoryFactory.getVarianteRepository().getLatest(numeroContedo);
	}
	
	public void saveLegacy(Variante variante, int currentUser) {
		RepositoryFactory.getVarianteRepository().saveLegacy(variante, currentUser);
	}
	
	public void delete(Variante variante) {
		RepositoryFactory.getVarianteRepository().delete(variante);
	}
}
