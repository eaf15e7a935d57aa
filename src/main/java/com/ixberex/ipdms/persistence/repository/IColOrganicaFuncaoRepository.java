/*
 * Extends the generic repository for ColOrganicaFuncao, keyed by its nested Id type, with a list
 * query for one Organica.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.domain.entity.Organica;

import java.util.List;

public interface IColOrganicaFuncaoRepository extends IPersistentEntityRepository<ColOrganicaFuncao, ColOrganicaFuncao.Id> {
  List<ColOrganicaFuncao> getByOrganica(Organica organica);
}
