package com.ixberex.ipdms.comum.rules.result;

/**
 * Marker type for the results of a rule engine execution.
 */
public interface ExecutionResult {
}
