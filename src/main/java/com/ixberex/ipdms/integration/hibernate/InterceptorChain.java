package com.ixberex.ipdms.integration.hibernate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.EmptyInterceptor;
import org.hibernate.Interceptor;
import org.hibernate.Transaction;
import org.hibernate.type.Type;

/**
 * Hands Hibernate's entity callbacks to each interceptor of a list, in its order. A session takes
 * one interceptor, and the program's interceptors each look after entities of their own:
 * cross-system objects, versioned content, audited records.
 */
public class InterceptorChain extends EmptyInterceptor {

	private static final long serialVersionUID = 2658431203917465713L;

	private final List<Interceptor> interceptors;

	/**
	 * The list is stored as given, so later changes to it change the chain. Callbacks not
	 * overridden here fall back to EmptyInterceptor and are not passed on.
	 */
	public InterceptorChain(List<Interceptor> interceptors) {
		this.interceptors = interceptors;
	}

	/**
	 * The state was changed when any interceptor changed it.
	 */
	@Override
	public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		boolean changed = false;
		for (Interceptor interceptor : interceptors) {
			// Uses |= rather than ||, so every interceptor is called even after one has reported a
			// change.
			changed |= interceptor.onSave(entity, id, state, propertyNames, types);
		}
		return changed;
	}

	@Override
	public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types) {
		boolean changed = false;
		for (Interceptor interceptor : interceptors) {
			changed |= interceptor.onFlushDirty(entity, id, currentState, previousState, propertyNames, types);
		}
		return changed;
	}

	@Override
	public void onDelete(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
		for (Interceptor interceptor : interceptors) {
			interceptor.onDelete(entity, id, state, propertyNames, types);
		}
	}

	/**
	 * Each interceptor walks the flushed entities from the first.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void postFlush(Iterator entities) {
		// An iterator can be walked only once, so the entities are copied first and each
		// interceptor gets its own iterator.
		List flushed = new ArrayList();
		while (entities.hasNext()) {
			flushed.add(entities.next());
		}
		for (Interceptor interceptor : interceptors) {
			interceptor.postFlush(flushed.iterator());
		}
	}

	@Override
	public void afterTransactionCompletion(Transaction tx) {
		for (Interceptor interceptor : interceptors) {
			interceptor.afterTransactionCompletion(tx);
		}
	}
}
