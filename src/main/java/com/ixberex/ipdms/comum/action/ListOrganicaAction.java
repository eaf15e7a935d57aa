/*
 * Feeds an organica tree view. With a node id it lists that node's active children, or only the
 * node itself when includeParent is set; without a node id it lists the active root nodes. The
 * node is also published as parent, which subclasses read after calling this execute. Results are
 * sorted by idExterno and stored as elements, and multiple, selectedids and darConhecimento are
 * copied from parameters into attributes.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Envia para o .jsp a lista de activeNodes
 * 
 */
public class ListOrganicaAction extends Action
{
    /**
     * Elements with a null idExterno are placed after all others. The Collator follows the default locale, unlike the
     * plain compareTo in ListOrganicaWithFuncoesAction.
     */
    private static final Comparator<Organica> ORDERBY_IDEXTERNO = new Comparator<Organica>()
    {
        @Override
        public int compare(Organica o1, Organica o2)
        {
            // For idExterno values X, null and Y the sorted order is X, Y, null; two nulls compare
            // as 0, and because Collections.sort is stable they keep their input order.
            if (o1.getIdExterno() != null && o2.getIdExterno() != null)
                return Collator.getInstance().compare(o1.getIdExterno(), o2.getIdExterno());
            else if (o1.getIdExterno() != null)
                return -1;
            else
                return o2.getIdExterno() != null ? 1 : 0;
        }
    };

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // parentId wins; node is read only when parentId is missing or empty.
        String nodeId = request.getParameter("parentId");
        if (StringUtils.isEmpty(nodeId))
            nodeId = request.getParameter("node");
        List<Organica> organicas = null;

        if (StringUtils.isNotEmpty(nodeId))
        {
            // createLong throws NumberFormatException for non-numeric text, so a malformed node id
            // fails the request.
            Organica organica = RepositoryFactory.getOrganicaRepository().load(NumberUtils.createLong(nodeId));
            request.setAttribute("parent", organica);
            organicas = new ArrayList<Organica>();
            // includeParent replaces the children with the node itself; it does not add the node
            // to them.
            if (BooleanUtils.toBoolean(request.getParameter("includeParent")))
                organicas.add(organica);
            else if (organica.getActiveChilds() != null)
                organicas.addAll(organica.getActiveChilds());
        }
        else
            organicas = RepositoryFactory.getOrganicaRepository().getActiveRootNodes();


        RequestUtils.persistParameterInRequestAttribute(request, "multiple");
        RequestUtils.persistParameterInRequestAttribute(request, "selectedids");
        RequestUtils.persistParameterInRequestAttribute(request, "darConhecimento");

        // The guard skips sorting when the list is null or empty.
        if (CollectionUtils.isNotEmpty(organicas))
        {
            Collections.sort(organicas, ORDERBY_IDEXTERNO);
        }
        request.setAttribute("elements", organicas);

        return mapping.findForward("sucesso");
    }
}
