/*
 * Sink that validators use to record an error by property, message key and arguments.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator;

public interface ErrorStack {
    public void addError(String propertyId, String errorMessageKey,Object[] errorMessageValues);
    
}
