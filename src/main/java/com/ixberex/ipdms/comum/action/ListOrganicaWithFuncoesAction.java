/*
 * Extends the organica listing with the OrganicaFuncao rows of the selected parent node. The
 * superclass builds elements and parent first. When a parent exists, its funcoes are looked up by
 * the parent's id, sorted by the idExterno of their organica, and stored as organicaFuncaoList.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.OrganicaFuncao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.RequestUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListOrganicaWithFuncoesAction extends ListOrganicaAction
{
	/**
	 * Uses plain String.compareTo, so B10 sorts before B2 and uppercase before lowercase. Any pair
	 * where either side lacks an organica or an idExterno compares as 0.
	 */
	private static final Comparator<OrganicaFuncao> ORDERBY_IDEXTERNO  = new Comparator<OrganicaFuncao> ()
	{
		@Override
		public int compare(OrganicaFuncao o1, OrganicaFuncao o2)
		{
			if (o1.getOrganica() != null && o1.getOrganica().getIdExterno() != null
					&& o2.getOrganica() != null && o2.getOrganica().getIdExterno() != null)
				return o1.getOrganica().getIdExterno().compareTo(o2.getOrganica().getIdExterno());
			else
				return 0;
		}
	};
	
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        // super.execute must run first to set the parent attribute.
        ActionForward foward = super.execute(mapping, form, request, response);

        if (request.getAttribute("parent") != null)
        {
            Organica organica = (Organica) request.getAttribute("parent");
            // The lookup uses the parent's id, not the entity, so only that node's funcoes are
            // listed, not its children's.
            List<OrganicaFuncao> organicafunc = RepositoryFactory.getOrganicaFuncaoRepository().getByOrganica(organica.getId());
            // A null or empty result is stored as is, without sorting.
            if (CollectionUtils.isNotEmpty(organicafunc))
            	Collections.sort(organicafunc, ORDERBY_IDEXTERNO);
            request.setAttribute("organicaFuncaoList", organicafunc);
        }
        
        RequestUtils.persistParameterInRequestAttribute(request, "selectedids");

        return foward;
    }
}
