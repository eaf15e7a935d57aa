/*
 * Resolves a remote template to the local one that has the same title.
 */
package com.ixberex.ipdms.integration.ipdms.locator.impl;

import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.persistence.ITemplateRepository;
import com.ixberex.ipdms.persistence.exception.PersistentObjectNotFoundException;

import java.util.List;

public class TemplateByTituloLocator extends GenericDomainObjectLocator<Template>{
	private final ITemplateRepository repository;

	public TemplateByTituloLocator(ITemplateRepository repository) {
		this.repository = repository;
	}


	@Override
	protected Template find(Template remote) throws Exception {
		// Loads every template and scans them in order, so the cost grows with the number of
		// templates. With duplicate titles, the first in repository order wins, and each local
		// template needs a non-null title.
		List<Template> templates = repository.getAll();
		for(Template template : templates)
			if(template.getTitulo().equals(remote.getTitulo()))
				return template;

		throw new PersistentObjectNotFoundException(Template.class, "titulo", remote.getTitulo());
	}
}
