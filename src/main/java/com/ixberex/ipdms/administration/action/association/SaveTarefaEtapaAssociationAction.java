/*
 * Replaces the tasks linked to an etapa with those marked as used in the submitted form. Every
 * existing EtapaTarefa of the etapa is deleted and the in-memory collection emptied, then one new
 * EtapaTarefa is saved per used task, carrying its order and tipo from the form. An unknown etapa
 * number ends in ContentNotFoundException before anything is deleted.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.TarefaAssociadaBean;
import com.ixberex.ipdms.administration.formbean.TarefasAssociadasForm;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.EtapaTarefa;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveTarefaEtapaAssociationAction extends AdministrationAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        super.execute(mapping, form, request, response);

        TarefasAssociadasForm tarefasAssociadasForm = (TarefasAssociadasForm) form;

        Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(tarefasAssociadasForm.getNumero().intValue());
        if (etapa == null) {
            throw new ContentNotFoundException(tarefasAssociadasForm.getNumero().intValue(), Etapa.class);
        }

        // The loop only deletes through the repository and does not change the collection it
        // walks; the collection is emptied afterwards.
        for (EtapaTarefa etapaTarefa : etapa.getRelacoesEtapaTarefa()) {
            RepositoryFactory.getEtapaTarefaRepository().delete(etapaTarefa);
        }
        // Clearing keeps the etapa from still referring to the rows just deleted.
        etapa.getRelacoesEtapaTarefa().clear();

        for (TarefaAssociadaBean tarefaAssociadaBean : tarefasAssociadasForm.getTarefas()) {
            if (tarefaAssociadaBean.isUsed()) {
                Tarefa tarefa = RepositoryFactory.getTarefaRepository().load(tarefaAssociadaBean.getId());
                EtapaTarefa etapaTarefa = new EtapaTarefa();
                // The id is filled in directly without being created here, so a new EtapaTarefa
                // must already carry an id instance.
                etapaTarefa.getId().setEtapa(etapa);
                etapaTarefa.getId().setTarefa(tarefa);
                etapaTarefa.setOrdem(tarefaAssociadaBean.getOrdem());
                etapaTarefa.setTipo(tarefaAssociadaBean.getTipo());
                // New rows are saved through the repository but are not added to the etapa's
                // collection in this action.
                RepositoryFactory.getEtapaTarefaRepository().save(etapaTarefa);
            }
        }

        return mapping.findForward("sucesso");
    }
}
