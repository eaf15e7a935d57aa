/*
 * Deletes a Tarefa, but only when none of its EtapaTarefa links point to an active Etapa. Removal
 * first deletes every EtapaTarefa link, flushes that repository, then deletes the Tarefa by id.
 */
package com.ixberex.ipdms.administration.action.delete;

import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationSimpleEntity;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;

public class DeleteTarefaAction extends AdministrationDeleteAction {

  @Override
  protected boolean isEligibleForRemoval(IListAdministrationEntity element,
      HttpServletRequest request) {
    Tarefa tarefa =
        RepositoryFactory.getTarefaRepository().get(
            ((IListAdministrationSimpleEntity) element).getId());

    if (hasActiveRelation(tarefa.getRelacoesEtapaTarefa())) {
      String[] params = {tarefa.getTitulo(), "Etapas"};
      prepareErrors(request, "ipdms.tarefa.temdependencias", params);
      return false;
    }
    return true;
  }

  /**
   * Returns true at the first link whose Etapa is active; a null or empty set, or links only to
   * inactive Etapas, gives false, so inactive links never block deletion.
   */
  private boolean hasActiveRelation(Set<EtapaTarefa> etapaRelations) {
    if (CollectionUtils.isNotEmpty(etapaRelations)) {
      for (EtapaTarefa etapaTarefa : etapaRelations) {
        if (etapaTarefa.getId().getEtapa().isActive()) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  protected void remove(IListAdministrationEntity element, HttpServletRequest request) {
    Long id = ((IListAdministrationSimpleEntity) element).getId();
    Tarefa t = RepositoryFactory.getTarefaRepository().load(id);
    // Links to inactive Etapas still exist at this point and are deleted here along with any
    // others.
    for (EtapaTarefa etapaTarefa : t.getRelacoesEtapaTarefa()) {
      RepositoryFactory.getEtapaTarefaRepository().delete(etapaTarefa);
    }
    // Flushes the link deletions to the store before the Tarefa itself is deleted.
    RepositoryFactory.getEtapaTarefaRepository().flush();
    RepositoryFactory.getTarefaRepository().delete(id);
  }

}
