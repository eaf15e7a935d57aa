/*
 * Hibernate interceptor that takes audit snapshots of changed entities as XML and saves them after
 * the flush. logChanges serializes the new object state with the XStream from
 * XStreamSerializableFactory and queues an AuditXmlLogRecord in auditRecords. postFlush then saves
 * every queued record in its own session and transaction and empties the set. The set is shared
 * state between the two phases, and records live only until the next postFlush.
 */
package com.ixberex.ipdms.integration.xstream;

import com.ixberex.framework.audit.AuditInterceptor;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.thoughtworks.xstream.XStream;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.CallbackException;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;

/**
 * 
 * Interceptor that produces user audit records on each flush of an updated and changed record. Each audit record holds the audited object
 * serialized to XML using XStream
 * 
 */
public class AuditUsingXmlInterceptor extends AuditInterceptor {

	private static final long serialVersionUID = 1774809690749410916L;

	private final static Log log = LogFactory.getLog(AuditXmlLogRecord.class);

	/**
	 * The set of records to save to the database upon the flush of the session factory
	 */
	private Set<AuditXmlLogRecord> auditRecords = new HashSet<AuditXmlLogRecord>();

	public AuditUsingXmlInterceptor(SessionFactory sessionFactory) {
		super(sessionFactory);
	}

	@Override
	protected void clearLogRecords() {
		auditRecords.clear();
	}

	@Override
	protected boolean isAuditable(Object obj) {
		// Only ColaboradorInfo at versaoConteudo 1 is auditable; version 2 of the same record, or
		// any other type, returns false.
		if (obj instanceof ColaboradorInfo) {
			ColaboradorInfo col = (ColaboradorInfo) obj;
			return col.getVersaoConteudo() == 1;
		}
		return false;
	}

	/**
	 * Saves all saved audit records to the database
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void postFlush(Iterator entities) {
		log.debug("In postFlush of AuditLogInterceptor set the correct ids in Insert object Audit Records");
		if (!auditRecords.isEmpty()) {
			// A separate session is opened from the factory so the records are saved in their own
			// transaction, apart from the session being flushed.
			Session session = getSessionFactory().openSession();
			Transaction tx = session.beginTransaction();
			try {
				for (AuditXmlLogRecord logRecord : auditRecords) {
					if ("insert".equals(logRecord.getOperation())) {
						log.debug("Audit Record of Insert found. Setting the correct id for " + logRecord.getObject().getClass().getName() + ":"
								+ getObjectId(logRecord.getObject()));
						// For inserts the record id is overwritten with the id read from the
						// flushed object, replacing the value captured when logChanges queued it.
						logRecord.setId(getObjectId(logRecord.getObject()).toString());
					}
					session.save(logRecord);
				}
				tx.commit();
			} catch (HibernateException e) {
				tx.rollback();
				// The audit transaction is rolled back and the error rethrown as
				// CallbackException; the finally block still clears the set, so the failed records
				// are dropped.
				throw new CallbackException(e);
			} finally {
				clearLogRecords();
				try {
					session.flush();
				} catch (HibernateException e) {
					log.warn("Could not flush the audit session", e);
				} finally {
					session.close();
				}
			}

		}
		return;
	}

	/**
	 * Saves object to audit record
	 */
	@Override
	protected void logChanges(final Object newObject, final Object existingObject, final Object parentObject, final String persistedObjectId,
			final String event, final String className) throws IllegalArgumentException {
		XStream streamer = XStreamSerializableFactory.getInstance().getSerializer(newObject);
		String objectStreamed = streamer.toXML(newObject);

		final AuditXmlLogRecord auditRecord = new AuditXmlLogRecord(className, persistedObjectId, event, getUserName(), Calendar.getInstance(),
				objectStreamed, newObject);

		auditRecords.add(auditRecord);
	}
}
