/*
 * Resolves an array of OrganicaFuncaoDTO into a set of privileges. For each DTO it reads the
 * organica id and the funcao id and fetches the OrganicaFuncao stored for that pair. Each
 * OrganicaFuncao is added to the set as an IpdmsPrivilege. The repository that does the lookup is
 * taken from the Spring application context on every call.
 */
package com.ixberex.ipdms.services.entity.translate.helper;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.IFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaFuncaoRepository;
import com.ixberex.ipdms.persistence.repository.IOrganicaRepository;
import com.ixberex.ipdms.services.entity.dto.organica.OrganicaFuncaoDTO;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

/**
 * <b>
 * Helper para centralizar a lógica de traducao do elemento de dominio
 * privilegios em seu DTO.
 * </b>
 *
 */
public final class PrivilegesDTOTranslatatorHelper {

  public static Set<IpdmsPrivilege> toPrivilegeSet(OrganicaFuncaoDTO[] privilegesDTO,
      IFuncaoRepository funcaoRepository, IOrganicaRepository organicaRepository) {

    // The bean is looked up by type on each call, so the Spring context must be started before
    // this method runs.
    final IOrganicaFuncaoRepository organicaFuncaoRepository =
        SpringAppContext.getUniqueBeanByType(IOrganicaFuncaoRepository.class);

    Set<IpdmsPrivilege> privileges = new HashSet<IpdmsPrivilege>();

    // A null or empty array returns an empty set.
    if (!ArrayUtils.isEmpty(privilegesDTO)) {
      long organica, funcao;
      for (OrganicaFuncaoDTO ipdmsPrivilegeDTO : privilegesDTO) {

        organica = ipdmsPrivilegeDTO.getOrganica().getId();
        funcao = ipdmsPrivilegeDTO.getFuncao().getId();

        // The lookup uses the pair of ids as the key. A pair that appears twice produces one set
        // entry if the repository returns the same or an equal object.
        OrganicaFuncao organicaFuncao = organicaFuncaoRepository.get(organica, funcao);
        privileges.add(organicaFuncao);
      }
    }
    return privileges;
  }

  private PrivilegesDTOTranslatatorHelper() {
  }
}
