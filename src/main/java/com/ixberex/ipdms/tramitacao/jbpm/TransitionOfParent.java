/*
 * Signals the current process instance onward only when no child of the latest online service for
 * its PROC_ID is still running; otherwise it does nothing and the process keeps waiting.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import org.apache.commons.lang.math.NumberUtils;

public class TransitionOfParent implements IActionHandler {

	private static final long serialVersionUID = -4535475578637190948L;

public void execute(IActionHandlerContext context, String params) {

    IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
    String processId = (String) wfService.getContextVariable(context.getProcessInstance().getId(), "PROC_ID");
	// NumberUtils.toInt gives 0 for a null or unparsable PROC_ID.
	ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(processId));

	boolean transition = true;
	// One running child is enough to hold the signal; with no children the process moves on.
	if (!so.getFilhos().isEmpty()) {
		for (ServicoOnline soFilho : so.getFilhos()) {
			if (soFilho.isEmExecucao())
				transition = false;
		}
	}

	if (transition) {
		wfService.signalProcessInstance(context.getProcessInstance().getId());
	}


  }

}
