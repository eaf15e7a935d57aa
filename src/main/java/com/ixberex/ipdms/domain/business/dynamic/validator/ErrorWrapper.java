/*
 * Adapts ErrorStack to either a Spring Errors object or a Struts ActionErrors collection. Which
 * one is used depends on the public constructor called, and exactly one of the two fields is
 * non-null.
 */
package com.ixberex.ipdms.domain.business.dynamic.validator;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.springframework.validation.Errors;

public class ErrorWrapper implements ErrorStack {

    private final Errors errors;
    private final ActionErrors actionErrors;

    public ErrorWrapper(Errors errors) {
        this(errors, null);
    }

    public ErrorWrapper(ActionErrors actionErrors) {
        this(null, actionErrors);
    }

    private ErrorWrapper(Errors errors, ActionErrors actionErrors) {
        this.errors = errors;
        this.actionErrors = actionErrors;
    }

    @Override
    public void addError(String propertyId, String errorMessageKey,
            Object[] errorMessageValues) {
        // On the Spring path the field is null, so propertyId is not used and the error is
        // rejected without a field. On the Struts path, propertyId becomes the message property.
        if (errors != null) {
            errors.rejectValue(null, errorMessageKey, errorMessageValues, null);
        } else {
            actionErrors.add(propertyId, new ActionMessage(errorMessageKey, errorMessageValues));
        }
    }

}
