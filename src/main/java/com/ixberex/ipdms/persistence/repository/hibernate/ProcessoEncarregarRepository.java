/*
 * Looks up process-assignment records (ProcessoEncarregar) by the collaborator who received an
 * assignment or by the one who made it, optionally restricted to records not yet returned. Every
 * method builds one Criteria from the base repository and returns the list or single result
 * directly.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ProcessoEncarregar;
import com.ixberex.ipdms.persistence.repository.IProcessoEncarregarRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ProcessoEncarregarRepository extends GenericPersistentEntityRepository<ProcessoEncarregar, Long> implements IProcessoEncarregarRepository {
	
	public ProcessoEncarregarRepository(SessionFactory sessionFactory) {
		super(sessionFactory, ProcessoEncarregar.class);
	}
	
	@Override
	public List<ProcessoEncarregar> getByColaboradorEncarregue(ColaboradorInfo encarregue) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("colaboradorEncarregue", encarregue));
		return criteria.list();
	}
	
	@Override
	public List<ProcessoEncarregar> getByColaboradorEncarregador(ColaboradorInfo encarregador) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("colaboradorEncarregador", encarregador));
		return criteria.list();
	}
	
	@Override
	public List<ProcessoEncarregar> getByColaboradorEncarregueAndDevolvido(ColaboradorInfo encarregue) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("colaboradorEncarregue", encarregue));
		criteria.add(Restrictions.eq("devolvido", false));
		return criteria.list();
	}
	
	@Override
	public ProcessoEncarregar getByNidAndDevolvidoAndEncarregue(int nid,
			ColaboradorInfo encarregue) {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.eq("colaboradorEncarregue", encarregue));
		criteria.add(Restrictions.eq("nid", nid));
		criteria.add(Restrictions.or(Restrictions.eq("devolvido", false), Restrictions.isNull("devolvido")));
		// Returns null when nothing matches; if more than one open row exists for the pair,
		// Hibernate's uniqueResult throws.
		return (ProcessoEncarregar)criteria.uniqueResult();
	}

}
