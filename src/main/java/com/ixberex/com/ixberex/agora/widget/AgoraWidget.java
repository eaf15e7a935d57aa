/*
 * Annotation kept at runtime for classes, inherited by subclasses and shown in Javadoc; it carries
 * four required strings: name, action, layout and group.
 */
package com.ixberex.com.ixberex.agora.widget;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Anotacao do Agora
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
@Documented
public @interface AgoraWidget {
	String name();
	String action();
	String layout();
	String group();
}
