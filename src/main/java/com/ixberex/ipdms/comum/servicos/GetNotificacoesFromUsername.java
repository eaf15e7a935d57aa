/*
 * Looks up the notifications of one user login in the workflow repository of the
 * WorkflowEngineLocator instance and returns that list as given, without copying it. A
 * WorkflowException is logged with its stack trace and turned into a ServiceException that carries
 * only its message.
 */
package com.ixberex.ipdms.comum.servicos;

import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;

import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GetNotificacoesFromUsername {

    private static final Log logger = LogFactory
	    .getLog(GetNotificacoesFromUsername.class);

    public List<INotification> execute(String login) throws ServiceException {

	List<INotification> notificacoes = null;

	try {
	    logger.debug("Ler notificacoes para o utilizador " + login);
	    // Runtime exceptions from the repository are not caught here and reach the caller
	    // unchanged.
	    notificacoes = WorkflowEngineLocator.getInstance()
		    .getWfRepository().findNotifications(login);
	    logger.debug("Lidas " + notificacoes.size()
		    + " notifica\u00e7\u00f5es para o utilizador " + login);

	    return notificacoes;
	} catch (WorkflowException e) {
	    logger.error("Erro ao ler notificacoes do utilizador " + login, e);
	    throw new ServiceException("WorkflowException: " + e.getMessage());
	}

    }

}
