/*
 * Stores dynamic form templates and searches them with paging, treating only templates flagged
 * active as visible. Every query here starts from the overridden base criteria, so searches and
 * external id lookups skip inactive templates, and delete just clears the flag and saves. A search
 * builds two identical filtered criteria, one ordered for rows and one projected to a row count,
 * and hands both to a pageable list. An XStream instance is also built with Hibernate-aware
 * mapping and converters for serializing templates.
 */
package com.ixberex.ipdms.modules.dynamicform.persistence.hibernate;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.integration.hibernate.util.CriteriaHelper;
import com.ixberex.ipdms.integration.hibernate.util.HibernateDatabasePageableList;
import com.ixberex.ipdms.integration.hibernate.util.OrderBy;
import com.ixberex.ipdms.integration.xstream.HibernateCollectionConverter;
import com.ixberex.ipdms.integration.xstream.HibernateMapper;
import com.ixberex.ipdms.integration.xstream.HibernateProxyConverter;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.persistence.IDynamicFormTemplateRepository;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.MatchMode;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

public class DynamicFormTemplateRepository extends GenericPersistentEntityRepository<DynamicFormTemplate, Long> implements IDynamicFormTemplateRepository {
	
    public DynamicFormTemplateRepository(SessionFactory sessionFactory) {
        super(sessionFactory, DynamicFormTemplate.class);
    }

    public Pageable<DynamicFormTemplate> search(String description, Calendar beginCreationDate, Calendar endCreationDate, OrderBy orderBy, int pageSize) {
        // Create a criteria to fetch the templates
        Criteria select = getAllCriteria(description, beginCreationDate, endCreationDate);
        // Create a criteria to fetch the total number of templates
        Criteria count = getAllCriteria(description, beginCreationDate, endCreationDate);
        // Add ordination and count options to both criteria
        addPageable(orderBy, select, count);
        // Return the pageable list
        return new HibernateDatabasePageableList<>(select, count, pageSize);
    }

    /**
     * The select and count criteria must share the same filters, so this only adds ordering to one
     * and counting to the other.
     */
    private void addPageable(OrderBy orderBy, Criteria select, Criteria count) {
        // If there is a defined ordination
        if (orderBy != null) {
            // Add ordination directly to the select criteria
            CriteriaHelper.addOrder(select, orderBy);
        } else {
            // Else add the default ordination
            CriteriaHelper.addOrder(select, OrderBy.asc("id"));
        }
        // Add count options to the criteria
        count.setProjection(Projections.rowCount());
        // Keeps any offset off the count, so the total always covers every matching row.
        count.setFirstResult(0);
    }

    private Criteria getAllCriteria(String description, Calendar beginCreationDate, Calendar endCreationDate) {
        // Get active templates
        final Criteria select = getCriteria();
        // If description parameter is valid
        if (StringUtils.isNotEmpty(description)) {
            // Add description restriction
            select.add(Restrictions.like("description", description, MatchMode.ANYWHERE));
        }
        // If beginCreationDate parameter is valid
        if (beginCreationDate != null) {
            // Add creation restriction
            select.add(Restrictions.ge("creation", beginCreationDate));
        }
        // If endCreationDate parameter is valid
        if (endCreationDate != null) {
            // Add creation restriction
            select.add(Restrictions.le("creation", endCreationDate));
        }
        // Example: description "abc" with both dates set gives a description like '%abc%' and a
        // creation date range inclusive at both ends.
        return select;
    }

	public DynamicFormTemplate getByIdExterno(String idExterno) {
		// Returns null when no active template has this external id.
		return (DynamicFormTemplate)getMatchExternalIdCriteria(idExterno).uniqueResult();
	}
	
	@Override
	protected Criteria getCriteria() {
		// Overriding the base criteria means every query in this class sees only active templates.
		return super.getCriteria().add(Restrictions.eq("active", true));
	}
	
	@Override
	public void delete(DynamicFormTemplate entity) {
		// Deletion is soft, so the row stays and simply disappears from the active-only queries.
		entity.setActive(false);
		save(entity);
	}
	
	public Long getFormIdByExternalID(String idExterno) {
		// Projecting only the id avoids loading the full template, and the result is null when
		// nothing matches.
		Long id = (Long)getMatchExternalIdCriteria(idExterno).setProjection(Projections.property("id")).uniqueResult();
		return id;
	}
	
	private Criteria getMatchExternalIdCriteria(String idExterno) {
		return getCriteria().add(Restrictions.eq("externalId", idExterno));
	}
	

	public XStream getXstreamSerializer() {
		XStream xStream = new XStream() {
			// Wraps the default mapper chain with the Hibernate mapper so that it is applied to
			// every type lookup.
			protected MapperWrapper wrapMapper(MapperWrapper next) {
				return new HibernateMapper(next);
			}
		};
		// With id references, an object reached twice is written once and referenced afterwards,
		// which also handles cycles.
		xStream.setMode(XStream.ID_REFERENCES);
		xStream.autodetectAnnotations(true);
		// Imports read the program's own classes back, which XStream refuses unless allowed.
		xStream.allowTypesByWildcard(new String[] { "com.ixberex.**" });
		// Very high priority lets these converters take Hibernate proxies and collections before
		// the default converters do.
		xStream.registerConverter(new HibernateProxyConverter(xStream.getMapper(), new PureJavaReflectionProvider(),
				xStream.getConverterLookup()), XStream.PRIORITY_VERY_HIGH);
		xStream.registerConverter(new HibernateCollectionConverter(xStream.getConverterLookup()),
				XStream.PRIORITY_VERY_HIGH);
		return xStream;
	}

	public void clear() {
		// Detaches every entity loaded in the current session, so later reads go back to the
		// database.
		getSession().clear();
	}

}
