/*
 * Fetches a DynamicFormTemplate by its Long id from the repository supplied by RepositoryFactory.
 */
package com.ixberex.ipdms.administration;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class DynamicFormTemplateCRUDService implements IDynamicFormTemplateCRUDService {
	@Override
	public DynamicFormTemplate get(Long id) {
		return RepositoryFactory.getDynamicFormTemplateRepository().get(id);
	}
}
