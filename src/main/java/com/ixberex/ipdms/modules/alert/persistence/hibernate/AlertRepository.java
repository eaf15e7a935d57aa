/*
 * Hibernate queries for Alert entities by user, creator or online service. getAll and
 * getAllByCreator return every match, dismissed alerts included. The other queries go through
 * addActiveAlertsRestriction to keep only undismissed alerts. getActiveAlertsByUser then narrows
 * the result in memory with Alert.isActive, and getCountActiveAlertByUser counts that filtered
 * list.
 */
package com.ixberex.ipdms.modules.alert.persistence.hibernate;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.modules.alert.domain.Alert;
import com.ixberex.ipdms.modules.alert.persistence.IAlertRepository;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * {@link IAlertRepository} implementation for hibernate
 */
public class AlertRepository extends GenericPersistentEntityRepository<Alert, Long> implements IAlertRepository {

    public AlertRepository(SessionFactory sessionFactory) {
        super(sessionFactory, Alert.class);
    }

    @Override
    public List<Alert> getAll(ColaboradorInfo alertUser) {
        Criteria criteria = getSession().createCriteria(Alert.class);
        criteria.add(Restrictions.eq("alertUser", alertUser));

        return criteria.list();
    }

    @Override
    public List<Alert> getAllByCreator(ColaboradorInfo creator) {
        Criteria criteria = getSession().createCriteria(Alert.class);
        criteria.add(Restrictions.eq("creator", creator));

        return criteria.list();
    }

    @Override
    public List<Alert> getAllByServicoOnline(ServicoOnline servicoOnline, ColaboradorInfo alertUser) {
        Criteria criteria = getSession().createCriteria(Alert.class);
        addActiveAlertsRestriction(criteria);
        criteria.add(Restrictions.eq("servicoOnline", servicoOnline));
        criteria.add(Restrictions.eq("alertUser", alertUser));

        return criteria.list();
    }

    @Override
    public List<Alert> getActiveAlertsByUser(ColaboradorInfo alertUser) {
        Criteria criteria = getSession().createCriteria(Alert.class);
        addActiveAlertsRestriction(criteria);
        criteria.add(Restrictions.eq("alertUser", alertUser));

        final List<Alert> alerts = criteria.list();
        // CollectionUtils.filter removes from the loaded list, in place, each alert whose isActive
        // is false, so an undismissed alert can still be dropped here.
        CollectionUtils.filter(alerts, new Predicate() {

            @Override
            public boolean evaluate(Object arg0) {
                Alert alert = (Alert) arg0;
                return alert.isActive();
            }
        });

        return alerts;
    }

    @Override
    public int getCountActiveAlertByUser(ColaboradorInfo alertUser) {
        // The count loads and filters the whole list rather than running a count query, so it
        // always equals the size of getActiveAlertsByUser's result.
        return CollectionUtils.size(getActiveAlertsByUser(alertUser));
    }

    private void addActiveAlertsRestriction(Criteria criteria) {
        // Here "active" means only dismissed = false; isActive is checked separately where it is
        // needed.
        criteria.add(Restrictions.eq("dismissed", false));
    }
}
