/*
 * Gets and saves ListaOpcoes, and lists them by sigla or by centro de resultados, with both
 * queries taking a sigla string.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;

import java.util.List;

public interface IListaOpcoesCRUDService {
	ListaOpcoes get(Long id);
	void save(ListaOpcoes listaOpcoes);
	List<ListaOpcoes> getBySigla(final String sigla);
	List<ListaOpcoes> getByCentroResultados(final String sigla);
}
