/*
 * Declares methods that add versioned-content restrictions to a Hibernate Criteria, by number,
 * version, active, valid or deleted state, each returning a Criteria.
 */
package com.ixberex.ipdms.persistence.repository.util;

import org.hibernate.Criteria;

public interface IVersionableCriteriaHelper{

	public abstract Criteria addEntityNumberRestriction(Criteria c,
			long numeroConteudo);

	public abstract Criteria addEntityVersionRestriction(Criteria c,
			int versaoConteudo);

	public abstract Criteria addActivoRestriction(Criteria c);

	public abstract Criteria addValidContentRestrictions(Criteria c);

	public abstract Criteria addDeletedContentRestrictions(Criteria c);

}
