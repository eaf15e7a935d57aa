/*
 * Reads LogAdministrativo entries with one equality filter per query on top of the inherited
 * criteria. Neither query adds an ordering.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.LogAdministrativo;
import com.ixberex.ipdms.persistence.repository.ILogAdministrativoRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class LogAdministrativoRepository extends
		GenericPersistentEntityRepository<LogAdministrativo, Integer>
		implements ILogAdministrativoRepository {

	public LogAdministrativoRepository(SessionFactory sessionFactory) {
		super(sessionFactory, LogAdministrativo.class);
	}

	/**
	 * The argument is compared with the servico property. A null argument becomes an equality
	 * against null, which SQL never satisfies, so the list comes back empty.
	 */
	public List<LogAdministrativo> getAllBySO(Integer numeroConteudo) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("servico", numeroConteudo));
		return criteria.list();
	}

	public List<LogAdministrativo> getAllBySoLog(Integer idSolog) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("sologId", idSolog));
		return criteria.list();
	}

}
