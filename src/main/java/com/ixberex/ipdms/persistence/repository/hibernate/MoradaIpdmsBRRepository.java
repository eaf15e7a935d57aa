/*
 * Reads and saves MoradaBR addresses through Spring's HibernateDaoSupport, and reports its own
 * locale.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.MoradaBR;
import com.ixberex.ipdms.persistence.repository.IMoradaIpdmsRepository;

import java.util.Locale;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class MoradaIpdmsBRRepository extends HibernateDaoSupport implements IMoradaIpdmsRepository<MoradaBR>{

	public Locale getLocale() {
		// Builds a new Locale on every call, with language code "br" and no country.
		return new Locale("br");
	}

	@Override
	public MoradaBR get(Long id) {
		// HibernateTemplate.get returns null when no row has this id.
		return (MoradaBR) getHibernateTemplate().get(MoradaBR.class, id);
	}

	@Override
	public void save(MoradaBR morada) {
		// saveOrUpdate inserts a transient address or updates a detached one.
		getSession().saveOrUpdate(morada);
	}

}
