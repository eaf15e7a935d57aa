/*
 * Serves Template files by id through AbstractGetFileAction, loading the entity from the template
 * repository and selecting the file manager for Template.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class GetTemplateFileAction extends AbstractGetFileAction {

	@Override
	protected IEntityWithFile getInstance(long id) {
		return (IEntityWithFile) RepositoryFactory.getTemplateRepository().get(id);
	}

	@Override
	protected Class<? extends IEntityWithFile> getType() {
		return Template.class;
	}

}
