/*
 * Turns each row of a Hibernate query into a new instance of a given class. The copying of values
 * is handed to a filler along with the session, so related entities can be loaded while a row is
 * transformed.
 */
package com.ixberex.ipdms.integration.kcms.persistence.hibernate.util;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.transform.ResultTransformer;

public class EntityResultTransformer implements ResultTransformer {
	
	private static final Log log = LogFactory.getLog(EntityResultTransformer.class);
	
	private static final long serialVersionUID = -7739139056178831742L;
	
	private Session session;
	private final Class resultClass;
	private final IEntityFillerFromSQLQueryResult filler;
	
	public EntityResultTransformer(Session session, Class resultClass, IEntityFillerFromSQLQueryResult filler) {
		// All three are checked up front because transformTuple uses each of them on every row.
		if(session == null || resultClass == null || filler == null) throw new NullPointerException("session, resultClass or filler cannot be null");
		this.session = session;
		this.resultClass = resultClass;
		this.filler = filler;
	}

	
	public Object transformTuple(Object[] tuple, String[] aliases) {
		try {
			// newInstance needs an accessible no-argument constructor; its failures, and any
			// exception thrown by the filler, are wrapped in a HibernateException.
			Object result = resultClass.newInstance();
			log.debug("Created new instance of class " + resultClass + ":"+ result);
			filler.fill(session, result, aliases, tuple);
			log.debug("Entity filled by sql query returned values");
			return result;
		} catch (Exception e) {
			throw new HibernateException("An error occured creating instance of class " + resultClass.getName(), e);
		}
	}

	
	/**
	 * Rows are already entities after transformTuple, so the list is returned unchanged.
	 */
	public List transformList(List list) {
		return list;
	}

}
