/*
 * Reads and saves the Apresentacao row through Spring's HibernateTemplate. The getter loads every
 * row and returns the first. save inserts or updates the instance, depending on whether Hibernate
 * sees it as new or already persistent.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.Apresentacao;
import com.ixberex.ipdms.persistence.repository.IApresentacaoRepository;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ApresentacaoRepository extends HibernateDaoSupport implements IApresentacaoRepository {

	private static final Log log = LogFactory.getLog(ApresentacaoRepository.class);

	@SuppressWarnings("unchecked")
	public Apresentacao getApresentacao() {
		List<Apresentacao> result = getHibernateTemplate().loadAll(Apresentacao.class);
		if (CollectionUtils.isEmpty(result)) {
			// An empty table is treated as a setup error, so callers never get null from this
			// method.
			throw new RuntimeException("There is no entry at Apresentacao table!");
		}
		if (result.size() > 1) {
			log.warn("There is more that 1 row at table Apresentacao (there should be only 1)!");
		}
		// loadAll applies no ordering, so when several rows exist, which row is first depends on
		// the database.
		return result.get(0);
	}

	public void save(Apresentacao apresentacao) {
		getHibernateTemplate().saveOrUpdate(apresentacao);
	}

}
