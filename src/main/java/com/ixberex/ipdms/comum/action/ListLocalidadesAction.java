/*
 * Sends localidades to the view, limited to one comuna when idComuna is given. getRepository
 * supplies the repository and rejects any locale whose address repository does not implement
 * IMoradaAoRepository.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;
import com.ixberex.ipdms.modules.morada.ao.domain.Localidade;
import com.ixberex.persistence.RepositoryLocaleDependent;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListLocalidadesAction extends Action
{
	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		RepositoryLocaleDependent rep = getRepository();
		// This cast cannot fail, because getRepository has already checked the type.
		IMoradaAoRepository aoRep = (IMoradaAoRepository) rep;
		Collection<Localidade> localidades;
		String idComuna = request.getParameter("idComuna");

		// A missing or empty idComuna lists every localidade; a present id is passed on unparsed
		// as a string.
		if (StringUtils.isNotEmpty(idComuna))
		{
			localidades = aoRep.getLocalidades(idComuna);
		}
		else
			localidades = aoRep.getAllLocalidades();
		
		request.setAttribute("localidades", localidades);
		return mapping.findForward("sucesso");
	}

	private RepositoryLocaleDependent getRepository()
	{
		RepositoryLocaleDependent rep = MoradaRepositoryFactory.getMoradaRepository();
		// Throwing UnsupportedOperationException here means execute never reaches its cast with an
		// incompatible repository.
		if (!(rep instanceof IMoradaAoRepository))
			throw new UnsupportedOperationException("O seu locale nao lhe permite obter um repositorio de moradas angolanas");
		return rep;

	}

}
