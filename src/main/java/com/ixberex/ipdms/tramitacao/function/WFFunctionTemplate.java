/*
 * Base for Oracle Workflow function activities: execute loads activity and item attributes, then
 * hands control to the subclass's doRun, turning any failure into a logged error-stack entry plus
 * a runtime exception.
 */
package com.ixberex.ipdms.tramitacao.function;

import oracle.apps.fnd.common.ErrorStack;
import oracle.apps.fnd.wf.WFContext;
import oracle.apps.fnd.wf.WFFunctionAPI;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class WFFunctionTemplate extends WFFunctionAPI {

	private static final Log log = LogFactory.getLog( WFFunctionTemplate.class );

	@Override
	public boolean execute(WFContext context) {
		try {
			loadActivityAttributes(context, itemType, itemKey, actID);
			loadItemAttributes(context);
			return doRun(context);
		} catch (Throwable e) {
			log.error( "Error executing WF Function", e );
			addError(context, e.getMessage());
			// Runtime exceptions are rethrown as they are; checked exceptions and errors are
			// wrapped in a new RuntimeException carrying only their message.
			if (e instanceof RuntimeException) {
				throw (RuntimeException) e;	
			}
			throw new RuntimeException( e.getMessage() );
		}
	}
	
	/**
	 * Pushes the WF_FN_ERROR message with tokens naming the function class, item key and type,
	 * activity id, mode and error text.
	 */
	protected void addError(WFContext context, String errorMessage) {
		ErrorStack stack = context.getErrorStack();
		stack.addMessage("WF", "WF_FN_ERROR");
		stack.addToken("MODULE",  this.getClass().getName());
		stack.addToken("ITEMKEY", this.itemKey);
		stack.addToken("ITEMTYPE", this.itemType);
		stack.addToken("ACTID", this.actID.toString());
		stack.addToken("FUNCMODE", this.funcMode);
		stack.addToken("ERRMESSAGE", errorMessage);
	}

	
	public abstract boolean doRun(WFContext context) throws Exception;
}
