/*
 * Stamps entities implementing ICrossSystem from Hibernate's save, dirty-flush and delete
 * callbacks: the changed property gets the current time unless the entity reports it is already
 * set, and on save or flush a null uuid gets a random UUID. The helpers locate each property by
 * index in the parallel name and state arrays and write into the state array in place; other
 * entities are left alone.
 */
package com.ixberex.ipdms.persistence.comunication;

import com.ixberex.ipdms.domain.business.ICrossSystem;

import java.io.Serializable;
import java.util.Calendar;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

public class CrossSystemInterceptor extends EmptyInterceptor {

	private static final long serialVersionUID = -3223738708803014143L;
	private static final Log log = LogFactory.getLog(CrossSystemInterceptor.class);

	public CrossSystemInterceptor() {
		super();
	}
	
	@Override
	public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types) {

		log.debug("Entering onFlush for object of type " + entity.getClass() + " with id " + id);
		if (isCrossSystem(entity)) {
			log.debug("Flushing an cross system object.");
			setChangeTime(entity, propertyNames, currentState);
			setUUID(propertyNames, currentState);
			// Returning true tells Hibernate the state array was modified so the stamped values
			// get written; it is returned for every cross-system entity, whether or not anything
			// changed.
			return true;
		} else {
			log.debug("object is not cross system");
			return false;
		}
	}

	public boolean onSave(Object entity, Serializable id, Object state[], String propertyNames[], Type types[]) {
		log.debug("Entering onSave for object of type " + entity.getClass() + " with id " + id);
		if (isCrossSystem(entity)) {
			log.debug("Saving an cross system object.");
			setChangeTime(entity, propertyNames, state);
			setUUID(propertyNames, state);
			return true;
		}
		log.debug("object is not cross system");
		return false;
	}

	public void onDelete(Object entity, Serializable id, Object state[], String propertyNames[], Type types[]) {
		log.debug("Entering onDelete for object of type " + entity.getClass() + " with id " + id);
		if (isCrossSystem(entity)) {
			log.debug("Deleting an cross system object.");
			setChangeTime(entity, propertyNames, state);
		} else {
			log.debug("object is not cross system");
		}
	}

	private void setChangeTime(Object entity, Object[] propertyNames, Object[] properties) {
		for (int i = 0; i < propertyNames.length; i++) {
			if ("changed".equals(propertyNames[i])) {
				// The cast relies on callers having checked isCrossSystem first, and a time the
				// entity reports as already set is kept.
				if (!((ICrossSystem) entity).isChangedSet()) {
					properties[i] = Calendar.getInstance();
				}
			}
		}
	}

	private void setUUID(Object[] propertyNames, Object[] properties) {
		for (int i = 0; i < propertyNames.length; i++) {
			if ("uuid".equals(propertyNames[i])) {
				if (properties[i] == null) {
					properties[i] = UUID.randomUUID();
				}
				// Stops at the first uuid property; an existing uuid is never replaced, so it
				// survives later flushes.
				return;
			}
		}
	}

	private boolean isCrossSystem(Object o) {
		return o instanceof ICrossSystem;
	}
}
