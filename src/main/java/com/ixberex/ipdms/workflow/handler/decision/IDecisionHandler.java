/*
 * Decision step that returns a string chosen from its context and configuration; it may throw
 * IOException.
 */
package com.ixberex.ipdms.workflow.handler.decision;

import java.io.IOException;

public interface IDecisionHandler {

	public String decide(IDecisionHandlerContext context,
			String configuration) throws IOException;

}
