package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.validator.IDynamicValidatorExecutor;
import com.ixberex.ipdms.persistence.SimplePersistentObject;

/**
 * A custom validator of a field or form: the class that runs it. classString is the class name
 * as typed in the editor, until the class is bound with setClazz.
 */
public class DynamicValidator extends SimplePersistentObject {

	private static final long serialVersionUID = 6104218377366185493L;

	private Class<IDynamicValidatorExecutor> clazz;

	public Class<IDynamicValidatorExecutor> getClazz() {
		return clazz;
	}

	public void setClazz(Class<IDynamicValidatorExecutor> clazz) {
		this.clazz = clazz;
	}

	private String classString;

	/**
	 * The typed name, else the bound class's name.
	 */
	public String getClassString() {
		// A typed name wins once set, even an empty one. The bound class's name is used only while
		// classString is null.
		if (classString == null && getClazz() != null) {
			return getClazz().getName();
		}
		return classString;
	}

	public void setClassString(String classString) {
		this.classString = classString;
	}
}
