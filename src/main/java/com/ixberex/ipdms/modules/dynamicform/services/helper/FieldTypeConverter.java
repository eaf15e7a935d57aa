/*
 * Dozer custom converter between FieldType and its constant name. It returns name() for a String
 * target and valueOf(source.toString()) otherwise, and maps null to null.
 */
package com.ixberex.ipdms.modules.dynamicform.services.helper;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

import org.dozer.CustomConverter;

public class FieldTypeConverter implements CustomConverter {

	@Override
	public Object convert(Object destination, Object source, Class<?> destClass, Class<?> sourceClass) {
		if (source == null) {
			return null;
		}
		if (String.class.equals(destClass)) {
			return ((FieldType) source).name();
		}
		// Throws on an unknown name.
		return FieldType.valueOf(source.toString());
	}

}
