package com.ixberex.ipdms.modules.dynamicform.domain.layout;

/**
 * Horizontal alignment of a field within its grid cell.
 */
public enum FIELD_ALIGNMENT {
	/**
	 * Names are read with valueOf from the ialignment_ request parameters, so they must match
	 * exactly.
	 */
	LEFT, CENTER, RIGHT
}
