/*
 * Effects a DynamicFieldRelation can apply to the field it affects.
 */
package com.ixberex.ipdms.modules.dynamicform.business;

public enum FieldRelationEnum {
	
	HIDDEN,
	VISIBLE,
	DISABLED,
	ENABLED

}
