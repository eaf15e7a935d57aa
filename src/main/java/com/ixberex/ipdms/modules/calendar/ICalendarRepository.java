/*
 * Repository for Calendar entities keyed by Long, adding no methods beyond the inherited ones.
 */
package com.ixberex.ipdms.modules.calendar;

import com.ixberex.ipdms.modules.calendar.domain.Calendar;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;

public interface ICalendarRepository extends IPersistentEntityRepository<Calendar, Long>
{
}
