package com.ixberex.ipdms.comum.rules;

import com.ixberex.ipdms.comum.rules.exception.RuleExecutionException;
import com.ixberex.ipdms.comum.rules.result.ExecutionResult;

/**
 * T ties each engine to one callback type, which getExecutionCallbackClass exposes at runtime.
 */
public interface IRuleEngine<T extends RuleExecutionCallback<?>> {

    /**
     * Executes the drl rules passed as parameter to this engine.
     * 
     * @param callback
     *            . It defines the necessary execution data. The container of
     *            shared data between the execution component and the callback
     *            methods.
     * @return An object that represents the result from the drl rules engine
     *         execution.
     * @throws RuleExecutionException
     *             in the case of an error.
     */
    ExecutionResult execute(T callback) throws RuleExecutionException;

    /**
     * The executionCallback class this rule engine deals with.
     * 
     * @return
     */
    Class<T> getExecutionCallbackClass();
}
