/*
 * Builds an ad-hoc Hibernate Criteria query over AuditLogRecord. Each supplied argument adds one
 * filter, and each null or empty argument is skipped, so passing all nulls returns every record.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import com.ixberex.framework.audit.AuditLogRecord;
import com.ixberex.ipdms.persistence.repository.IAuditLogRecordRepository;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class AuditLogRecordRepository extends HibernateDaoSupport implements IAuditLogRecordRepository
{
	@SuppressWarnings("unchecked")
	public List<AuditLogRecord> getAll(Calendar begin, Calendar end, Class<?> type, String id) {
		Criteria criteria = getSession().createCriteria(AuditLogRecord.class);
		if (begin != null) {
			// Both date bounds are inclusive: a record stamped exactly at begin or at end is
			// returned.
			criteria.add(Restrictions.ge("operationDate", begin));
		}
		if (end != null) {
			criteria.add(Restrictions.le("operationDate", end));
		}
		if (type != null) {
			// The type is matched by its short class name without the package, so a.b.Foo and
			// c.d.Foo match the same records.
			criteria.add(Restrictions.eq("classname", ClassUtils.getShortClassName(type)));
		}
		if (StringUtils.isNotEmpty(id)) {
			criteria.add(Restrictions.eq("id", id));
		}
		return criteria.list();
	}

}
