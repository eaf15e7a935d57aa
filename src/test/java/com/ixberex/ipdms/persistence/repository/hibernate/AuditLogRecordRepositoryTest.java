/*
 * Checks the audit record search in a context of its own, started before the tests and closed
 * after them. Three records are saved in one transaction: Organica id 5 on day 10, Funcao id 5 on
 * day 20 and Organica id 6 on day 21. search runs the repository's getAll inside a transaction and
 * returns how many records match. A null bound, class or id leaves that criterion out.
 */
package com.ixberex.ipdms.persistence.repository.hibernate;

import static org.junit.Assert.assertEquals;

import com.ixberex.framework.audit.AuditLogRecord;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.IAuditLogRecordRepository;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.hibernate.SessionFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.ConfigurableApplicationContext;

import com.ixberex.ipdms.integration.ProgramContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The audit records' search: an inclusive period, the audited class by its short name, the
 * audited object's id.
 */
public class AuditLogRecordRepositoryTest {

	private static ConfigurableApplicationContext context;
	private static TransactionTemplate transaction;

	@BeforeClass
	public static void start() {
		context = ProgramContext.start("audit", new java.util.HashMap<String, String>());
		transaction = new TransactionTemplate((PlatformTransactionManager) context.getBean("transactionManager"));
		final SessionFactory sessionFactory = (SessionFactory) context.getBean("sessionFactory");
		transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				sessionFactory.getCurrentSession().save(record("Organica", "5", day(10)));
				sessionFactory.getCurrentSession().save(record("Funcao", "5", day(20)));
				sessionFactory.getCurrentSession().save(record("Organica", "6", day(21)));
				return null;
			}
		});
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static AuditLogRecord record(String classname, String id, Calendar date) {
		// Only class name, object id and date vary; the other fields are the same in every record.
		return new AuditLogRecord(classname, id, "nome", "update", "ana", date, "novo", "antigo", null);
	}

	private static Calendar day(int day) {
		// Month and year are fixed, so days compare by day number alone.
		return new GregorianCalendar(2024, Calendar.JANUARY, day);
	}

	private int search(final Calendar begin, final Calendar end, final Class<?> type, final String id) {
		final IAuditLogRecordRepository repository = (IAuditLogRecordRepository) context.getBean("auditLogRecordRepository");
		// execute returns Object, so the list size comes back boxed and is cast to Integer.
		return (Integer) transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				return repository.getAll(begin, end, type, id).size();
			}
		});
	}

	@Test
	public void aPeriodTakesBothOfItsDaysAndAClassItsShortName() {
		// Days 10 to 20 give 2: the records on both end days count, so the period is inclusive.
		assertEquals(2, search(day(10), day(20), null, null));
		// Days 11 to 19 give 0, since no record falls strictly inside.
		assertEquals(0, search(day(11), day(19), null, null));
		// The class is matched by its short name Organica; with id 6 only the day 21 record
		// matches.
		assertEquals(1, search(day(10), day(21), Organica.class, "6"));
		// With no period or class, id 5 matches both the Organica and the Funcao record.
		assertEquals(2, search(null, null, null, "5"));
	}
}
