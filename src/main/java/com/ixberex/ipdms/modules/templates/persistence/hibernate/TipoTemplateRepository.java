/*
 * Gives TipoTemplate a soft delete: delete flips the removed flag and saves the entity, and getAll
 * returns only entities whose removed flag equals FALSE, so deleted ones drop out of listings
 * while their rows stay.
 */
package com.ixberex.ipdms.modules.templates.persistence.hibernate;

import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class TipoTemplateRepository extends GenericPersistentEntityRepository<TipoTemplate, Long>{

    public TipoTemplateRepository(SessionFactory sessionFactory) {
        super(sessionFactory,TipoTemplate.class);
    }

    @Override
    public List<TipoTemplate> getAll() {
        return this.getCriteria().add(Restrictions.eq("removed",Boolean.FALSE)).list();
    }

    // marks the entity as removed instead of deleting it
    @Override
    public void delete(TipoTemplate entity) {
        entity.setRemoved(Boolean.TRUE);
        save(entity);
    }
}
