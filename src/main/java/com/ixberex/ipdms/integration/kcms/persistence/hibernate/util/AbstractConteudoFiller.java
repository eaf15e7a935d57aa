/*
 * Copies the columns of a native SQL result row onto an entity's properties. Each column name is
 * turned into a property name through a map that the subclass fills at construction. The getter's
 * type then decides whether the subclass builds the value itself; otherwise the raw value is
 * copied, with Hibernate CLOBs turned into strings first. Columns are handled one at a time, so a
 * column that fails is logged and skipped while the rest are still set.
 */
package com.ixberex.ipdms.integration.kcms.persistence.hibernate.util;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Session;
import org.hibernate.lob.SerializableClob;
import org.hibernate.property.BasicPropertyAccessor;
import org.hibernate.property.Getter;

public abstract class AbstractConteudoFiller implements IEntityFillerFromSQLQueryResult {
	
	private static final Log log = LogFactory.getLog(AbstractConteudoFiller.class);
	

	private Map<String, String> translationMap;

	public AbstractConteudoFiller() {
		this.translationMap = new HashMap<String, String>();
		
		// This abstract initializer runs from the constructor, before any subclass fields are
		// initialized, so it must fill the map from constants only.
		initializeMapWithStaticValues(translationMap);
	}

	public void fill(Session session, Object entity, String[] columnNames, Object[] columnValues)
			throws Exception {
		for (int i = 0; i < columnNames.length; i++) {
			String columnName = columnNames[i];
			Object columnValue = columnValues[i];
			try {
				String propertyName = getPropertyName(columnName);

				// A column mapped to an empty property name is read but discarded. An unmapped
				// column makes getPropertyName throw, and the catch below only logs that as a
				// warning.
				if (StringUtils.isNotEmpty(propertyName)) {
					if (columnValue != null) {
						log.debug("Setting property " + propertyName + " from columnName " + columnName);

						// The special-field decision rests on the getter's return type, so the
						// entity needs a public getter for each mapped property.
						Getter getterInfo = new BasicPropertyAccessor().getGetter(entity
								.getClass(), propertyName);
						Class fieldType = getterInfo.getReturnType();
						log.debug("Property is of type " + fieldType);

						Object valueToSet = columnValue;
						if (isSpecialField(fieldType)) {
							log.debug("Property is special Field!");
							valueToSet = getSpecialFieldValue(session, entity, fieldType,
									columnName, columnValue, columnNames, columnValues);
						}
						log.debug("Setting property " + propertyName + " from column value "
								+ columnValue);
						valueToSet = convertSerializableClobIfNecessary(valueToSet);
						// BeanUtils.copyProperty converts the value to the property's type, for
						// example a numeric column into an int property.
						BeanUtils.copyProperty(entity, propertyName, valueToSet);
					} else {
						log.debug("Property " + propertyName
								+ " value is null. Property not set");
					}
				} else {
					log.debug("Discarding column " + columnName);
				}
			} catch (Exception e) {
				log.warn("Error occured setting entity property from column " + columnName
						+ " with the value " + columnValue + ":" + e.getMessage());
			}
		}
	}

	private Object convertSerializableClobIfNecessary(Object value) throws SQLException {
		if (value instanceof SerializableClob) {
			log.debug("Value if of type SerializableClob. Convert to String");
			// getSubString counts from 1, and the length is cast to int so the whole CLOB is read
			// as a single string.
			return ((SerializableClob) value).getSubString(1, (int) ((SerializableClob) value)
					.length());
		}
		return value;
	}

	private String getPropertyName(String columnName) throws NullPointerException {
		if (translationMap.containsKey(columnName)) {
			return translationMap.get(columnName);
		} else {
			throw new NullPointerException("Column name " + columnName
					+ " its not mapped in the translation map");
		}

	}

	protected abstract boolean isSpecialField(Class fieldType);

	protected abstract Object getSpecialFieldValue(Session session, Object entity, Class fieldType,
			String columnName, Object columnValue, String[] columnNames, Object[] columnValues);

	protected abstract void initializeMapWithStaticValues(Map<String, String> map);

}
