/*
 * Runs one response for several workflow notifications at once, named by the comma-separated nids
 * request parameter. prepare validates the batch, using the first notification's stage for the
 * view, SSL and dynamic-field decisions, and forwards to show or to invalid with a reason
 * attribute. process checks pending opinions and certificate needs, then assignaTarefaSeguinte
 * either sends the user to distribution, leaving stage and activities in the session, or calls
 * responder directly. responder applies the same attributes and any session-held commands to every
 * notification. Session state lives under the mn_-prefixed keys this class returns.
 */
package com.ixberex.ipdms.tramitacao.action.multiple;

import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.ProcessoEncarregar;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.security.action.utils.BuildActionFowardHelper;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowPostCommand;
import com.ixberex.ipdms.tramitacao.action.NotificationAction;
import com.ixberex.ipdms.tramitacao.exception.WorkflowException;
import com.ixberex.ipdms.tramitacao.formbean.NotificationForm;
import com.ixberex.ipdms.tramitacao.util.NavigationUtils;
import com.ixberex.ipdms.utils.RequestUtils;
import com.ixberex.ipdms.utils.SessionUtils;
import com.ixberex.util.EncodingUtils;

import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MultipleNotificationAction extends NotificationAction {

	private static final Log LOG=LogFactory.getLog(MultipleNotificationAction.class);

	/**
	 * Session key for the WorkflowPostCommand list that responder reads and then removes.
	 */
	protected static final String ASSIGN_COMMANDS_LIST="mn_commands";
	protected static final String CURRENT_ETAPA="mn_etapa";
	protected static final String CURRENT_NOTIFICATION_KEY="mn_firstnotification";
	protected static final String CURRENT_PROCESS="mn_firstprocess";
	
	/**
	 * Every rejection in prepare ends at this forward; the request attribute set just before it
	 * tells which check failed.
	 */
	private ActionForward getInvalidFoward(ActionMapping mapping) {
		return mapping.findForward("invalid");
	}
	
	@Override
	public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
		
		MultipleNotificationForm notificationForm=(MultipleNotificationForm)form;
		List<INotification> notifications=getCurrentNotifications(request);
		// The first notification stands for the whole batch: only its stage config is inspected by
		// the checks below, and the other notifications' stages are not looked at here.
		INotification firstNotification=notifications.get(0);		
		Etapa etapa=firstNotification.getEtapaConfig();
		/*---Verifica Endereço de formulário---*/
		String viewUrl=etapa.getVista();
		if (!StringUtils.isEmpty(viewUrl)){
			/* stages with a specific view are not supported for multiple notifications */
			request.setAttribute("vistaEspecifica",true);
			return getInvalidFoward(mapping);
		}
		// Redirects only when all three hold: the response needs SSL, no client certificate is yet
		// in the session, and SSL is enabled.
		boolean shouldBeInSSL=requestShouldBeInSSL(firstNotification,etapa,getLoggedUser());
		if(shouldBeInSSL && !SessionUtils.isCertificatePresentInSession(request) && isSSLEnabled()){
			return (BuildActionFowardHelper.redirectToSSL(request));
		}
		// Dynamic fields are loaded from the first notification unless dontLoadDynamicForm is sent
		// or errors are already recorded for this request.
		if(StringUtils.isEmpty(request.getParameter("dontLoadDynamicForm"))){
			if(getErrors(request).isEmpty()){
					loadDynamicFields(notificationForm,firstNotification);
				}
			}
		prepareLegendaObrigatorio(request,firstNotification,notificationForm);
		// When the current-notification key is already set as a request attribute, the referer
		// handling, validations and token generation are skipped and the show forward is returned
		// directly.
		boolean circularRef=request.getAttribute(getCurrentNotificationSessionKey())!=null;
		if(!circularRef){
			persistRefererAndClearSession(request);
			// clear is true when the clear parameter is absent, so the response attributes are
			// emptied unless that parameter is sent.
			boolean clear=request.getParameter("clear")==null;
			if(clear){
				notificationForm.getRespondAttribute().clear();//clear this form
			}
			// Checks run in a fixed order and the first failure wins: processes assigned to the
			// user, recipient, open state, then pending opinions.
			String procsEncarregues=checkProcessosEncarregues(notifications);
			if(StringUtils.isNotEmpty(procsEncarregues)){
				request.setAttribute("Encarregue", procsEncarregues);
				return getInvalidFoward(mapping);
			}
			boolean isRecipient=isRecipient(notifications);
			if(!isRecipient){
				request.setAttribute("isNotRecipient", "yes");
				return getInvalidFoward(mapping);
			}
			boolean areNotificationsOpen=areNotificationsOpen(notifications);
			if(!areNotificationsOpen){
				request.setAttribute("notificationsClosed", "yes");
				return getInvalidFoward(mapping);
			}
			String invalidProcesses=canBeSubmitted(notifications);
			if(StringUtils.isNotEmpty(invalidProcesses)){
				request.setAttribute("pareceresPendentes", invalidProcesses);
				return getInvalidFoward(mapping);
			}

			// Context and a fresh token are stored only once every check has passed.
			saveContext(request,firstNotification);
			generateToken(request);
		    saveToken(request);
		    request.setAttribute("notifications", notifications);
		    addSoIdsToRequest(request, notifications);
		    
		}
		
	    return mapping.findForward("show");
    }
	
	 /**
	  * Returns an empty string when no notification's online service has pending opinions;
	  * otherwise the entity process ids of those that do.
	  */
	 private String canBeSubmitted(List<INotification> notification) {
		StringBuilder processosWithPareceres = new StringBuilder();
			for (INotification iNotification : notification) {
				List<ComunicacaoParecer> pendentes=com.ixberex.ipdms.persistence.repository.RepositoryFactory.getComunicacaoParecerRepository().getPareceresPendentesByServicoOnline(iNotification.getProcess().getServicoOnline());
				if(pendentes!=null && pendentes.size()>0)
					processosWithPareceres.append(iNotification.getProcess().getServicoOnline().getIdProcessoEntidade());
			}
	 
		return processosWithPareceres.toString();
	}

	/**
	 * Joins numeroConteudo values with commas, e.g. services 12 and 15 give "12,15", the format in
	 * which MultipleEncerrarSuspenderAction splits its soIds parameter.
	 */
	private void addSoIdsToRequest(HttpServletRequest request, List<INotification> notifications) {
		StringBuilder ids = new StringBuilder();

		for (INotification iNotification : notifications) {
			if(ids.length() > 0) ids.append(",");
			ids.append(iNotification.getProcess().getServicoOnline().getNumeroConteudo());
		}
		
		request.setAttribute("soIds",ids.toString());
	}

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		return super.execute(mapping, form, request, response);
	}
	
	@Override
	public ActionForward process(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws UnsupportedEncodingException {
		MultipleNotificationForm notificationForm=(MultipleNotificationForm)form;
		notificationForm.resetFilterIndex();
		List<INotification> notifications=getCurrentNotifications(request);
		INotification firstNotification=notifications.get(0);		
		Etapa etapa=firstNotification.getEtapaConfig();
		// verifica se tem pareceres pendentes para emitir 
		String processosWithPareceres= canBeSubmitted(notifications);
		// With opinions pending, control goes back to prepare, whose checks set pareceresPendentes
		// and return the invalid forward, unless the current-notification request attribute makes
		// it skip them.
		if(StringUtils.isNotEmpty(processosWithPareceres)){
			return prepare(mapping,notificationForm,request,response);
		}

		boolean isNotificationResponseSecure=isNotificationResponseSecure(notificationForm,etapa);
		if(isNotificationResponseSecure && !(SessionUtils.isCertificatePresentInSession(request))){
			// The redirect target carries the nids and method=process so processing resumes over
			// SSL for the same batch.
			return BuildActionFowardHelper.redirectToSSL(request,"/notification.do2?nids="+notificationForm.getNids()+"&method=process");
		}
		
		return assignaTarefaSeguinte(mapping, form, request, response);
	}

	@Override
	public ActionForward assignaTarefaSeguinte(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		MultipleNotificationForm notificationForm=(MultipleNotificationForm)form;	
		List<INotification> notifications=getCurrentNotifications(request);
		INotification firstNotification=notifications.get(0);		
		String resultCode=notificationForm.getRespondAttributeValue("RESULT");
		// The result code held in the RESULT attribute selects the next activities, again taken
		// from the first notification only.
		List<String> activities=firstNotification.getNextActivities(resultCode);
		if(activities.isEmpty()){
			// No next activity means nothing to distribute, so the response is recorded at once.
			return responder(mapping,form,request,response);
		}
		// Stage and activities go in the session for the distribution step; responder later reads
		// any WorkflowPostCommand list stored under the mn_commands key.
		request.getSession().setAttribute("mn_etapaActual",firstNotification.getEtapaConfig());
		request.getSession().setAttribute("mn_activities",activities);
		return mapping.findForward("distribuicao");
	}

	@Override
	public ActionForward responder(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		saveToken(request);
		MultipleNotificationForm notificationForm=(MultipleNotificationForm)form;
		// Nids come from a HashSet, so a repeated id is answered once and the answer order need
		// not match the order in the parameter.
		Set<String> nids=notificationForm.getNidsAsSet();
		Map<String,String> attributes=notificationForm.getRespondAttribute();
		HttpSession session=request.getSession();
		@SuppressWarnings("unchecked")
		List<WorkflowPostCommand> commands=(List<WorkflowPostCommand>)session.getAttribute(getAssignCommandSessionKey());

		for (String nid : nids) {
			X509Certificate certificate=SessionUtils.getCertificateFromSession(request);
			ColaboradorInfo loggedUser=getLoggedUser();
			INotification notification=getWorkflowRepositoryEngine().findNotification(nid);
			saveDynamicNotificationFormValues(notificationForm,notification);
			// All notifications get the same attributes and commands; the user principal name and
			// the logged user's tohash flag are passed for each.
			notification.respond(certificate, attributes, commands,request.getUserPrincipal().getName(),loggedUser.getTohash().booleanValue());
		}
		// Removed only after the loop, so every notification in the batch sees the commands and a
		// later response does not reuse them.
		session.removeAttribute(getAssignCommandSessionKey());
		return doSuccess(mapping,request);
	}

	/**
	 * Joins with ", " the entity process ids whose notification has a ProcessoEncarregar record
	 * for the logged user, e.g. "P1, P2"; an empty result means none.
	 */
	private String checkProcessosEncarregues(List<INotification> notifications) {
		StringBuilder processosEncarregues = new StringBuilder();
		ColaboradorInfo encarregue=getLoggedUser();

		for (INotification iNotification : notifications) {
			ProcessoEncarregar procs=com.ixberex.ipdms.persistence.repository.RepositoryFactory.getProcessoEncarregarRepository().getByNidAndDevolvidoAndEncarregue(iNotification.getId().intValue(), encarregue);
			if(procs!=null){
				if(processosEncarregues.length() > 0) processosEncarregues.append(", ");
				processosEncarregues.append(procs.getServicoOnline().getIdProcessoEntidade());
			}
		}


		return processosEncarregues.toString();
	}
	
	
	/**
	 * Uses and saves the referer parameter, or else the saved referer; with neither, it throws
	 * IllegalArgumentException before any session state is cleared.
	 */
	private void persistRefererAndClearSession(HttpServletRequest request) throws UnsupportedEncodingException {
        String referer=request.getParameter("referer");
        if(referer==null){
        	referer=NavigationUtils.getReferer(request);
            if(referer==null)
                throw new IllegalArgumentException("N\u00e3o Existe Referer!");
        }else{/*save for later use, so i don't have to pass it all the time*/
            NavigationUtils.saveReferer(referer,request);
        }
        NavigationHistory.setUrlAnterior(request,"nid="+request.getParameter("nid"));
        clearSessionAttributes(request);
        // previousurl is set only from an explicit referer parameter, not from the saved one.
        String url=request.getParameter("referer");
		if(url!=null){
			request.setAttribute("previousurl",EncodingUtils.encodeURL(url));
		}
    }
	/**
	 * The single-notification lookup is blocked so that every path goes through
	 * getCurrentNotifications.
	 */
	@Override
	protected INotification getCurrentNotification(NotificationForm notificationForm, HttpServletRequest request) throws WorkflowException {
		throw new UnsupportedOperationException("Use getCurrentNotifications");
	}
	
	/**
	 * Splits nids on commas and looks each up in order; StringUtils.split drops empty tokens, so
	 * "4,,9" yields two lookups, and a repeated id yields a repeated entry.
	 */
	protected List<INotification> getCurrentNotifications(HttpServletRequest request) throws WorkflowException {
		String nidsString=request.getParameter("nids");
		if(nidsString==null){
           RequestUtils.logRequest(LOG,request);
            throw new IllegalArgumentException("parametro nid com id das notifica\u00e7\u00f5es a null");
        }
		IWorkflowRepository workflowRepository=getWorkflowRepositoryEngine();
		String[] nids=StringUtils.split(nidsString,",");
		List<INotification> notifications=new ArrayList<INotification>();
		for (String n : nids) {
			notifications.add(workflowRepository.findNotification(n));
		}
		return notifications;
	}
	
	/**
	 * True only if every notification is open; an empty list gives true.
	 */
	private boolean areNotificationsOpen(List<INotification> notifications) {
		for (INotification iNotification : notifications) {
			if(!iNotification.isOpened()) return false;
		}
		return true;
	}

	/**
	 * Checks against the current user from IpdmsSessionContext rather than getLoggedUser; one
	 * non-recipient fails the whole batch.
	 */
	private boolean isRecipient(List<INotification> notifications) {
		for (INotification iNotification : notifications) {
			if(!iNotification.isRecipient(IpdmsSessionContext.getCurrentUser())) return false;
		}
		return true;
	}
	
	/**
	 * These overrides give the session and request entries that this flow reads and writes through
	 * these getters the mn_ prefix.
	 */
	@Override
	protected String getAssignCommandSessionKey() {
		return ASSIGN_COMMANDS_LIST;
	}

	@Override
	protected String getCurrentEtapaSessionKey() {
		return CURRENT_ETAPA;
	}

	@Override
	protected String getCurrentNotificationSessionKey() {
		return CURRENT_NOTIFICATION_KEY;
	}

	@Override
	protected String getCurrentProcessSessionKey() {
		return CURRENT_PROCESS;
	}
}
