package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Trata do desenho e exibicao de mapas com dados globais (nao especificos de um objecto geografico)
 */
public class DrawGlobalMapAction extends Action
{
    @Override
    public ActionForward execute( ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                  HttpServletResponse response )
        throws Exception
    {
        // Invocar GeographicServiceRepository para descobrir URLs de WMS e WFS globais
        request.setAttribute( "wmsList", RepositoryFactory.getGeographicServiceRepository().getGlobalWms() );
        // Global layers are fetched separately for WMS and WFS, so the view gets two independent
        // lists.
        request.setAttribute( "wfsList", RepositoryFactory.getGeographicServiceRepository().getGlobalWfs() );

        // Struts returns null for an unknown forward name.
        return mapping.findForward( "sig.globalMap" );
    }
}
