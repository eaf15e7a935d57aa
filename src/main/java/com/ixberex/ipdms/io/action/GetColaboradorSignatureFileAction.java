/*
 * Serves the file stored on a ColaboradorInfo. The request id is cast down to int, and the latest
 * record for that number is loaded and returned.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class GetColaboradorSignatureFileAction extends AbstractGetFileAction{

	@Override
	protected Class<? extends IEntityWithFile> getType() {
		return ColaboradorInfo.class;
	}

	@Override
	protected IEntityWithFile getInstance(long id) {
		return RepositoryFactory.getColaboradorRepository().getLatest((int)id);
	}

}
