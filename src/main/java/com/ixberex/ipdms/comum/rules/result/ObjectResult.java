package com.ixberex.ipdms.comum.rules.result;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Generic implementation of the {@link ExecutionResult} used to grant
 * polymorphism.
 * 
 * 
 * @param <T>
 *            the generic type of the result object.
 */
public class ObjectResult<T> implements ExecutionResult {

    /**
     * The value stays null when the no-arg constructor is used and setValue is never called.
     */
    private T value;

    /**
     * Empty construction which does not assign any value.
     */
    public ObjectResult() {
    }

    /**
     * Construction which assign default value.
     * 
     * @param defaultValue
     */
    public ObjectResult(T defaultValue) {
	this.value = defaultValue;
    }

    /**
     * Get the value.
     * 
     * @return the value
     */
    public T getValue() {
	return value;
    }

    /**
     * Set the value
     * 
     * @param resultObject
     *            the value to set
     */
    public void setValue(T resultObject) {
	this.value = resultObject;
    }

    @Override
    public String toString() {
	// Reflection prints every field, including the value's own toString.
	return ToStringBuilder.reflectionToString(this);
    }
}
