/*
 * Declares a marker annotation with no members that stays readable through reflection at runtime.
 */
package com.ixberex.framework.audit;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Auditable {
	
}
