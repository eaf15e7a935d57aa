/*
 * Lists the current Etapas of the latest version of a tipo de processo for the tipoProcesso
 * component. Each Etapa of that Processo is replaced by the latest version the repository holds
 * before being sent to the view as listaEtapas. The raw etapaId parameter is passed through so the
 * view can mark the selection.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action do component
 * tipoProcesso
 * Envia a lista correspondente das Etapas para o JSP
 * 
 */
public class ListarTodasEtapasPorProcessoAction extends Action
{

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // A missing or non-numeric tipoProcesso parses to 0 and is rejected with
        // NullableFieldFromRequestException.
        int tipoprocesso = NumberUtils.toInt(request.getParameter("tipoProcesso"));
        if (tipoprocesso == 0)
            throw new NullableFieldFromRequestException("tipoProcesso");
        Processo processo = RepositoryFactory.getProcessoRepository().getLatest(tipoprocesso);

        // An unknown tipo raises ContentNotFoundException carrying the id and the Processo class.
        if (processo == null)
            throw new ContentNotFoundException(tipoprocesso, Processo.class);

        // The HashSet keeps no order, and it merges Etapas that resolve to equal latest versions
        // into one entry.
        Set<Etapa> etapas = new HashSet<Etapa>();
        for (Etapa etapa : processo.getEtapas())
        {
            // One repository call runs for each Etapa of the processo.
            Etapa current = RepositoryFactory.getEtapaRepository().getLatest(etapa);
            etapas.add(current);
        }

        request.setAttribute("listaEtapas", etapas);
        // Passed through unparsed, so the view receives exactly what the request sent.
        request.setAttribute("etapaId", request.getParameter("etapaId"));
        return mapping.findForward("sucesso");
    }
}
