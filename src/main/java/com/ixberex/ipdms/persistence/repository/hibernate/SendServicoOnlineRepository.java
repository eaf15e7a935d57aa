/*
 * Lists outbound online-service records, where a null sent value marks a record not yet sent and a
 * non-null one marks it sent. The per-service queries all start from the private
 * getByServicoOnline criteria and add the sent condition, if any, on top.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.integracao.SendServicoOnline;
import com.ixberex.ipdms.persistence.repository.ISendServicoOnlineRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class SendServicoOnlineRepository extends GenericPersistentEntityRepository<SendServicoOnline, Long> implements ISendServicoOnlineRepository{

	public SendServicoOnlineRepository(SessionFactory sessionFactory) {
		super(sessionFactory, SendServicoOnline.class);
	}

	@Override
	public List<SendServicoOnline> getNotSentByServicoOnline(long numeroServicoOnline) {
		Criteria criteria = getByServicoOnline(numeroServicoOnline);
		criteria.add(Restrictions.isNull("sent"));
		return criteria.list();
	}

	@Override
	public List<SendServicoOnline> getNotSent() {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.isNull("sent"));
		return criteria.list();
	}

	@Override
	public List<SendServicoOnline> getSentByServicoOnline(long numeroServicoOnline) {
		Criteria criteria = getByServicoOnline(numeroServicoOnline);
		criteria.add(Restrictions.isNotNull("sent"));
		return criteria.list();
	}

	@Override
	public List<SendServicoOnline> getAllByServicoOnline(long numeroServicoOnline) {
		Criteria criteria = getByServicoOnline(numeroServicoOnline);
		return criteria.list();
	}

	/* private methods */
	private Criteria getByServicoOnline(long numeroServicoOnline) {
		return getCriteria().add(Restrictions.eq("numeroServicoOnline", numeroServicoOnline));
	}
}
