/*
 * Adds restrictions for versioned content to Hibernate criteria: the active flag, the entity
 * number and version, and validity windows checked against the current timestamp from DateUtils.
 */
package com.ixberex.ipdms.integration.kcms.persistence.hibernate;

import com.ixberex.ipdms.persistence.repository.util.IVersionableCriteriaHelper;
import com.ixberex.ipdms.utils.DateUtils;

import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;

public class KCMSVersionableCriteriaHelper implements IVersionableCriteriaHelper {

	public Criteria addActivoRestriction(Criteria criteria) {
		// Joins the "conteudo" association through a sub-criteria and requires its activado value
		// to be "S"; the root criteria is returned for chaining.
		criteria.createCriteria("conteudo").add(Restrictions.eq("activado", "S"));
		return criteria;
	}

	public Criteria addDeletedContentRestrictions(Criteria criteria) {
		// Deleted means an end date is set and is not later than now.
		criteria.add(Restrictions.and(Restrictions.isNotNull("dataFimConteudo"), Restrictions.le(
			"dataFimConteudo", DateUtils.getInstance().getCurrentTimestamp())));
		return criteria;
	}

	public Criteria addEntityNumberRestriction(Criteria criteria, long number) {
		// The long number is narrowed to int to match the id property, so values outside the int
		// range wrap around.
		return criteria.add(Restrictions.eq("id.numeroConteudo", (int) number));
	}

	public Criteria addEntityVersionRestriction(Criteria criteria, int version) {
		return criteria.add(Restrictions.eq("id.versaoConteudo", version));
	}

	public Criteria addValidContentRestrictions(Criteria criteria) {

		// Valid content is active, has a null or past start and a null or future end, with both
		// bounds inclusive.
		criteria.createCriteria("conteudo").add(Restrictions.eq("activado", "S")).add(
			Restrictions.or(Restrictions.isNull("dataInicioConteudo"), Restrictions.le(
				"dataInicioConteudo", DateUtils.getInstance().getCurrentTimestamp())))
			.add(
				Restrictions.or(Restrictions.isNull("dataFimConteudo"), Restrictions.ge(
					"dataFimConteudo", DateUtils.getInstance().getCurrentTimestamp())));
		return criteria;
	}

}
