package com.ixberex.ipdms.comum.rules.result;

/**
 * Implementation of {@link ExecutionResult} using a Boolean object as the result
 * holder. It defaults the returning object value to {@link Boolean} equals
 * false.
 */
public class BooleanResult extends ObjectResult<Boolean> {

    /**
     * Default construction it assigns {@link Boolean} equals false to
     * {@link ObjectResult}.
     */
    public BooleanResult() {
	// Callers read FALSE rather than null when no rule sets the value.
	super(Boolean.FALSE);
    }

}
