/*
 * Binds an Opcao by its id, fetching it from the opcao repository through the EntityEditor lookup
 * hook.
 */
package com.ixberex.ipdms.customeditor;

import com.ixberex.ipdms.domain.entity.Opcao;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class OpcaoEditor extends EntityEditor<Opcao> {

	@Override
	protected Opcao get(long id) {
		return RepositoryFactory.getOpcaoRepository().get(id);
	}
}
