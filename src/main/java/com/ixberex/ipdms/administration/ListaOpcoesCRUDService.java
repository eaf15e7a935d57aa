/*
 * Gets and saves ListaOpcoes records and lists them by sigla. The centro-de-resultados lookup
 * first turns its argument into a sigla and then runs the same query as getBySigla.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;

import java.util.List;

public class ListaOpcoesCRUDService implements IListaOpcoesCRUDService {

	@Override
	public ListaOpcoes get(Long id) {
		return RepositoryFactory.getListaOpcoesRepository().get(id);
	}

	@Override
	public void save(ListaOpcoes listaOpcoes) {
		RepositoryFactory.getListaOpcoesRepository().save(listaOpcoes);
	}

	@Override
	public List<ListaOpcoes> getBySigla(String sigla) {
		return RepositoryFactory.getListaOpcoesRepository().getBySigla(sigla);
	}

	@Override
	public List<ListaOpcoes> getByCentroResultados(String centroResultados) {
		// The argument is a configuration key, not a sigla: ConfigEntryHelper returns the
		// configured string, and that string becomes the sigla passed to getBySigla.
		String sigla = ConfigEntryHelper.getStringValue(centroResultados);
		return RepositoryFactory.getListaOpcoesRepository().getBySigla(sigla);
	}
}
