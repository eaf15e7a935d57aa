/*
 * Reads and saves MoradaAO addresses through Spring's HibernateDaoSupport, and reports
 * LocaleCatalogue.AO as the locale it serves.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.MoradaAO;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;
import com.ixberex.persistence.LocaleCatalogue;

import java.util.Locale;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MoradaIpdmsAORepository extends HibernateDaoSupport implements IMoradaIpdmsRepository<MoradaAO>{

	public Locale getLocale() {
		return LocaleCatalogue.AO;
	}

	@Override
	public MoradaAO get(Long id) {
		// HibernateTemplate.get returns null when no row has this id.
		return (MoradaAO) getHibernateTemplate().get(MoradaAO.class, id);
	}

	@Override
	public void save(MoradaAO morada) {
		// saveOrUpdate inserts a transient address and updates a detached one, within the current
		// session.
		getSession().saveOrUpdate(morada);
	}

}
