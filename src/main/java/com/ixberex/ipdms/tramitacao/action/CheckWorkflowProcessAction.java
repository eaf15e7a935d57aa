/*
 * Answers whether a workflow process with the given workflowcode exists. It asks the workflow
 * repository via checkProcess and stores the result as workflowprocess_exist. On a match it also
 * passes the code and the titulo parameter back to the sucesso view.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/*
 * Verifica se existe um processo de workflow com o codigo indicado
 */
 public class CheckWorkflowProcessAction extends Action {

     @Override public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request
     		, final HttpServletResponse response) throws Exception {
     	final String codigoWorkflow = request.getParameter("workflowcode");
     	final String processo = request.getParameter("titulo");
         boolean exists = false;
         // A missing workflowcode skips the repository and reports false.
         if (codigoWorkflow != null) {
             final IWorkflowRepository workflow = WorkflowEngineLocator.getInstance().getWfRepository();
             exists = workflow.checkProcess(codigoWorkflow);
         }
 	    if (exists) {
 	        request.setAttribute("codigoWorkflow", codigoWorkflow);
 	        request.setAttribute("processo", processo);
 	    }
     	// The boolean is autoboxed and set on every path, so the view can test it even when
     	// nothing was found.
     	request.setAttribute("workflowprocess_exist", exists);
         return mapping.findForward("sucesso");
     }
 }
