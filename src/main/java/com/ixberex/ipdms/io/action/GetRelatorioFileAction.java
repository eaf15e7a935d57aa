/*
 * Serves Relatorio files by id through AbstractGetFileAction, loading the entity from the
 * relatorio repository and selecting the file manager for Relatorio.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class GetRelatorioFileAction extends AbstractGetFileAction {

	@Override
	protected IEntityWithFile getInstance(long id) {
		return (IEntityWithFile) RepositoryFactory.getRelatorioRepository().get(id);
	}

	@Override
	protected Class<? extends IEntityWithFile> getType() {
		return Relatorio.class;
	}

}
