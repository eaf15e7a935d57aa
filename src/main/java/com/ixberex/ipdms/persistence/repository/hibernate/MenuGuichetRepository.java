/*
 * Fetches top-level MenuGuichet entries, meaning those with no menuSuperior, sorted by ordem
 * ascending. getRootNodes returns all of them. getValidRootNodes also applies the date window from
 * addValidRestriction and the optional login and singular/entity permission filters.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.persistence.repository.IMenuGuichetRepository;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class MenuGuichetRepository extends GenericPersistentEntityRepository<MenuGuichet, Long> implements IMenuGuichetRepository {

	public MenuGuichetRepository(SessionFactory sessionFactory) {
		super(sessionFactory, MenuGuichet.class);
	}

	public List<MenuGuichet> getRootNodes () {
		Criteria criteria = getCriteria();
		criteria.add(Restrictions.isNull("menuSuperior"));
		criteria.addOrder(Order.asc("ordem"));
		
		return criteria.list();
	}

	public List<MenuGuichet> getValidRootNodes(Boolean permLogin, Boolean singular) {
		Criteria criteria = getSession().createCriteria(MenuGuichet.class);
        addValidRestriction(criteria);
        
        // permLogin is unboxed, so it must not be null. When it is true, no filter is added. When
        // it is false, only menus whose permLogin is false remain.
        if (!permLogin) {
        	criteria.add(Restrictions.eq("permLogin", permLogin));
        }
        
        // Three-way switch: null adds nothing, true requires permSingular and false requires
        // permEntidade.
        if (singular != null) {
    		if (singular) {
    			criteria.add(Restrictions.eq("permSingular", Boolean.TRUE));
    		} else {
    			criteria.add(Restrictions.eq("permEntidade", Boolean.TRUE));
    		}
        }
        
        criteria.add(Restrictions.isNull("menuSuperior"));
        criteria.addOrder(Order.asc("ordem"));
     
        return criteria.list();
	}
	
	/**
	 * Both bounds are inclusive, and a null bound counts as open. For example, a menu with
	 * dataInicio yesterday and no dataFim is valid now.
	 */
	protected void addValidRestriction(Criteria criteria) {
		criteria.add(
				Restrictions.or(
						Restrictions.ge("dataFim", Calendar.getInstance()), 
						Restrictions.isNull("dataFim")));
		criteria.add(
				Restrictions.or(
						Restrictions.le("dataInicio", Calendar.getInstance()),
						Restrictions.isNull("dataInicio")));
	}
	
}
