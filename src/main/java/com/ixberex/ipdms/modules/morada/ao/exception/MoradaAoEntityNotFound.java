/*
 * Unchecked exception raised when an address entity lookup by id finds nothing. It names the
 * entity type and the id that was asked for.
 */
package com.ixberex.ipdms.modules.morada.ao.exception;

import com.ixberex.ipdms.modules.morada.ao.domain.MoradaObject;

import org.apache.commons.lang.ClassUtils;

public class MoradaAoEntityNotFound extends RuntimeException {
	private static final long serialVersionUID = -257514926239725493L;

	public MoradaAoEntityNotFound(final Class<? extends MoradaObject> entityClass,
			final String id) {
		// For Municipio.class and id "12", the message is "Municipio with id 12 not found";
		// getShortClassName drops the package.
		super(ClassUtils.getShortClassName(entityClass) + " with id " + id
				+ " not found");
	}

	/**
	 * Same message, but it also keeps the underlying cause for stack traces.
	 */
	public MoradaAoEntityNotFound(final Class<? extends MoradaObject> entityClass,
			final String id, final Throwable throwable) {
		super(ClassUtils.getShortClassName(entityClass) + " with id " + id
				+ " not found", throwable);
	}
}
