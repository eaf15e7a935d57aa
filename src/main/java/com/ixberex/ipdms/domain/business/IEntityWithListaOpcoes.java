/*
 * Contract for an entity that exposes a settable set of ListaOpcoes values.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;

import java.util.Set;

public interface IEntityWithListaOpcoes {
	public Set<ListaOpcoes> getListaOpcoes();

	public void setListaOpcoes(Set<ListaOpcoes> lista);
}
