/*
 * Reads EntidadeRole entities and adds getBySigla to the inherited generic operations. getBySigla
 * returns every role with the given sigla as a list, so the list may be empty or hold several
 * roles.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.persistence.repository.IEntidadeRoleRepository;

import java.util.List;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class EntidadeRoleRepository extends
		GenericPersistentEntityRepository<EntidadeRole, Long> implements
		IEntidadeRoleRepository {

	public EntidadeRoleRepository(SessionFactory sessionFactory) {
		super(sessionFactory, EntidadeRole.class);
	}

	public List<EntidadeRole> getBySigla(String sigla) {
		return getCriteria().add(Restrictions.eq("sigla", sigla)).list();
	}

}
