package com.ixberex.ipdms.integration.drools.callback;

import com.ixberex.ipdms.comum.rules.RuleExecutionCallback;

import org.drools.runtime.StatelessKnowledgeSession;

/**
 * Callback for executing stateless sessions.
 * <p>
 * A default implementation {@link AbstractResultStatelessCallback} is provided
 * to accept the execution result class and insert some input objects in the
 * working memory.
 * Implementations should subclass that class according to how the execution
 * result is expected and what objects should be in the working memory of the
 * session.
 */
public interface StatelessExecutionCallback 
    extends RuleExecutionCallback<StatelessKnowledgeSession>
{
    
}
