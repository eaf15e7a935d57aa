package com.ixberex.ipdms.modules.dynamicform.domain;

/**
 * Tells renderers how to treat an IRenderableObject.
 */
public enum RenderType {
	FIELD,
	/**
	 * It's actually a DynamicGroupField.
	 */
	GROUP;
}
