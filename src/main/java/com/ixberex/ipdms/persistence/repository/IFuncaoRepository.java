/*
 * Extends the Long-keyed cross-system repository for Funcao with lookups by Organica, by sigla and
 * by titulo, plus a list of active entries.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.Funcao;
import com.ixberex.ipdms.domain.entity.Organica;

import java.util.List;

public interface IFuncaoRepository extends IPersistentCrossSystemEntityRepository<Funcao, Long> {
    List<Funcao> getFuncoesComEtapas(Organica o);

    List<Funcao> getAllActive();

    Funcao getBySigla(String sigla);
    List<Funcao> getByTitulo(String titulo);
}
