package com.ixberex.ipdms.comum.rules.result;

/**
 * The implementation of the {@link ExecutionResult} interface which will be
 * returned by callback implementation when for some reason, does not to
 * retornar qualquer resultado. This does not issue a
 * RuleExecutionException but simply is not returned result. For example, if any
 * rule engine does not produce any side effect.
 * 
 */
public class NullResult implements ExecutionResult {
    // no implementation is necessary.

}
