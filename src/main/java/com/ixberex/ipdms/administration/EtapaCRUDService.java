/*
 * Handles Etapa records. The latest version by id, save and saveAndFlush go to the Etapa
 * repository. The active etapas of a Processo are computed by ProcessoHelper, with no repository
 * call in this class.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

public class EtapaCRUDService implements IEtapaCRUDService {

	@Override
	public Etapa getLatest(Long id) {
		return RepositoryFactory.getEtapaRepository().getLatest(id);
	}

	@Override
	public void save(Etapa etapa) {
		RepositoryFactory.getEtapaRepository().save(etapa);
	}

	@Override
	public void saveAndFlush(Etapa etapa) {
		RepositoryFactory.getEtapaRepository().saveAndFlush(etapa);
	}

	@Override
	public Set<Etapa> getEtapasActivas(Processo processo) {
		// Delegates to ProcessoHelper, so the result depends only on the Processo passed in.
		return ProcessoHelper.getEtapasActivas(processo);
	}

}
