/*
 * Extends the organica listing with the colaboradores whose principal organica is the selected
 * parent node. The superclass builds elements and parent first, and this class adds a sorted
 * colaboradores attribute when a parent exists.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Envia para o .jsp a lista de activeNodes
 * 
 */
public class ListOrganicaWithColaboradoresAction extends ListOrganicaAction
{
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // super.execute must run first, because it sets the parent attribute that the next check
        // reads.
        ActionForward foward = super.execute(mapping, form, request, response);

        // parent exists only for requests with a parentId or node value; root listings get no
        // colaboradores.
        if (request.getAttribute("parent") != null)
        {
            Organica organica = (Organica) request.getAttribute("parent");
			List<ColaboradorInfo> colaboradores = RepositoryFactory.getColaboradorRepository().getByOrganicaPricipal(organica);
			// Sorts in ColaboradorInfo's natural order, in place on the list the repository
			// returned.
			Collections.sort(colaboradores);
            request.setAttribute("colaboradores", colaboradores);
        }
        RequestUtils.persistParameterInRequestAttribute(request, "selectedids");

        return foward;
    }
}
