/*
 * Queries ListaOpcoes records with Hibernate Criteria from the inherited getCriteria(). Every
 * query here first passes through addValidContentRestrictions, so a list whose activo flag is not
 * true is never returned by this class.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.ListaOpcoes;
import com.ixberex.ipdms.persistence.repository.IListaOpcoesRepository;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

public class ListaOpcoesRepository extends GenericPersistentEntityRepository<ListaOpcoes, Long> implements IListaOpcoesRepository {

	/**
	 * Constructor.
	 * 
	 * @param sessionFactory hibernate session factory.
	 */
	public ListaOpcoesRepository(SessionFactory sessionFactory) {
		super(sessionFactory, ListaOpcoes.class);
	}

	
	@Override
	public List<ListaOpcoes> getAll() {
		Criteria criteria = getCriteria();
		addValidContentRestrictions(criteria);		
		return criteria.list();
	}

	/**
	 * Returns active lists tied to no processo, etapa or variante. The three null checks are
	 * ANDed, so a list bound to any one of them is left out.
	 */
	public List<ListaOpcoes> getFreeListaOpcoes() {
		Criteria criteria = getCriteria();
		addValidContentRestrictions(criteria);
		criteria.add(Restrictions.isNull("processoAssociado"));
		criteria.add(Restrictions.isNull("etapaAssociada"));
		criteria.add(Restrictions.isNull("varianteAssociada"));
		
		return criteria.list();
	}

	/**
	 * Exact match on sigla among active lists. A list is returned, so every active entry sharing
	 * that sigla comes back.
	 */
	public List<ListaOpcoes> getBySigla(String sigla) {
		Criteria criteria = getCriteria();
		addValidContentRestrictions(criteria);
		criteria.add(Restrictions.eq("sigla", sigla));
		return criteria.list();
	}
	
	
	private void addValidContentRestrictions(Criteria criteria) {
		criteria.add(Restrictions.eq("activo", Boolean.TRUE));
	}

}
