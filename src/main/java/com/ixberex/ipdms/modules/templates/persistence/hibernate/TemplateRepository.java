/*
 * Reads Template entities while hiding those flagged as removed: both queries pass through the
 * shared active-template clause, and the organica lookup adds a second restriction that also
 * admits templates with no organica.
 */
package com.ixberex.ipdms.modules.templates.persistence.hibernate;

import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.persistence.ITemplateRepository;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class TemplateRepository extends GenericPersistentEntityRepository<Template, Long> implements ITemplateRepository {

	public TemplateRepository(SessionFactory sessionFactory) {
		super(sessionFactory,Template.class);
	}

    @Override
    public List<Template> getAll() {
        Criteria criteria = getCriteria();
        addActiveTemplateClause(criteria);

        return criteria.list();
    }

    /**
     * The two restrictions are combined with AND, so the result is the active templates whose
     * organica is null or equal to the argument.
     */
    public List<Template> getAllByOrganica(Organica organica) {
        Criteria criteria = getSession().createCriteria(Template.class);
        addActiveTemplateClause(criteria);

        // templates without an organica are shared by all organicas
        criteria.add(Restrictions.or(Restrictions.isNull("organica"), Restrictions.eq("organica",organica)));

        return criteria.list();
    }

    private void addActiveTemplateClause(Criteria criteria){
        // Rows with a null removed column fail this SQL equality and are excluded as well.
        criteria.add(Restrictions.eq("removed",Boolean.FALSE));
    }
}
