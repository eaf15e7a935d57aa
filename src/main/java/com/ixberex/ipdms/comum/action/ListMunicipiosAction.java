/*
 * Sends municipios to the view, limited to one provincia when idProvincia is given. getRepository
 * supplies the repository and rejects any locale whose address repository does not implement
 * IMoradaAoRepository, which keeps the cast in execute valid.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;
import com.ixberex.ipdms.modules.morada.ao.domain.Municipio;
import com.ixberex.persistence.RepositoryLocaleDependent;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListMunicipiosAction extends Action
{
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        RepositoryLocaleDependent rep = getRepository();
        // This cast cannot fail, because getRepository has already checked the type.
        IMoradaAoRepository aoRep = (IMoradaAoRepository) rep;
        Collection<Municipio> municipios = null;
        String idProvincia = request.getParameter("idProvincia");

        // A missing or empty idProvincia lists every municipio; a present id is passed on as a
        // string without parsing.
        if (StringUtils.isNotEmpty(idProvincia))
        {
            municipios = aoRep.getMunicipios(idProvincia);
        }
        else
            municipios = aoRep.getAllMunicipios();

        request.setAttribute("municipios", municipios);

        return mapping.findForward("sucesso");
    }

    private RepositoryLocaleDependent getRepository()
    {
        RepositoryLocaleDependent rep = MoradaRepositoryFactory.getMoradaRepository();
        // Throws instead of returning, so callers never receive a repository that lacks the
        // provincia and municipio queries.
        if (!(rep instanceof IMoradaAoRepository))
            throw new UnsupportedOperationException("O seu locale nao lhe permite obter um repositorio de moradas angolanas");
        return rep;

    }

}
