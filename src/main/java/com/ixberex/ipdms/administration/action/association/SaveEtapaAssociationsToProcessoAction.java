/*
 * Saves which etapas belong to a processo from a submitted selection list. execute first narrows
 * the processo's etapas to the active ones, then walks that set, keeping etapas whose number was
 * selected and detaching the rest. It then reloads every selected element, links it to the
 * processo with the order given in the form, saves it and adds it to the set. getSelectedEtapasIds
 * supplies the selected numbers for the first pass.
 */
package com.ixberex.ipdms.administration.action.association;

import com.ixberex.ipdms.administration.action.AdministrationAction;
import com.ixberex.ipdms.administration.formbean.AssociacaoForm;
import com.ixberex.ipdms.administration.formbean.IListAdministrationContentEntity;
import com.ixberex.ipdms.administration.formbean.IListAdministrationEntity;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SaveEtapaAssociationsToProcessoAction extends AdministrationAction {

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        super.execute(mapping, form, request, response);

        AssociacaoForm associacoesForm = (AssociacaoForm) form;

        long idProcesso = Long.valueOf(associacoesForm.getId().longValue());
        Processo processo = RepositoryFactory.getProcessoRepository().getLatest(idProcesso);

        // Contêm apenas as etapas activas do processo corrente.
        Set<Etapa> etapasActivas = ProcessoHelper.getEtapasActivas(processo);

        // Actualiza o processo apenas com as etapas activas deste
        processo.setEtapas(etapasActivas);

        // Etapas seleccionadas no lado da interface.
        List<Integer> idEtapas = getSelectedEtapasIds(associacoesForm);

        // Remover associação às etapas não seleccionadas
        Iterator<Etapa> it = processo.getEtapas().iterator();
        Etapa etapa;
        // Removal goes through the iterator so the set can shrink while being walked; removing
        // through the set itself during iteration would make standard sets throw
        // ConcurrentModificationException.
        while (it.hasNext()) {
            etapa = it.next();

            if (idEtapas.contains(etapa.getNumeroConteudo())) {
                idEtapas.remove(etapa.getNumeroConteudo());
            } else {
                // An unselected etapa leaves the set and loses its processo, its order is reset to
                // 0 and its collections are refreshed.
                it.remove();
                etapa.setProcesso(null);
                etapa.setOrdenacao(0);
                etapa.refreshCollections();
            }
        }

        // Os elementos seleccionados na lista da jsp são associadas ao
        // processo corrente
        for (IListAdministrationEntity item : associacoesForm.getElementos()) {
            // Every selected item is handled here, including the ones kept above, so kept etapas
            // also get their order updated from the form.
            if (item.isSeleccionado()) {
                // The cast expects every element to be a content entity, as getSelectedEtapasIds
                // does too.
                etapa = RepositoryFactory.getEtapaRepository().getLatest(((IListAdministrationContentEntity) item).getNumeroConteudo().intValue());
                etapa.setProcesso(processo);
                etapa.setOrdenacao(item.getOrdem());
                etapa.refreshCollections();

                RepositoryFactory.getEtapaRepository().saveAndFlush(etapa);
                processo.getEtapas().add(etapa);
            }
        }

        return mapping.findForward("sucesso");
    }

    /**
     * Collects the numbers of the selected rows in form order; rows 3 (selected), 7 (not) and 9
     * (selected) give [3, 9].
     */
    private List<Integer> getSelectedEtapasIds(AssociacaoForm associacoesForm) {
        List<Integer> selectedIds = new ArrayList<Integer>();

        for (IListAdministrationEntity item : associacoesForm.getElementos()) {
            if (item.isSeleccionado()) {
                selectedIds.add(((IListAdministrationContentEntity) item).getNumeroConteudo());
            }
        }

        return selectedIds;
    }

}
