package com.ixberex.ipdms.integration.struts.form;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * The DynaValidatorForm of the search pages, whose mapped property "params" (params(name) in the
 * request) the actions read as a Map of Strings. Struts populates it with the request's values,
 * each a String[]; BeanUtils 1.9 stores that array in the map as it is, so a single value is kept
 * as its String.
 */
public class ParamsDynaValidatorForm extends DynaValidatorForm {

	private static final long serialVersionUID = 2201L;

	@Override
	public void set(String name, String key, Object value) {
		if (value instanceof String[] && ((String[]) value).length == 1) {
			super.set(name, key, ((String[]) value)[0]);
		} else {
			super.set(name, key, value);
		}
	}
}
