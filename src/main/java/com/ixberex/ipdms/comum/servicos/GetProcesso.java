/*
 * Fetches the details of one workflow process, by type and id, from the repository of the
 * WorkflowEngineLocator instance and returns them unchanged. A WorkflowException is logged and
 * rethrown as a ServiceException that carries only its message.
 */
package com.ixberex.ipdms.comum.servicos;

import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

import javax.xml.rpc.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetProcesso {

    private static final Log logger = LogFactory.getLog(GetProcesso.class);

    public IWorkflowProcess execute(String processId, String processType)
	    throws ServiceException {

	IWorkflowProcess workflowProcess = null;

	try {
	    logger.debug("Ler o processo " + processId);
	    // The repository takes the type first and then the id, the reverse of this method's
	    // parameter order.
	    workflowProcess = WorkflowEngineLocator.getInstance()
		    .getWfRepository()
		    .findProcessDetails(processType, processId);

	} catch (WorkflowException e) {
	    logger.error("Erro ao ler o processo", e);
	    throw new ServiceException("Workflow error: " + e.getMessage());
	}

	return workflowProcess;
    }

}
