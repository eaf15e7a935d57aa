/*
 * Dozer converter between FIELD_ALIGNMENT and its name. It returns name() for a String target and
 * valueOf(source.toString()) otherwise, with null passing through.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.modules.dynamicform.domain.layout.FIELD_ALIGNMENT;

import org.dozer.CustomConverter;

public class GridLayoutDataAlignmentConverter implements CustomConverter {

	@Override
	public Object convert(Object destination, Object source, Class<?> destClass, Class<?> sourceClass) {
		if (source == null) {
			return null;
		}
		if (String.class.equals(destClass)) {
			return ((FIELD_ALIGNMENT) source).name();
		}
		// The match is exact and case-sensitive, and an unknown name throws
		// IllegalArgumentException.
		return FIELD_ALIGNMENT.valueOf(source.toString());
	}

}
