/*
 * Action for a state node that lets the process continue past it when the online service given by
 * PROC_ID has no child services.
 */
package com.ixberex.ipdms.tramitacao.jbpm;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.action.IActionHandler;
import com.ixberex.ipdms.workflow.handler.action.IActionHandlerContext;

import org.apache.commons.lang.math.NumberUtils;

public class JBPMTransitionFromStateNode implements IActionHandler{

	@Override
	public void execute(IActionHandlerContext context, String params) {
		
		IService wfService = SpringAppContext.getUniqueBeanByType(IService.class);
		
		String processId = (String)wfService.getContextVariable(context.getProcessInstance().getId(), "PROC_ID");
		ServicoOnline so = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(processId));
		
		// With children present nothing is signalled here, leaving the process waiting in the
		// node.
		if((so.getFilhos() == null) || so.getFilhos().isEmpty()){
            wfService.signalProcessInstance(context.getProcessInstance().getId());
        }
		
	}
	
}
