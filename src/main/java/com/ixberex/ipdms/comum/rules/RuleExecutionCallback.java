package com.ixberex.ipdms.comum.rules;

import com.ixberex.ipdms.comum.rules.exception.RuleExecutionException;
import com.ixberex.ipdms.comum.rules.result.ExecutionResult;

/**
 * The engine is expected to call initializeSession, execute and extractResult in that order on the
 * same T instance, which carries the shared state.
 */
public interface RuleExecutionCallback<T> {

    /**
     * The execution data necessary to execute the rules.
     * 
     * @param t
     * 
     * @throws RuleExecutionException
     *             in case of error.
     */
    void initializeSession(T t) throws RuleExecutionException;

    /**
     * Executes the rules.
     * 
     * @param t
     * 
     * @throws RuleExecutionException
     */
    void execute(T t) throws RuleExecutionException;

    /**
     * Gives the object result obtained executing the rule engine.
     * 
     * @param t
     * @return the expected object result.
     * 
     * @throws RuleExecutionException
     */
    ExecutionResult extractResult(T t) throws RuleExecutionException;

    /**
     * The concrete subtype of the generic {@link ExecutionResult} concrete
     * implementation of this callback.
     * 
     * @return the concrete subtype of the generic {@link ExecutionResult}
     *         concrete implementation of this callback.
     */
    Class<? extends ExecutionResult> getExecutionResultConcreteType();

}
