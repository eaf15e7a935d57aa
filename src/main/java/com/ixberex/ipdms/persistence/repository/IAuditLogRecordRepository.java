/*
 * Declares one query that returns AuditLogRecord lists for a start and end Calendar, an entity
 * Class and a user string.
 */
package com.ixberex.ipdms.persistence.repository;

import com.ixberex.framework.audit.AuditLogRecord;

import java.util.Calendar;
import java.util.List;

public interface IAuditLogRecordRepository {
  List<AuditLogRecord> getAll(Calendar startDate, Calendar endDate, Class<?> entityClass, String user);
}
