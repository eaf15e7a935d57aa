/*
 * Resolves a numeric id to a Tarefa by widening it to Long for the tarefa repository lookup.
 */
package com.ixberex.ipdms.comum.converter;

import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class TarefaConverter extends AbstractConverter<Tarefa> {

	@Override
	protected Tarefa get(int id) {
		return   RepositoryFactory.getTarefaRepository().get(new Long(id));
	}

}
