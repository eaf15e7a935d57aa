/*
 * Builds EtapaTarefa links between one Etapa and the Tarefas whose ids appear in the association
 * DTOs. For each link it copies the order and type from the DTO. Each Tarefa is read from the
 * repository, so the links refer to stored entities rather than DTO copies.
 */
package com.ixberex.ipdms.services.entity.translate.helper;

import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.ITarefaRepository;
import com.ixberex.ipdms.services.entity.dto.etapa.TarefaAssociationDTO;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

public final class EtapaTarefaDTOTranslatorHelper {

  public static Set<EtapaTarefa> toEntitySet(TarefaAssociationDTO[] associations, Etapa etapa, ITarefaRepository tarefaRepository) {

    // A null or empty array returns null, not an empty set, so callers must check for null.
    if (!ArrayUtils.isEmpty(associations)) {
      Set<EtapaTarefa> etapaTarefaRelation = new HashSet<EtapaTarefa>();
      for (TarefaAssociationDTO tarefaAssociationDTO : associations) {
        Tarefa tarefa = tarefaRepository.get(tarefaAssociationDTO.getTarefa().getId());
        EtapaTarefa etapaTarefa = new EtapaTarefa();
        // The object returned by getId holds both sides of the link, the Etapa and the Tarefa.
        etapaTarefa.getId().setEtapa(etapa);
        etapaTarefa.getId().setTarefa(tarefa);
        etapaTarefa.setOrdem(tarefaAssociationDTO.getOrder());
        etapaTarefa.setTipo(tarefaAssociationDTO.getType());
        etapaTarefaRelation.add(etapaTarefa);
      }
      return etapaTarefaRelation;
    } else {
      return null;
    }
  }

  private EtapaTarefaDTOTranslatorHelper() {
  }
}
