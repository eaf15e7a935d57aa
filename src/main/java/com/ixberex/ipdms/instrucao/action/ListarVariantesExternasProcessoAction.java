/*
 * Lists a process's external variants by reusing the whole request handling of
 * ListarVariantesProcessoAction and swapping only the repository query it runs.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.List;

public class ListarVariantesExternasProcessoAction extends ListarVariantesProcessoAction {

	@Override
	protected List<Variante> getVariantes(Processo processo) {
		// Swaps the internal-variant query of the parent for the external one; loading the
		// process, sorting by title and forwarding all stay in the parent's execute.
		return RepositoryFactory.getVarianteRepository().getExternas(processo);
	}
	
}
