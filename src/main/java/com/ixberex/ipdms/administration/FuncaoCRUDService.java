/*
 * Handles Funcao records: get by id, save, list those with etapas for a given Organica, and list
 * all active ones. Each is forwarded to the repository from RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class FuncaoCRUDService implements IFuncaoCRUDService {

	@Override
	public Funcao get(Long id) {
		return RepositoryFactory.getFuncaoRepository().get(id);
	}

	@Override
	public void save(Funcao funcao) {
		RepositoryFactory.getFuncaoRepository().save(funcao);
	}

	@Override
	public List<Funcao> getFuncoesComEtapas(Organica organica) {
		return RepositoryFactory.getFuncaoRepository().getFuncoesComEtapas(organica);
	}

	@Override
	public List<Funcao> getAllActive() {
		return RepositoryFactory.getFuncaoRepository().getAllActive();
	}
}
