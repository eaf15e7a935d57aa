/*
 * Serves AnexoGuichet files by id: the entity is loaded from its repository, and the AnexoGuichet
 * type selects the file manager AbstractGetFileAction uses.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.AnexoGuichet;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class GetAnexoGuichetFileAction extends AbstractGetFileAction {

    @Override
    protected IEntityWithFile getInstance(long id) {
        return (IEntityWithFile) RepositoryFactory.getAnexoGuichetRepository().get(id);
    }

    @Override
    protected Class<? extends IEntityWithFile> getType() {
        return AnexoGuichet.class;
    }

}
