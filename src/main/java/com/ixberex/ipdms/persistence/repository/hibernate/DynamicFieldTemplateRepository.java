/*
 * Looks up dynamic field templates by sigla within a scope, which is either the form template they
 * belong to or their parent field. Both queries filter on siglaId and use uniqueResult. They
 * return null when nothing matches and throw when more than one row fits.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.persistence.repository.IDynamicFieldTemplateRepository;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class DynamicFieldTemplateRepository extends
		GenericPersistentEntityRepository<IDynamicFieldTemplate, Long> implements
		IDynamicFieldTemplateRepository {

	public DynamicFieldTemplateRepository(SessionFactory sessionFactory) {
		super(sessionFactory, IDynamicFieldTemplate.class);
	}

	@Override
	public IDynamicFieldTemplate getBySigla(long templateId, String sigla) {
		Criteria criteria = this.getSession().createCriteria(
				DynamicFieldTemplate.class);
		// The sigla only has to be unique inside one form template, so the template id is part of
		// the key.
		criteria.add(Restrictions.eq("form.id",templateId));
		criteria.add(Restrictions.eq("siglaId", sigla));
		return (IDynamicFieldTemplate) criteria.uniqueResult();
	}

	public IDynamicFieldTemplate getBySiglaAndParentField(long parentId, String sigla){
		Criteria criteria = this.getSession().createCriteria(DynamicFieldTemplate.class);
		// Filters on the id of the parent field association, so fields with the same sigla under
		// different parents stay apart.
		criteria.add( Restrictions.eq("parentfield_id.id", parentId));
		criteria.add( Restrictions.eq("siglaId", sigla));
		
		
		return (IDynamicFieldTemplate) criteria.uniqueResult();
	}

}
