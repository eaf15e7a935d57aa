/*
 * Finds dynamic form instances by what they hang off: ServicoOnlineFormInstance rows by their
 * online service, NotificationFormInstance rows by one or several log entries, and any instance by
 * its form template. Single lookups use uniqueResult and return null when nothing matches. The
 * field-instance repositories call getByServicoOnline and getAllBySoLogList to gather the forms
 * whose fields they then query.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.NotificationFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class DynamicFormInstanceRepository extends
		GenericPersistentEntityRepository<IDynamicFormInstance, Long> implements
		IDynamicFormInstanceRepository {

	public DynamicFormInstanceRepository(SessionFactory sessionFactory) {
		super(sessionFactory, IDynamicFormInstance.class);
	}

	@Override
	public IDynamicFormInstance getByServicoOnline(ServicoOnline servicoOnline) {
		return (IDynamicFormInstance) getSession().createCriteria(
				ServicoOnlineFormInstance.class).add(
				Restrictions.eq("servicoOnline", servicoOnline)).uniqueResult();
	}

	public IDynamicFormInstance getBySoLog(SoLog solog) {
		return (IDynamicFormInstance) getSession().createCriteria(
				NotificationFormInstance.class).add(
				Restrictions.eq("solog", solog)).uniqueResult();
	}

	/**
	 * Returns null, not an empty list, for a null or empty collection, and callers check for this.
	 * Matches come newest first by creation.
	 */
	@Override
	public List<IDynamicFormInstance> getAllBySoLogList(Collection<SoLog> solog) {
		if (solog == null || CollectionUtils.isEmpty(solog))
			return null;
		return getSession().createCriteria(NotificationFormInstance.class).add(
				Restrictions.in("solog", solog)).addOrder(Order.desc("creation"))
				.list();
	}

	/**
	 * True when at least one instance refers to the template; the whole list of matches is fetched
	 * to decide.
	 */
	public boolean existInstances(DynamicFormTemplate formTemplate) {
		return CollectionUtils.isNotEmpty(getCriteria().add(
				Restrictions.eq("formTemplate", formTemplate)).list());
	}

	/**
	 * Matches on the template's id, so the template entity need not be loaded.
	 */
	public List<IDynamicFormInstance> getAllByDynamicFormTemplate(long templateId) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("formTemplate.id", templateId));
		return criteria.list();
	}

}
