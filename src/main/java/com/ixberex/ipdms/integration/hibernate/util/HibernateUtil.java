/*
 * Reads an entity's identifier, or tests whether a field is the identifier property, by looking up
 * Hibernate class metadata under an exact class name.
 */
package com.ixberex.ipdms.integration.hibernate.util;

import java.io.Serializable;
import java.lang.reflect.Field;

import org.hibernate.EntityMode;
import org.hibernate.SessionFactory;
import org.hibernate.metadata.ClassMetadata;

public class HibernateUtil {

	public static Serializable getIdFromHibernateObject(SessionFactory session, Object hibernateObject) {
		// The key is the object's exact runtime class name, so an object whose runtime class is a
		// generated proxy finds no entry and throws.
		if (session.getAllClassMetadata().containsKey(hibernateObject.getClass().getName())) {
			ClassMetadata classMetadata = (ClassMetadata) session.getAllClassMetadata().get(
				hibernateObject.getClass().getName());
			return classMetadata.getIdentifier(hibernateObject, EntityMode.POJO);
		} else {
			throw new IllegalArgumentException("Impossible to retrieve object id of hibernate object "
				+ hibernateObject.getClass().getName() + " (hibernate metadata not found!)");
		}
	}

	public static boolean isIdOfDeclaringClass(Field field, SessionFactory session) {
		// A class with no metadata gives false here rather than an exception, unlike
		// getIdFromHibernateObject.
		if (session.getAllClassMetadata().containsKey(field.getDeclaringClass().getName())) {
			ClassMetadata classMetadata = (ClassMetadata) session.getAllClassMetadata().get(
				field.getDeclaringClass().getName());
			return field.getName().equals(classMetadata.getIdentifierPropertyName());
		} else
			return false;
	}
	
	private HibernateUtil() {

	}
}
