/*
 * Sets an entity's properties from one result row, given as parallel arrays of column names and
 * values.
 */
package com.ixberex.ipdms.integration.kcms.persistence.hibernate.util;

import org.hibernate.Session;

public interface IEntityFillerFromSQLQueryResult {

	void fill(Session session, Object entity, String[] columnNames, Object[] columnValues) throws Exception;
	
}
