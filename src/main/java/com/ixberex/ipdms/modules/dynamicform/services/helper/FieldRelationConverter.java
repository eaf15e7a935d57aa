/*
 * Dozer custom converter between FieldRelationEnum and its constant name. A String target gets
 * name(); any other target parses source.toString() with valueOf. Null maps to null.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.modules.dynamicform.business.FieldRelationEnum;

import org.dozer.CustomConverter;

public class FieldRelationConverter implements CustomConverter {

	@Override
	public Object convert(Object destination, Object source, Class<?> destClass, Class<?> sourceClass) {
		if (source == null) {
			return null;
		}
		// The target class alone picks the direction, so here the source must be a
		// FieldRelationEnum or the cast fails.
		if (String.class.equals(destClass)) {
			return ((FieldRelationEnum) source).name();
		}
		// An unknown name throws IllegalArgumentException from valueOf.
		return FieldRelationEnum.valueOf(source.toString());
	}

}
