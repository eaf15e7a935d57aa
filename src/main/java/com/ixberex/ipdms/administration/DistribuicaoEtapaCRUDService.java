/*
 * Reads DistribuicaoEtapa records, either one by int id or the full list, through the repository
 * from RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.DistribuicaoEtapa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class DistribuicaoEtapaCRUDService implements IDistribuicaoEtapaCRUDService {

  @Override
  public DistribuicaoEtapa get(int id) {
    return RepositoryFactory.getDistribuicaoEtapaRepository().get(id);
  }

  @Override
  public List<DistribuicaoEtapa> getAll() {
    return RepositoryFactory.getDistribuicaoEtapaRepository().getAll();
  }

}
