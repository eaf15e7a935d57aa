package com.ixberex.ipdms.domain.security;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.security.access.SecurityAccessFilter;

/**
 * Filter that checks if user has access to Processo by matching its main organica
 * 
 */
public class ProcessoByUserOrganicaAccessFilter extends DomainObjectByUserOrganicaAccessFilterLogic implements
		SecurityAccessFilter<ColaboradorInfo, Processo> {

	@Override
	public void doFilter(ColaboradorInfo from, Processo object) throws AccessDeniedException {

		// No need to filter on general processes
		if (!object.isGeral()) {
			// checks if user belongs to main organica
			Organica processoOrganica = object.getOrganicaPrincipal();

			// if an organica is set then must check for user's privileges
			if (processoOrganica != null && !userContainsOrganica(from, processoOrganica)) {
				// Non-general processes with no main organica are open to everyone; only a set
				// organica requires a matching privilege.
				throw new AccessDeniedException(from.getLogin(), object);
			}
		}

	}
}
