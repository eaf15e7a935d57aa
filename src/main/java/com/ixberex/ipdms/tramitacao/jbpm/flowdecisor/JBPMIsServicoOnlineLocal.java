/*
 * Decides whether the online service behind the process is handled locally. It loads the latest
 * ServicoOnline for the PROC_ID context variable and returns "true" when that service has no
 * remote system, and "false" otherwise.
 */
package com.ixberex.ipdms.tramitacao.jbpm.flowdecisor;

import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.service.IService;
import com.ixberex.ipdms.workflow.handler.decision.IDecisionHandler;
import com.ixberex.ipdms.workflow.handler.decision.IDecisionHandlerContext;

import java.io.IOException;

import org.apache.commons.lang.math.NumberUtils;

public class JBPMIsServicoOnlineLocal implements IDecisionHandler {

  private static final long serialVersionUID = 3589413229859554496L;

  public JBPMIsServicoOnlineLocal() {
  }

  public String decide(IDecisionHandlerContext context, String params)
      throws IOException {
    IService wfService =
        SpringAppContext.getUniqueBeanByType(IService.class);
    String processId =
        (String) wfService.getContextVariable(context.getProcessInstance()
            .getId(), "PROC_ID");
    // A missing or non-numeric PROC_ID becomes 0 before the lookup.
    ServicoOnline s =
        RepositoryFactory.getServicoOnlineRepository().getLatest(
            NumberUtils.toInt(processId));

    // Any non-null remote system, whatever its content, routes the flow to "false".
    if (s.getRemoteSystem() == null) {
      return "true";
    } else {
      return "false";
    }
  }
}
