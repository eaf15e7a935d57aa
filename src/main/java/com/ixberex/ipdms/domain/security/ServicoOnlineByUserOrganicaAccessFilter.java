package com.ixberex.ipdms.domain.security;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.security.access.SecurityAccessFilter;

/**
 * Filtra o acesso aos servicos especificos de cada organica. Apenas os colaboradores contidos na organica respetiva sao
 * autorizados ao acesso.
 * 
 */
public class ServicoOnlineByUserOrganicaAccessFilter extends DomainObjectByUserOrganicaAccessFilterLogic implements
		SecurityAccessFilter<ColaboradorInfo, ServicoOnline> {

	@Override
	public void doFilter(ColaboradorInfo from, ServicoOnline object) throws AccessDeniedException {
		// get the main Organica from Processo object
		Organica soOrganicaPrincipal = object.getVariante().getProcesso().getOrganicaPrincipal();
		// Unlike the Processo filter, there is no exemption for general processes or a missing
		// organica, so access needs a privilege for the main organica.
		if (soOrganicaPrincipal == null || !userContainsOrganica(from, soOrganicaPrincipal)) {
			throw new AccessDeniedException(from.getLogin(), object);
		}

	}
}
