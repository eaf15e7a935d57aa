/*
 * Looks up EntidadeRelationRole records through Hibernate criteria, with the constructor binding
 * the generic repository to that entity class.
 */
package com.ixberex.ipdms.modules.entidade.persistence.hibernate;

import com.ixberex.ipdms.modules.entidade.domain.EntidadeRelationRole;
import com.ixberex.ipdms.modules.entidade.persistence.IEntidadeRelationRoleRepository;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class EntidadeRelationRoleRepository extends GenericPersistentEntityRepository<EntidadeRelationRole, Long> implements
		IEntidadeRelationRoleRepository {

	public EntidadeRelationRoleRepository(SessionFactory sessionFactory) {
		super(sessionFactory, EntidadeRelationRole.class);
	}

	/**
	 * Hibernate's uniqueResult returns null when no role has this sigla, and throws when more than
	 * one row matches.
	 */
	public EntidadeRelationRole getBySigla(String sigla) {
		return (EntidadeRelationRole) getCriteria().add(Restrictions.eq("sigla", sigla)).uniqueResult();
	}
}
