/*
 * Lists the MenuItemGuichet children of a given MenuGuichet, sorted by ordem ascending.
 * getAllByMenu returns every child. getAllValidByMenu first applies the date window from
 * addValidRestriction, then the same optional login and singular/entity permission filters used
 * for root menus.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.MenuGuichet;
import com.ixberex.ipdms.domain.entity.MenuItemGuichet;
import com.ixberex.ipdms.persistence.repository.IMenuItemGuichetRepository;

import java.util.Calendar;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class MenuItemGuichetRepository extends GenericPersistentEntityRepository<MenuItemGuichet, Long> implements IMenuItemGuichetRepository {

	public MenuItemGuichetRepository(SessionFactory sessionFactory) {
		super(sessionFactory, MenuItemGuichet.class);
	}

	public List<MenuItemGuichet> getAllByMenu(MenuGuichet menu) {
		Criteria criteria = getCriteria();
		// No date or permission filter is applied, so expired and future items are included.
		criteria.add(Restrictions.eq("menuSuperior", menu));
        criteria.addOrder(Order.asc("ordem"));
        
        return criteria.list();
	}

	public List<MenuItemGuichet> getAllValidByMenu(MenuGuichet menu, Boolean permLogin, Boolean singular) {
		Criteria criteria = getSession().createCriteria(MenuItemGuichet.class);
		addValidRestriction(criteria);
		
		criteria.add(Restrictions.eq("menuSuperior", menu));
		
		// permLogin must not be null, since it is unboxed here. False keeps only items whose
		// permLogin is false. True adds no condition.
		if (!permLogin) {
        	criteria.add(Restrictions.eq("permLogin", permLogin));
        }
        
        // A null singular adds nothing, true requires permSingular and false requires
        // permEntidade.
        if (singular != null) {
    		if (singular) {
    			criteria.add(Restrictions.eq("permSingular", Boolean.TRUE));
    		} else {
    			criteria.add(Restrictions.eq("permEntidade", Boolean.TRUE));
    		}
        }
        
        criteria.addOrder(Order.asc("ordem"));
        
        return criteria.list();
	}

	/**
	 * Each bound is inclusive, and a null bound is open. For example, an item with dataInicio null
	 * and dataFim tomorrow is valid today. Each Calendar.getInstance() call reads the current
	 * time.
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
