/*
 * Fills a popup list for one dimension with either its dimensional levels or its root dimensional
 * values, chosen by the "tipo" request parameter. The optional "idDimensao" selects the dimension
 * by its latest version, and without a valid one each list falls back to an unfiltered query. The
 * chosen list goes into the "elements" request attribute before forwarding to "sucesso".
 */
package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.modules.dimensoes.domain.ValorDimensional;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DimensionalPopupAction extends Action
{
    /**
     * Values of "tipo" that select levels ("1") or values ("2"). Any other value, or none, leaves
     * "elements" unset while still forwarding to "sucesso".
     */
    private static final String TIPO_NIVEL_DIMENSIONAL = "1";
    private static final String TIPO_VALOR_DIMENSIONAL = "2";

    @SuppressWarnings({"unchecked"})
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        String idDimensao = request.getParameter("idDimensao");
        String tipo = request.getParameter("tipo");

        Dimensao dimensao = null;
        // isDigits rejects null, empty, signed or non-numeric input, so dimensao stays null and
        // both helpers use their unfiltered queries.
        if(NumberUtils.isDigits(idDimensao))
        {
            dimensao = RepositoryFactory.getDimensaoRepository().getLatest(NumberUtils.toInt(idDimensao));
        }

        if(TIPO_NIVEL_DIMENSIONAL.equals(tipo))
        {
            request.setAttribute("elements", getNiveisDimensionais(dimensao));
        }
        else if(TIPO_VALOR_DIMENSIONAL.equals(tipo))
        {
            request.setAttribute("elements", getValoresDimensionais(dimensao));
        }

        return mapping.findForward("sucesso");
    }

    private List<ValorDimensional> getValoresDimensionais(Dimensao dimensao)
    {
        if(dimensao == null)
        {
            return RepositoryFactory.getValorDimensionalRepository().getValoresRoot();
        }

        // Root values are identified by both the content number and the version of the dimension,
        // not by the content number alone.
        return RepositoryFactory.getValorDimensionalRepository().getRootNodesByDimensao(dimensao.getNumeroConteudo(), dimensao.getVersaoConteudo());
    }

    private List<NivelDimensional> getNiveisDimensionais(Dimensao dimensao)
    {
        if(dimensao == null)
        {
            return RepositoryFactory.getNivelDimensionalRepository().getAll();
        }

        return RepositoryFactory.getNivelDimensionalRepository().getByDimensao(dimensao.getNumeroConteudo().intValue(), dimensao.getVersaoConteudo().intValue());
    }
}
