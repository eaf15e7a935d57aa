/*
 * Thin service over the processo repository. Each method fetches the repository from
 * RepositoryFactory on every call and delegates unchanged. It offers latest-version lookups by
 * number or by an existing processo, a save with flush, and queries by workflow code or by main
 * organica.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class ProcessoCRUDService implements IProcessoCRUDService {

	public Processo getLatest(int id) {
		return RepositoryFactory.getProcessoRepository().getLatest(id);
	}
	
	public Processo getLatest(Processo processo) {
		return RepositoryFactory.getProcessoRepository().getLatest(processo);
	}
	
	public void saveAndFlush(Processo processo) {
		RepositoryFactory.getProcessoRepository().saveAndFlush(processo);
	}

	@Override
	public List<Processo> getProcessosByCodigoWorkflow(String codigoWorkflow) {
		return RepositoryFactory.getProcessoRepository().getProcessosByCodigoWorkflow(codigoWorkflow);
	}

	@Override
	public List<Processo> getProcessoByOrganicaPrincipal(Organica organica) {
		return RepositoryFactory.getProcessoRepository().getProcessoByOrganicaPrincipal(organica);
	}

}
