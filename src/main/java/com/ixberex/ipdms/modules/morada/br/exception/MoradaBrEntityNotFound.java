/*
 * Unchecked error for a state or municipality id with no match, carrying a message built from the
 * entity's short class name.
 */
package com.ixberex.ipdms.modules.morada.br.exception;

import com.ixberex.ipdms.modules.morada.br.domain.MoradaObject;

import org.apache.commons.lang.ClassUtils;

public class MoradaBrEntityNotFound extends RuntimeException {

	public MoradaBrEntityNotFound(Class<? extends MoradaObject> entityClass, String id) {
		// For example, Estado.class with id "SP" gives "Estado with id SP not found".
		super(ClassUtils.getShortClassName(entityClass) + " with id " + id + " not found");
	}

	public MoradaBrEntityNotFound(Class<? extends MoradaObject> entityClass, String id, Throwable throwable) {
		super(ClassUtils.getShortClassName(entityClass) + " with id " + id + " not found", throwable);
	}
}
