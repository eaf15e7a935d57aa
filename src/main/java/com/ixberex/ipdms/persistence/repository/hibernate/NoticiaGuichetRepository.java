/*
 * Lists NoticiaGuichet items inside their publication window, highest id first. getAllValid
 * applies only that window. getAll(searchString) goes through getAllCriteria, which adds a
 * case-insensitive substring search over titulo, subtitulo and descricao.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.NoticiaGuichet;
import com.ixberex.ipdms.persistence.repository.INoticiaGuichetRepository;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class NoticiaGuichetRepository extends GenericPersistentEntityRepository<NoticiaGuichet, Long> implements INoticiaGuichetRepository {

	public NoticiaGuichetRepository(SessionFactory sessionFactory) {
		super(sessionFactory, NoticiaGuichet.class);
	}

	public List<NoticiaGuichet> getAllValid() {
		Criteria criteria = getCriteria();
		addValidContentRestrictions(criteria);
		criteria.addOrder(Order.desc("id"));
		
		return criteria.list();
	}
	
	public List<NoticiaGuichet> getAll(String searchString) {
		Criteria criteria = getAllCriteria(searchString);
		criteria.addOrder(Order.desc("id"));
		
		return criteria.list();
	}
	
	private Criteria getAllCriteria(String searchString) {
		Criteria criteria = getCriteria();
		
		addValidContentRestrictions(criteria);
		
		// A null or empty search string adds no filter, so getAll("") returns the same rows as
		// getAllValid. Otherwise "taxa" matches an item containing it anywhere in any of the three
		// fields, in any letter case.
		if (StringUtils.isNotEmpty(searchString)) {
			criteria.add(
					Restrictions.or(
							Restrictions.or(
									Restrictions.ilike("titulo", searchString, MatchMode.ANYWHERE),
									Restrictions.ilike("subtitulo", searchString, MatchMode.ANYWHERE)), 
							Restrictions.ilike("descricao", searchString, MatchMode.ANYWHERE)));
		}
		
		return criteria;
	}

	/**
	 * Both bounds are strict, and nulls are not accepted. An item whose dataInicio or dataFim is
	 * null never matches, because SQL comparisons with null are not true.
	 */
	protected void addValidContentRestrictions(Criteria criteria) {
		criteria.add(Restrictions.lt("dataInicio", Calendar.getInstance()));
		criteria.add(Restrictions.gt("dataFim", Calendar.getInstance()));
	}
	
}
