package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.DisplayTagPartialListAction;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.integration.displaytag.PartialPaginatedListHelper;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.validator.DynaValidatorForm;
import org.displaytag.pagination.PaginatedList;

/**
 * Action to list process requests in the worklist of a given user
 * 
 */
public class ListMyProcessesAction extends DisplayTagPartialListAction {

    /**
     * Builds one page of the logged user's worklist: the whole worklist when neither processType
     * nor etapaId is sent, else filtered by process type or by the latest version of the given
     * Etapa. Pages hold 10 items.
     */
    @Override
    protected PaginatedList getPaginatedList(PartialPaginatedListHelper.DisplayTagParameters displayTagParameters,
            Map<String, String> params, HttpServletRequest request, DynaValidatorForm form) {

        String username = getLoggedUsername();
        String processType = request.getParameter("processType");
        String etapaId = request.getParameter("etapaId");

        IWorkflowRepository wf = WorkflowEngineLocator.getInstance().getWfRepository();
        // user's worklist
        Pageable<INotification> myProcesses = null;
        // set order by direction
        boolean defaultOrderAsc = getLoggedUser().isOrderAsc();
        // set order by to notification date or request date
        boolean orderByNotifDate = getLoggedUser().isOrderByNotifDate();
        // Only both parameters being absent gives the full list; an empty processType falls
        // through to the etapa branch.
        if ((processType == null) && (etapaId == null)) {
            myProcesses = wf.pageableWorklist(username, 10, displayTagParameters.getOrderBy(), defaultOrderAsc,
                    orderByNotifDate);
        } else {

            // caso seja um processo selecionado
            if (StringUtils.isNotEmpty(processType)) {
                myProcesses = wf.pageableWorklistByProcess(username, 10, processType,
                        displayTagParameters.getOrderBy(), defaultOrderAsc, orderByNotifDate);
            } else {// caso seja uma etapa seleccionada
                // obtem Etapa
                Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(NumberUtils.toLong(etapaId));
                // NumberUtils.toLong yields 0 for a missing or non-numeric etapaId, so an unknown
                // id ends up here rather than in the workflow query.
                if (etapa == null) {
                    throw new PersistentObjectNotFoundException(Etapa.class, etapaId);
                }
                // obtem lista de resultados para a view
                myProcesses = wf.pageableWorklistByActivity(username, 10, etapa.getWorkflowActivity(),
                        displayTagParameters.getOrderBy(), defaultOrderAsc, orderByNotifDate);
            }
        }

        // DisplayTag pages are 1-based while Pageable pages are 0-based, so page 1 maps to index
        // 0.
        List<INotification> currentPage = myProcesses.getPage(displayTagParameters.getPage() - 1);

        // Criar uma lista dos utilizadores que sejam "assignees" de algum dos processos da pagina actual do worklist.
        request.setAttribute("worklistkey", compileAssignedUsers(currentPage));
        // verifica notifids (lista de ids de notificacoes que ja estao seleccionadas, no caso de paginacao)
        String notifids = request.getParameter("notifids");
        // Ids already checked on other pages are passed back so the view can keep them selected
        // across paging.
        request.setAttribute("selectedIds", transformStringIntoList(notifids));
        // efectua persistencia do parametro notifids nos atributos do request
        RequestUtils.persistParameterInRequestAttribute(request, "notifids");
        // The total size, not the page size, is passed so DisplayTag can draw the pager for the
        // full list.
        return PartialPaginatedListHelper.transformIntoPaginatedList(currentPage, myProcesses.size(), displayTagParameters);
    }

    /**
     * Overridden to do nothing.
     */
    @Override
    protected void setUrlAnterior(Map<String, String> params, HttpServletRequest request) {
    }

    /**
     * Creates a sorted list of all users assigned to at least one of the given notifications.
     * 
     * @param notifications notifications of the current worklist page
     * @return sorted list of assignees
     */
    private List<ColaboradorInfo> compileAssignedUsers(List<INotification> notifications) {
        // A set removes users assigned to more than one notification on the page before sorting.
        Set<ColaboradorInfo> setOfAllAssignees = new HashSet<ColaboradorInfo>();
        for (INotification notification : notifications) {
            setOfAllAssignees.addAll(notification.getAssignees());
        }
        List<ColaboradorInfo> listOfAllAssignees = new ArrayList<ColaboradorInfo>(setOfAllAssignees);
        // sorting
        Collections.sort(listOfAllAssignees);
        return listOfAllAssignees;
    }

    /**
     * Transform a string of Ids separated by ";" into a list
     * 
     * @param value string containing the workflow notification ids separated by ";"
     * @return list of notification ids
     */
    private List<String> transformStringIntoList(String value) {
        // Null or empty input gives an empty list, never null. "a;;b" keeps an empty id between
        // the separators, while trailing separators are dropped by split.
        List<String> selectedIds = new ArrayList<String>();
        if (StringUtils.isNotEmpty(value)) {
            String[] ids = value.split(";");
            for (String id : ids) {
                selectedIds.add(id);
            }
        }
        return selectedIds;
    }

}
