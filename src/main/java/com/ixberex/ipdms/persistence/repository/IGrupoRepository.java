/*
 * Extends the generic Long-keyed repository with a Grupo list query by titulo.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Grupo;

import java.util.List;

public interface IGrupoRepository extends IPersistentEntityRepository<Grupo, Long> {
    List<Grupo> getByTitulo(String titulo);
}
