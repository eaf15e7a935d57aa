/*
 * Action run with a context that gives the process instance and a configuration string; it may
 * throw IOException.
 */
package com.ixberex.ipdms.workflow.handler.action;

import java.io.IOException;

public interface IActionHandler {

	public void execute(IActionHandlerContext context,
			String configuration) throws IOException;

}
