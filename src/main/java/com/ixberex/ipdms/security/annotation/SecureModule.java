/*
 * Runtime-visible type annotation, inherited by subclasses, that carries a module qualified name;
 * moduleQName has no default, so every use must supply it.
 */
package com.ixberex.ipdms.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface SecureModule {
	String moduleQName();
}
