/*
 * Resolves a remote template by loading the local template with the same id. Exceptions are
 * wrapped by findLocal, and a null passes through.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.persistence.ITemplateRepository;

public class TemplateByIdLocator extends GenericDomainObjectLocator<Template> {

	private final ITemplateRepository repository;

	public TemplateByIdLocator(final ITemplateRepository repository) {
		this.repository = repository;
	}

	@Override
	public Template find(final Template remote) {
		return repository.load(remote.getId());
	}

}
