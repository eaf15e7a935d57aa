/*
 * Repository for geographic services, read through the WFS and WMS subclasses rather than the
 * mapped base type. getAll concatenates two loadAll calls. The global variants query each subclass
 * on the current session for global = true.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.ipdms.domain.entity.GeographicService;
import com.ixberex.ipdms.domain.entity.GeographicServiceWfs;
import com.ixberex.ipdms.domain.entity.GeographicServiceWms;
import com.ixberex.ipdms.persistence.repository.IGeographicServiceRepository;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;

/**
 * {@code IRepository} for {@link GeographicService} entity objects and possible extensions.
 */
public class GeographicServiceRepository extends GenericPersistentEntityRepository<GeographicService, Long> implements
        IGeographicServiceRepository {

    public GeographicServiceRepository(SessionFactory sessionFactory) {
        super(sessionFactory, GeographicService.class);
    }

    @SuppressWarnings("unchecked")
    public List<GeographicService> getAll() {

        List<GeographicService> rs = new ArrayList<GeographicService>();
        // WFS entries always come before WMS entries, and no sorting or deduplication is done
        // across the two lists.
        rs.addAll(getAllWfs());
        rs.addAll(getAllWms());

        return rs;
    }

    public List<GeographicServiceWfs> getAllWfs() {
        // loadAll on the subclass returns every persisted instance of it, with no filter.
        return getHibernateTemplate().loadAll(GeographicServiceWfs.class);
    }

    public List<GeographicServiceWms> getAllWms() {
        return getHibernateTemplate().loadAll(GeographicServiceWms.class);
    }

    public List<GeographicServiceWfs> getGlobalWfs() {
        // The criteria is built on the subclass, so only WFS rows are filtered; getGlobalWms
        // mirrors this for WMS.
        Criteria c = getSession().createCriteria(GeographicServiceWfs.class);
        c.add(Restrictions.eq("global", Boolean.TRUE));
        return c.list();
    }

    public List<GeographicServiceWms> getGlobalWms() {
        Criteria c = getSession().createCriteria(GeographicServiceWms.class);
        c.add(Restrictions.eq("global", Boolean.TRUE));
        return c.list();
    }
}
