/*
 * Option field of type FieldType.EXTERNALOPTION whose choices come from an
 * IExternalOptionFieldFiller class. init must run before getValues or getValueDescription can
 * return anything useful.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.business.IExternalOptionFieldFiller;

import java.util.List;

public class ExternalOptionField extends DynamicFieldTemplate {

	private static final long serialVersionUID = -4440454493045373059L;

	/**
	 * Both are transient, so Java serialization keeps only implClass; values must be rebuilt by
	 * calling init again.
	 */
	private transient String classString;
	private transient List<OptionValue> values;

	private Class<IExternalOptionFieldFiller> implClass;

	public static final FieldProperty P_CLASSESTRING = FieldProperty.valueOf("classString", PropertyTypeEnum.STRING);

	public ExternalOptionField() {
		super(FieldType.EXTERNALOPTION);
	}

	public Class<IExternalOptionFieldFiller> getImplClass() {
		return implClass;
	}

	public void setImplClass(Class<IExternalOptionFieldFiller> implClass) {
		this.implClass = implClass;
		// A null class leaves the previous classString in place.
		if (implClass != null) {
			this.classString = implClass.getCanonicalName();
		}
	}

	public void init() throws RuntimeException {
		IExternalOptionFieldFiller service;
		try {
			// Built through its no-arg constructor. Any failure, including a null implClass,
			// reaches the caller as a RuntimeException wrapping the cause.
			service = implClass.newInstance();
			values = service.getValues();
		}
		catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public List<OptionValue> getValues() {
		return values;
	}

	@Override
	public String getValueDescription(String value) {
		// Option value "1" with label "Yes" returns "Yes"; an unmatched "9" comes back as "9".
		for (OptionValue ov : values) {
			if (ov.getValue().equals(value)) {
				return ov.getLabel();
			}
		}
		return value;
	}

	public String getClassString() {
		return classString;
	}

	public void setClassString(String classString) {
		this.classString = classString;
	}
}
