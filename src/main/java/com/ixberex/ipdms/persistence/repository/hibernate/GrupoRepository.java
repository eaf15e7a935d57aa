/*
 * Repository for Grupo entities on the generic Hibernate repository, adding a search by title.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Grupo;
import com.ixberex.ipdms.persistence.repository.IGrupoRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Restrictions;

public class GrupoRepository extends GenericPersistentEntityRepository<Grupo, Long> implements IGrupoRepository {

    private static final String FIELD_TITULO = "titulo";

    public GrupoRepository(SessionFactory sessionFactory) {
        super(sessionFactory, Grupo.class);
    }

    @SuppressWarnings("unchecked")
    public List<Grupo> getByTitulo(String titulo) {

        Criteria criteria = getCriteria();
        // Case-insensitive substring match on titulo with no activity filter, so "adm" matches
        // "Administradores". Every match is returned.
        criteria.add(Restrictions.like(FIELD_TITULO, titulo, MatchMode.ANYWHERE).ignoreCase());

        return criteria.list();
    }
}
