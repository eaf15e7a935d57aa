/*
 * Extends the generic Long-keyed repository with ListaOpcoes lists: one with no arguments and one
 * by sigla.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;

import java.util.List;

public interface IListaOpcoesRepository extends IPersistentEntityRepository<ListaOpcoes, Long> {
    List<ListaOpcoes> getFreeListaOpcoes();
    List<ListaOpcoes> getBySigla(String sigla);
}
