/*
 * Serves the file of the latest Variante for the request id. The long id is boxed and narrowed
 * with intValue, so values beyond int range wrap.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class LoadTemplateInstrucaoFileAction extends AbstractGetFileAction {

    @Override
    protected Class<? extends IEntityWithFile> getType() {
        return Variante.class;
    }

    @Override
    protected IEntityWithFile getInstance(long id) {
        return RepositoryFactory.getVarianteRepository().getLatest(((Long) id).intValue());
    }
}
