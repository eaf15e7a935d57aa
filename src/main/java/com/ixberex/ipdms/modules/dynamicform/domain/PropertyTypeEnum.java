/*
 * Value types a FieldProperty can declare.
 */
package com.ixberex.ipdms.modules.dynamicform.domain;

public enum PropertyTypeEnum {
	STRING, CALENDAR, INTEGER, LONG, BOOLEAN;
}
