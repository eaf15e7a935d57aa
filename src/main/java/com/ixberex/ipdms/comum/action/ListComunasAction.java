/*
 * Puts the communes of the municipality named by idMunicipio, or all communes when it is absent,
 * into the request attribute comunas and forwards to sucesso. The address repository must
 * implement IMoradaAoRepository, otherwise the request fails before any data is read.
 */
package com.ixberex.ipdms.comum.action;

import com.ixberex.ipdms.modules.entidade.persistence.MoradaRepositoryFactory;
import com.ixberex.ipdms.modules.morada.ao.IMoradaAoRepository;
import com.ixberex.ipdms.modules.morada.ao.domain.Comuna;
import com.ixberex.persistence.RepositoryLocaleDependent;

import java.util.Collection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListComunasAction extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// getRepository has already checked the type, so the cast on the next line cannot fail.
		RepositoryLocaleDependent rep = getRepository();
		IMoradaAoRepository aoRep = (IMoradaAoRepository) rep;
		String idMunicipio = request.getParameter("idMunicipio");
		Collection<Comuna> comunas;
		
		// A null or empty idMunicipio both select the full list.
		if(StringUtils.isNotEmpty(idMunicipio)) {
			comunas = aoRep.getComunas(idMunicipio);
		} else {
			comunas = aoRep.getAllComunas();
		}
		
		request.setAttribute("comunas", comunas);

		return mapping.findForward("sucesso");
	}

	private RepositoryLocaleDependent getRepository() {
		RepositoryLocaleDependent rep = MoradaRepositoryFactory.getMoradaRepository();
		// An UnsupportedOperationException stops the request when the locale-dependent repository
		// is not an IMoradaAoRepository.
		if(!(rep instanceof IMoradaAoRepository)) {
			throw new UnsupportedOperationException("O seu locale nao lhe permite obter um repositorio de moradas angolanas");
		}
		return rep;
	}
}
