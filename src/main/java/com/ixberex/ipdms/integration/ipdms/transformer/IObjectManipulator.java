/*
 * Generic contract that takes an object and returns its manipulated form.
 */
package com.ixberex.ipdms.integration.ipdms.transformer;

import com.ixberex.ipdms.integration.ipdms.exception.GenericInteropException;

public interface IObjectManipulator<T> {
    
    public T manipulate(T object) throws GenericInteropException;

}
