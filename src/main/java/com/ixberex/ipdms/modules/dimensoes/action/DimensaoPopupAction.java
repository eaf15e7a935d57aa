package com.ixberex.ipdms.modules.dimensoes.action;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action behind the dimension picker popup. It lists dimensions filtered by the form's
 * designation, optionally leaving one dimension out of the results.
 */
public class DimensaoPopupAction extends Action
{
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        DimensaoPopupForm dimensaoPopupForm = (DimensaoPopupForm)form;

        // Obter dimensão de maneira a ser ignorado aquando a aplicação de filtros na procura
        String exclude = request.getParameter("exclude");
        Dimensao dimensaoExclude = null;
        // isDigits rejects null, empty and signed input, so a missing or malformed "exclude"
        // leaves dimensaoExclude null and nothing is excluded.
        if(NumberUtils.isDigits(exclude))
        {
            dimensaoExclude = RepositoryFactory.getDimensaoRepository().getLatest(NumberUtils.toInt(exclude));
        }

        // Obter todas as dimensoes de acordo com filtro e excluindo a dimensão que a deve ser ignorada
        List<Dimensao> elements = RepositoryFactory.getDimensaoRepository().getDimensoesWithExcludeAndByFiltro(dimensaoPopupForm.getDesignacao(), dimensaoExclude);

        // The forwarded view reads the list from the "elements" request attribute.
        request.setAttribute("elements", elements);

        return mapping.findForward("sucesso");
    }
}
