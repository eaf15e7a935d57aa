/*
 * Assignment step run with a task and process context plus a configuration string; it may throw
 * IOException.
 */
package com.ixberex.ipdms.workflow.handler.assign;

import java.io.IOException;

public interface IAssignHandler {

	public void execute(IAssignHandlerContext context,
			String configuration) throws IOException;

}
