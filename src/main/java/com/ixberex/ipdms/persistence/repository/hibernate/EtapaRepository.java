/*
 * Reads Etapa entities, which are versioned. Most queries go through the injected
 * IVersionableCriteriaHelper to keep only valid or active versions. Lookups cover the workflow
 * activity name, the content number, free etapas without a processo, and etapas on which a
 * privilege's organica and funcao grant permission. Listings are ordered by titulo.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.administration.privilege.IpdmsPrivilege;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.persistence.repository.IEtapaRepository;
import com.ixberex.ipdms.persistence.repository.util.IVersionableCriteriaHelper;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class EtapaRepository extends GenericVersionableEntityRepository<Etapa>
		implements IEtapaRepository {

	private final static Log log = LogFactory.getLog(EtapaRepository.class);

	public EtapaRepository(SessionFactory sessionFactory,
			IVersionableCriteriaHelper criteriaHelper) {
		super(sessionFactory, Etapa.class, criteriaHelper);
	}

	/**
	 * Returns null when no valid version has the activity name; several matches make uniqueResult
	 * throw.
	 */
	public Etapa getByActivityName(String activityName) {
		Criteria criteria = this.getCriteria();
		criteria.add(Restrictions.eq("workflowActivity", activityName));
		this.getCriteriaHelper().addValidContentRestrictions(criteria);
		return (Etapa) criteria.uniqueResult();
		
	}

	/**
	 * Unlike getByActivityName, errors never reach the caller. The BadConfigurationException
	 * raised for a missing etapa is caught together with any query exception. Both are logged with
	 * the activity name and the criteria, and null is returned.
	 */
	public Etapa getEtapaByWorkflowActivityName(String activityName) {
		Criteria criteria = this.getCriteria();
		criteria.add(Restrictions.eq("workflowActivity", activityName));
		this.getCriteriaHelper().addValidContentRestrictions(criteria);

		Etapa etapa = null;
		try {
			etapa = (Etapa) criteria.uniqueResult();
			if (etapa == null)
				throw new BadConfigurationException("Etapa with activity name "
						+ activityName + " not found.");
		} catch (Exception e) {
			log.error("-->" + activityName + ":::" + e.getMessage());
			log.error("SQL" + criteria.toString(), e);
		}

		return etapa;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Etapa> getAll() {
		Criteria criteria = this.getCriteria();
		this.getCriteriaHelper().addValidContentRestrictions(criteria);
		criteria.addOrder(Order.asc("titulo"));
		return criteria.list();
	}

	/**
	 * An etapa is free when it is not yet assigned to a processo.
	 */
	@SuppressWarnings("unchecked")
	public List<Etapa> getFreeEtapas() {
		Criteria criteria = this.getCriteria();
		this.getCriteriaHelper().addValidContentRestrictions(criteria);
		criteria.add(Restrictions.isNull("processo"));
		criteria.addOrder(Order.asc("titulo"));
		return criteria.list();
	}

	/**
	 * Returns the active version of the Etapa with the given content number.
	 * 
	 * @param numeroconteudo
	 * @return
	 */
	public Etapa getActivo(int numeroconteudo) {
		Criteria criteria = this.getCriteria();
		this.getCriteriaHelper().addActivoRestriction(criteria);
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroconteudo));
		return (Etapa) criteria.uniqueResult();
	}

	/**
	 * Returns every version stored under the content number, with no validity or active filter and
	 * no ordering.
	 */
	@SuppressWarnings("unchecked")
	public List<Etapa> getAll(int numeroConteudo) {
		Criteria criteria = this.getCriteria();
		criteria.add(Restrictions.eq("id.numeroConteudo", numeroConteudo));
		return criteria.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Etapa> getByPermission(IpdmsPrivilege privilege) {
		Criteria criteria = this.getCriteria();
		this.getCriteriaHelper().addActivoRestriction(criteria);
		criteria.createCriteria("permissoesEtapa").add(
				Restrictions.and(
						Restrictions.eq("organica", privilege.getOrganica()),
						Restrictions.eq("funcao", privilege.getFuncao())));
		return criteria.list();
	}
}
