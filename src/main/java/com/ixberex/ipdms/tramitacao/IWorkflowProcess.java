/*
 * Declares a workflow process instance: its id and type, named ProcessAttribute values, the linked
 * ServicoOnline, its notifications and the current one, file and process-definition loading, and
 * token lookup as NodeAttributes.
 */
package com.ixberex.ipdms.tramitacao;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.bei.util.NodeAttributes;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

import java.io.InputStream;
import java.util.Set;

public interface IWorkflowProcess {
	
	String getId();
	String getType();
	
	ProcessAttribute getAttribute(String name) throws WorkflowException;
	
	ServicoOnline getServicoOnline();
	
	Set<INotification> getNotifications() throws WorkflowException;
	INotification getCurrentNotification() throws WorkflowException;
	
	byte[] loadFile(String fileName);
	InputStream getGPDFile(String processName);
	
	Set<NodeAttributes> findProcessInstanceTokens();
	/**
	 * AssignCommand makes this call when it runs as a post command.
	 */
	void assignActivity(String activityName, String userName) throws WorkflowException;
	void setAttribute(String attributeName, String attributeValue)throws WorkflowException;
	
}
