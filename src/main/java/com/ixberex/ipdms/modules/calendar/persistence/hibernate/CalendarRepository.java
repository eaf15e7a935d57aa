/*
 * Hibernate repository for the calendar module's Calendar entity, keyed by Long; it declares only
 * a constructor, so every operation is inherited from GenericPersistentEntityRepository.
 */
package com.ixberex.ipdms.modules.calendar.persistence.hibernate;

import com.ixberex.ipdms.modules.calendar.ICalendarRepository;
import com.ixberex.ipdms.modules.calendar.domain.Calendar;
import com.ixberex.ipdms.persistence.repository.hibernate.GenericPersistentEntityRepository;

import org.hibernate.SessionFactory;

public class CalendarRepository extends GenericPersistentEntityRepository<Calendar, Long> implements ICalendarRepository {

	public CalendarRepository(SessionFactory sessionFactory) {
		super(sessionFactory, Calendar.class);
	}


}
