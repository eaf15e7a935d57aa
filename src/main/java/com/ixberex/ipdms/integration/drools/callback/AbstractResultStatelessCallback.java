package com.ixberex.ipdms.integration.drools.callback;

import com.ixberex.ipdms.comum.rules.exception.RuleExecutionException;
import com.ixberex.ipdms.comum.rules.result.ExecutionResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.drools.command.Command;
import org.drools.command.CommandFactory;
import org.drools.runtime.ExecutionResults;
import org.drools.runtime.StatelessKnowledgeSession;

/**
 * Abstract callback implementation optimized for stateless session calls
 * that have a result.
 * Facilitates insertion of the result object, firing all rules and extracting
 * the value of the result object.
 * 
 * @param <T> type of the execution result
 */
public abstract class AbstractResultStatelessCallback<T extends ExecutionResult>
    implements StatelessExecutionCallback
{

    protected T result;
    protected List<Object> inputObjects;


    public AbstractResultStatelessCallback(T resultObject) {
	result = resultObject;
    }
    
    public AbstractResultStatelessCallback(T resultObject, Object... inputObjects) {
	result = resultObject;
	if (inputObjects != null) {
	    // The varargs array is copied into a growable list so addInputObject can append to it
	    // later.
	    this.inputObjects = new ArrayList<Object> (Arrays.asList(inputObjects));
	}
    }
    
    protected void addInputObject(Object object) {
	// The list is created on first use because the single-argument constructor leaves it null.
	if (this.inputObjects == null) {
	    this.inputObjects = new ArrayList<Object> ();
	}
	this.inputObjects.add(object);
    }

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.comum.rules.RuleExecutionCallback#initializeSession(java.lang.Object)
     */
    @Override
    public void initializeSession(StatelessKnowledgeSession t)
	throws RuleExecutionException
    {
	/* Override as required... Does nothing by default */
    }

    /* (non-Javadoc)
     * @see com.ixberex.ipdms.comum.rules.RuleExecutionCallback#execute(java.lang.Object)
     */
    @Override
    public void execute(StatelessKnowledgeSession t) {
	List<Command<?>> commands = new ArrayList<Command<?>> ();

	// The result object is inserted under the identifier "result" so the same object can be read
	// back from the execution results once the rules have fired.
	commands.add(CommandFactory.newInsert(this.result, "result"));

	if (this.inputObjects != null) {
	    for (Object obj : this.inputObjects) {
		commands.add(CommandFactory.newInsert(obj));
	    }
	}
	
	// Firing comes after every insert so the rules see the result and all input objects together.
	commands.add(CommandFactory.newFireAllRules());

	ExecutionResults execute = t.execute(CommandFactory.newBatchExecution(commands));
	// The stored result is replaced with the value returned under "result", so it only reflects
	// the rules after execute has run.
	this.result = (T)execute.getValue("result");
    }


    /* (non-Javadoc)
     * @see com.ixberex.ipdms.comum.rules.RuleExecutionCallback#extractResult(java.lang.Object)
     */
    @Override
    public ExecutionResult extractResult(StatelessKnowledgeSession t) {
	return this.result;
    }

    /**
     * Retrieve the execution result.
     * <p>
     * Subclasses may override this method to return the expected concrete
     * result type.
     * 
     * @return the result
     */
    public T getResult() {
	return this.result;
    }
    
    @Override
    public Class<? extends ExecutionResult> getExecutionResultConcreteType() {
	// This fails with a NullPointerException if the result object was null.
	return this.result.getClass();
    }

}
