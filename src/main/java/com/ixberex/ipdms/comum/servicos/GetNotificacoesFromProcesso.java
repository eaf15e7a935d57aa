/*
 * Reads the workflow process of a given type and id from the repository of the
 * WorkflowEngineLocator instance and returns its notifications as a new list. A WorkflowException
 * is logged and rethrown as a ServiceException.
 */
package com.ixberex.ipdms.comum.servicos;

import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetNotificacoesFromProcesso {

    private static final Log logger = LogFactory
	    .getLog(GetNotificacoesFromProcesso.class);

    @SuppressWarnings("unchecked")
    public List<INotification> execute(String processId, String processType)
	    throws ServiceException {

	List<INotification> notificacoes = null;

	try {
	    logger.debug("Obter processo:  " + processId);
	    IWorkflowProcess workflowProcess = WorkflowEngineLocator
		    .getInstance().getWfRepository()
		    .findProcessDetails(processType, processId);

	    logger.debug("Ler todas as notificacoes do o processo:  "
		    + processId);
	    // Copying into an ArrayList gives the caller a list of its own, apart from the collection
	    // the process holds.
	    notificacoes = new ArrayList<INotification>(
		    workflowProcess.getNotifications());
	    logger.debug("Lidas " + notificacoes.size() + " para o processo "
		    + processId);

	    return notificacoes;
	} catch (WorkflowException e) {
	    logger.error("Erro ao ler notificacoes do processo" + processId, e);
	    // Only the message of the workflow error is carried over; the full exception goes to the
	    // log above.
	    throw new ServiceException("WorkflowException: " + e.getMessage());
	}

    }

}
