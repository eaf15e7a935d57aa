/*
 * Gets an Opcao by Long id or saves one, each through the repository from RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class OpcaoCRUDService implements IOpcaoCRUDService {

  @Override
  public Opcao get(Long id) {
    return RepositoryFactory.getOpcaoRepository().get(id);
  }

  @Override
  public void save(Opcao opcao) {
    RepositoryFactory.getOpcaoRepository().save(opcao);

  }

}
