/*
 * Redirects to the screen of the notification a workflow process is currently waiting on. prepare
 * resolves the process from the form's process id and type, and throws
 * CurrentNotificationNotFoundException when the process has no current notification. Otherwise it
 * redirects to "/notification.do2" with that notification's nid followed by the original query
 * string.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowProcess;
import com.ixberex.ipdms.tramitacao.exception.CurrentNotificationNotFoundException;
import com.ixberex.ipdms.tramitacao.formbean.NotificationForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CurrentNotificationAction extends BaseWorkflowAction {

	@Override
	public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
        
		HttpSession session = request.getSession();
		
		// remove o atributo de sessao "referer"
		session.removeAttribute("referer");
		
		NotificationForm notificationForm = (NotificationForm) form;
		String processoId = notificationForm.getProcessId();
        // The form's process type is mapped to the workflow item type the engine expects before
        // the process is looked up.
        String processoType = ProcessoHelper.getWorkflowItemType(notificationForm.getProcessType());
        IWorkflowProcess process = this.getWorkflowRepositoryEngine().findProcessDetails(processoType, processoId);
        INotification notification = process.getCurrentNotification();
        
        if (notification == null) {
            throw new CurrentNotificationNotFoundException(processoId, processoType);
        }

        // select notification and pass through
        ActionForward forward = new ActionForward();
        // The incoming query string is appended unchanged after nid, so this request's parameters
        // reach the notification page.
        forward.setPath("/notification.do2?nid=" + notification.getId() + "&" + request.getQueryString());
        forward.setRedirect(true);
        return forward;
    }
}
