/*
 * Supplies documento lookups and an access check for versioned content downloads, leaving
 * subclasses to name only the entity type that selects the file manager. Both lookups read the
 * documento repository.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.comum.exception.AccessDeniedException;
import com.ixberex.ipdms.comum.exception.DownloadAccessDeniedException;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.access.SecurityAccessLocator;

public abstract class GetDocumentoFileAction extends AbstractGetConteudoFileAction {

	@Override
	protected void checkAccessPermission(IEntityWithFile entity) throws DownloadAccessDeniedException {
		try {
			// Checks the colaborador logged into the current session against the resolved entity.
			SecurityAccessLocator.getDocumentAccess().checkAccess(IpdmsSessionContext.getLoggedColaboradorInfo(), entity);
		} catch (AccessDeniedException e) {
			// Rethrown as a download-specific denial, keeping the original message and cause.
			throw new DownloadAccessDeniedException(e.getMessage(), e); 
		}
	}
	
    @Override
    protected IEntityWithFile getConteudoByVersion(int nc, int vc) {
        return RepositoryFactory.getDocumentoRepository().get(nc, vc);
    }

    @Override
    protected IEntityWithFile getLatestConteudo(int nc) {
        return RepositoryFactory.getDocumentoRepository().getLatest(nc);
    }

}
