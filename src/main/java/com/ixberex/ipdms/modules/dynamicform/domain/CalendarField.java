/*
 * Date field template that adds three flags and two string bounds to the base field, and declares
 * each of them again as a FieldProperty constant with its value type. resetBooleanValues chains to
 * the base reset before clearing its own flags.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

import com.ixberex.ipdms.modules.dynamicform.business.FieldType;

public class CalendarField extends DynamicFieldTemplate {
	
	/**
	 * Each constant pairs the name of one bean property below with a PropertyTypeEnum: the three
	 * flags as BOOLEAN, the two bounds as STRING.
	 */
	public static final FieldProperty P_DEFAULTVALUEISCURRENTDAY = FieldProperty.valueOf("defaultValueIsCurrentDay", PropertyTypeEnum.BOOLEAN);
	public static final FieldProperty P_BEFORETODAY = FieldProperty.valueOf("beforeToday", PropertyTypeEnum.BOOLEAN);
	public static final FieldProperty P_AFTERTODAY = FieldProperty.valueOf("afterToday", PropertyTypeEnum.BOOLEAN);
	public static final FieldProperty P_AFTERTHEN = FieldProperty.valueOf("afterThen", PropertyTypeEnum.STRING);
	public static final FieldProperty P_BEFORETHEN = FieldProperty.valueOf("beforeThen", PropertyTypeEnum.STRING);
	
	private static final long serialVersionUID = -133206880985559189L;
	
	private boolean defaultValueIsCurrentDay;
	
	private boolean beforeToday;
	private boolean afterToday;
	
	/**
	 * Kept as raw strings; this class neither parses nor checks them.
	 */
	private String afterThen;
	private String beforeThen;
		

	public CalendarField() {
		super(FieldType.DATE);
	}

	public boolean isBeforeToday() {
		return beforeToday;
	}

	public void setBeforeToday(boolean beforeToday) {
		this.beforeToday = beforeToday;
	}

	public boolean isAfterToday() {
		return afterToday;
	}

	public void setAfterToday(boolean afterToday) {
		this.afterToday = afterToday;
	}

	public String getAfterThen() {
		return afterThen;
	}

	public void setAfterThen(String afterThen) {
		this.afterThen = afterThen;
	}

	public String getBeforeThen() {
		return beforeThen;
	}

	public void setBeforeThen(String beforeThen) {
		this.beforeThen = beforeThen;
	}

	public boolean isDefaultValueIsCurrentDay() {
		return defaultValueIsCurrentDay;
	}

	public void setDefaultValueIsCurrentDay(boolean defaultValueIsCurrentDay) {
		this.defaultValueIsCurrentDay = defaultValueIsCurrentDay;
	}
	
	/**
	 * The base reset runs first and clears the inherited flags, visible and enabled included, then
	 * the three date flags; afterThen and beforeThen are strings and keep their values.
	 */
	@Override
	public void resetBooleanValues() {
		super.resetBooleanValues();
		this.beforeToday = false;
		this.afterToday = false;
		this.defaultValueIsCurrentDay = false; 
	}	
}
