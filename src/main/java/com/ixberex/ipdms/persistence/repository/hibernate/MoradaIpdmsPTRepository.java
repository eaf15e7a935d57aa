/*
 * Reads and saves MoradaPT addresses through Spring's HibernateDaoSupport, and reports
 * LocaleCatalogue.PT as the locale it serves.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.MoradaPT;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;
import com.ixberex.persistence.LocaleCatalogue;

import java.util.Locale;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MoradaIpdmsPTRepository extends HibernateDaoSupport implements IMoradaIpdmsRepository<MoradaPT>{

	public Locale getLocale() {
		return LocaleCatalogue.PT;
	}

	@Override
	public MoradaPT get(Long id) {
		// HibernateTemplate.get returns null when no row has this id.
		return (MoradaPT) getHibernateTemplate().get(MoradaPT.class, id);
	}

	@Override
	public void save(MoradaPT morada) {
		// saveOrUpdate inserts a transient address and updates a detached one, within the current
		// session.
		getSession().saveOrUpdate(morada);
	}

}
