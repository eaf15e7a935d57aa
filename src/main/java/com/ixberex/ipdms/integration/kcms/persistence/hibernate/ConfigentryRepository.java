package com.ixberex.ipdms.integration.kcms.persistence.hibernate;

import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.kcms.domain.Configentry;
import com.ixberex.kcms.persistence.repository.IConfigentryRepository;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Reads configuration values by company code and configuration code.
 */
public class ConfigentryRepository extends HibernateDaoSupport implements IConfigentryRepository {

	/**
	 * Keeps reference to the current ipdms session context. This is used to
	 * retrieve the current company code. The current company code is retrieved
	 * on the getInt and getString methods; if this object is not injected, a
	 * NullPointerException is thrown!
	 */
	private IIpdmsSessionContext ipdmsSessionContext;

	public void setIpdmsSessionContext(IIpdmsSessionContext ipdmsSessionContext) {
		this.ipdmsSessionContext = ipdmsSessionContext;
	}

	private IIpdmsSessionContext getIpdmsSessionContext() {
		return this.ipdmsSessionContext;
	}

	/**
	 * A missing entry or a non-numeric value yields 0, so 0 cannot be told apart from "not
	 * configured".
	 */
	public int getInt(String codConfiguracao) {
		return NumberUtils.toInt(getString(codConfiguracao));
	}

	public int getInt(int codEmpresa, String codConfiguracao) {
		return NumberUtils.toInt(getString(codEmpresa, codConfiguracao));
	}

	/**
	 * Uses the company from the session context; a missing context throws NullPointerException.
	 */
	public String getString(String codConfiguracao) {
		return getString(getIpdmsSessionContext().getEmpresa(), codConfiguracao);

	}

	/**
	 * Retrieves all configurations for a set of companies.
	 * 
	 * @param codconfiguracao
	 *            The code of the configuration requested.
	 * @return All configurations for a set of companies configured under the
	 *         codconfiguracao argument.
	 */
	public List<Configentry> getConfigs(String codconfiguracao) {
		// No company restriction, so one row per company that defines this code.
		Criteria criteria = this.getSession().createCriteria(Configentry.class);
		criteria.add(Restrictions.eq("id.codconfiguracao", codconfiguracao));
		return criteria.list();
	}

	private String getString(int codEmpresa, String codConfiguracao) {
		Criteria criteria = this.getSession().createCriteria(Configentry.class);
		criteria.add(Restrictions.eq("id.codempresa", codEmpresa));
		criteria.add(Restrictions.eq("id.codconfiguracao", codConfiguracao));
		// uniqueResult throws if more than one row matches the company and code pair.
		Configentry config = (Configentry) criteria.uniqueResult();
		return (config != null) ? config.getValor() : null;
	}
}
