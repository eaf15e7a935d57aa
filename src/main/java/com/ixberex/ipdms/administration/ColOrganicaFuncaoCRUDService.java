/*
 * Gets, saves and deletes ColOrganicaFuncao records, each in one call to the repository from
 * RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.ColOrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class ColOrganicaFuncaoCRUDService implements IColOrganicaFuncaoCRUDService {

  @Override
  public ColOrganicaFuncao get(ColOrganicaFuncao.Id id) {
    // Lookup takes the nested composite ColOrganicaFuncao.Id rather than a single number.
    return RepositoryFactory.getColOrganicaFuncaoRepository().get(id);
  }

  @Override
  public void save(ColOrganicaFuncao colOrganicaFuncao) {
    RepositoryFactory.getColOrganicaFuncaoRepository().save(colOrganicaFuncao);
  }

  @Override
  public void delete(ColOrganicaFuncao colOrganicaFuncao) {
    RepositoryFactory.getColOrganicaFuncaoRepository().delete(colOrganicaFuncao);
  }

}
