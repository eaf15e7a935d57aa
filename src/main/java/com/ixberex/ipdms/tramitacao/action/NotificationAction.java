/*
 * Handles a user's work on one workflow notification in a Struts dispatch action. prepare builds
 * the page: it redirects to SSL when needed, loads the dynamic form and the tasks, comments and
 * flags for the view, and saves a token. process checks whether the response may be submitted,
 * then passes control through tarefaPosterior and assignaTarefaSeguinte to responder. responder
 * saves the form, sends the response with the session's certificate and assign commands, and moves
 * on through a queue of notification ids. That queue lives in the session as "nextNotifications",
 * a colon-separated list, with "currentPage" marking the worklist page it was filled from.
 */
package com.ixberex.ipdms.tramitacao.action;

import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.comum.action.util.NavigationHistory;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.domain.EtapaHelper;
import com.ixberex.ipdms.domain.business.Comentario;
import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ComunicacaoParecer;
import com.ixberex.ipdms.domain.entity.EntidadeRole;
import com.ixberex.ipdms.domain.entity.Etapa;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ProcessoEncarregar;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.Tarefa;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.NotificationFormInstance;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.alert.domain.Alert;
import com.ixberex.ipdms.modules.alert.util.AlertCreatorHelper;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.flow.IDynamicFormPresentationService;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.security.action.utils.BuildActionFowardHelper;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.LookupValue;
import com.ixberex.ipdms.tramitacao.WorkflowPostCommand;
import com.ixberex.ipdms.tramitacao.formbean.NotificationForm;
import com.ixberex.ipdms.tramitacao.formbean.PosTarefaLink;
import com.ixberex.ipdms.tramitacao.util.NavigationUtils;
import com.ixberex.ipdms.utils.ConfigEntryHelper;
import com.ixberex.ipdms.utils.DateUtils;
import com.ixberex.ipdms.utils.RequestUtils;
import com.ixberex.ipdms.utils.SessionUtils;
import com.ixberex.util.EncodingUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.cert.X509Certificate;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ActionRedirect;

/**
 * Action que trata a acção do utilizador sobre a notificação.
 * 
 */
public class NotificationAction extends BaseWorkflowAction implements INotificationProcessorAction {
	/**
	 * Apache Commons Logging
	 */
	private static final Log LOGGER = LogFactory.getLog(NotificationAction.class);

	/**
	 * Name of the notification attribute that holds the chosen response code; it is read from the
	 * notification (null check, possible values) and from the form's respond attributes.
	 */
	private static final String RESULT = "RESULT";

	/**
	 * Wildcard entry in an etapa's secure-submit response list that marks every response as
	 * needing a certificate.
	 */
	private static final String ALLRESPONSESARESECURE = "*";

	/**
	 * Subclasses may override this.
	 * 
	 * @param request
	 *            the current HTTP request
	 * @param notification
	 *            the current notification
	 * @param notificationForm
	 *            the notification form
	 * @return true if notification can be responded, false otherwise.
	 */
	protected boolean canBeResponded(HttpServletRequest request, INotification notification,
			NotificationForm notificationForm) {
		// Default accepts every notification; when an override returns false, responder skips the
		// response and forwards to "worklist".
		return true;
	}

	/**
	 * @return true caso o protocolo SSL esteja activo. false caso não.
	 */
	protected boolean isSSLEnabled() {
		try {
			// A bad configuration entry is logged and treated as SSL being unavailable, so prepare
			// then never redirects to SSL.
			return ConfigEntryHelper.getBooleanValue("HTTPS_AVAILABLE");
		} catch (BadConfigurationException e) {
			LOGGER.error("Error in IPDMS Configuration", e);
			return false;
		}
	}

	/**
	 * Subclasses may override this.
	 * 
	 * @param request
	 *            the current HTTP Request
	 * @param notification
	 *            the current notification
	 * @param notificationForm
	 *            the notification being responded
	 * @return validation message if notification cannot be responded, empty
	 *         otherwise.
	 */
	protected String canBeSubmitted(HttpServletRequest request, INotification notification,
			NotificationForm notificationForm) {
		// Any pending opinion for the notification's online service blocks submission; process
		// only tests the result for emptiness, while prepare exposes it as the "canBeSubmitted"
		// request attribute.
		List<ComunicacaoParecer> pendentes = RepositoryFactory.getComunicacaoParecerRepository()
				.getPareceresPendentesByServicoOnline(notification.getProcess().getServicoOnline());
		if (pendentes != null && pendentes.size() > 0) {
			return "pareceres";
		}
		return "";
	}

	/**
	 * Render a page on success. Sub-classes can override it if they wish some
	 * other page to be rendered.
	 * 
	 * @param mapping
	 *            The ActionMapping used to select this instance
	 * @param request
	 *            The HTTP request we are processing
	 * @return The forward to render the page on success.
	 */
	protected ActionForward doSuccess(ActionMapping mapping, HttpServletRequest request) {
		// Called after a successful response, so the page shown next is whatever the "success"
		// back navigation resolves to.
		return NavigationUtils.doBack(mapping, request, "success");
	}

	/**
	 * Indicates if a request should be in SSL. The decision is based on the
	 * notification being open and on the collaborator and activity
	 * configuration.
	 * 
	 * @return true if the request should be in SSL, false otherwise.
	 */
	protected boolean requestShouldBeInSSL(INotification notification, Etapa etapa, ColaboradorInfo colaborador) {
		// BooleanUtils.toBoolean maps null to false, so a missing flag on either the collaborator
		// or the etapa counts as not secure; a closed notification never needs SSL, whatever the
		// flags say.
		return (notification.isOpened() && (BooleanUtils.toBoolean(colaborador.getSecureConnection()) || BooleanUtils
				.toBoolean(etapa.getSecureConnection())));
	}

	/**
	 * Overriden in order to deal, also, with NavigationHistory.
	 * 
	 * @see com.ixberex.ipdms.tramitacao.action.BaseWorkflowAction#doBack(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	@Override
	protected ActionForward doBack(ActionMapping mapping, ActionForm form, HttpServletRequest request) {
		// The last history entry is dropped before the parent's back handling, so going back does
		// not land on this notification again.
		NavigationHistory.removeLastEntry(request);
		return super.doBack(mapping, form, request);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixberex.ipdms.tramitacao.action.INotificationProcessorAction#prepare(
	 * org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward prepare(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws UnsupportedEncodingException {
		NotificationForm notificationForm = (NotificationForm) form;
		INotification notification = getCurrentNotification(notificationForm, request);
		Etapa etapa = notification.getEtapaConfig();
		boolean shouldBeInSSL = requestShouldBeInSSL(notification, etapa, getLoggedUser());
		// All three conditions must hold: SSL is wanted, no client certificate is stored in the
		// session yet, and SSL is configured; the configuration lookup runs last and only when the
		// first two pass.
		if (shouldBeInSSL && !SessionUtils.isCertificatePresentInSession(request) && isSSLEnabled()) {
			return BuildActionFowardHelper.redirectToSSL(request);
		}
		// set a flag to know if a answer is needed.
		notificationForm.setEmptyResult(notification.getAttribute(RESULT).isNull());

		// Fields are reloaded from storage only when the caller does not pass
		// "dontLoadDynamicForm" and no errors are saved. When process, accao or gravarInformacao
		// re-enter here after a failed validation, the user's submitted values stay in the form.
		if (StringUtils.isEmpty(request.getParameter("dontLoadDynamicForm")) && getErrors(request).isEmpty()) {
			loadDynamicFields(notificationForm, notification);
		}

		// Must run after loadDynamicFields, since it builds the legend from the form's current
		// fields.
		prepareLegendaObrigatorio(request, notification, notificationForm);

		// When the request already carries an attribute under the current-notification key, all
		// referer, history, attribute and token setup is skipped and only the layout is loaded.
		boolean circularRef = (request.getAttribute(getCurrentNotificationSessionKey()) != null);
		if (!circularRef) { 
			String referer = request.getParameter("referer");
			// A referer passed as a parameter is stored for later; without one, the stored referer
			// is used. When neither exists the request fails with IllegalArgumentException.
			if (referer == null) {
				referer = NavigationUtils.getReferer(request);
				if (referer == null) {
					throw new IllegalArgumentException("Não Existe Referer!");
				}
			} else {
				NavigationUtils.saveReferer(referer, request);
			}

			NavigationHistory.setUrlAnterior(request, "nid=" + request.getParameter("nid"));

			clearSessionAttributes(request);
			// True when the "clear" parameter is absent; any value, such as the clear=no sent by
			// tarefaAnterior and accao, keeps the respond attributes the user already entered.
			boolean clear = request.getParameter("clear") == null;
			if (clear) {
				notificationForm.getRespondAttribute().clear();
			}

			String username = RequestUtils.getUsername(request);
			// "Encarregue" is "s" when the logged user has a charge record for this nid and "n"
			// otherwise; the record itself is exposed only in the first case.
			ColaboradorInfo encarregue = RepositoryFactory.getColaboradorRepository().getByLogin(username);
			ProcessoEncarregar procs = RepositoryFactory.getProcessoEncarregarRepository()
					.getByNidAndDevolvidoAndEncarregue(NumberUtils.toInt(notificationForm.getNid()), encarregue);
			if (procs != null) {
				request.setAttribute("Encarregue", "s");
				request.setAttribute("ProcEncarregue", procs);
			} else {
				request.setAttribute("Encarregue", "n");
			}
			// The referer parameter is read again here, so "previousurl" is set only when the
			// caller passed one explicitly, not when it came from storage.
			String url = request.getParameter("referer");
			if (url != null) {
				request.setAttribute("previousurl", EncodingUtils.encodeURL(url));
			}

			saveContext(request, notification);

			List<Tarefa> tarefasEspecificas = EtapaHelper.getTarefasEspecificasAssociadas(etapa);
			List<Tarefa> tarefasGerais = EtapaHelper.getTarefasGeraisAssociadas(etapa);
			request.setAttribute("tarefasGerais", tarefasGerais);
			request.setAttribute("tarefasEspecificas", tarefasEspecificas);
			// Acting on the notification needs both conditions; "isRecipient" alone is still
			// exposed for views that show the page read-only.
			request.setAttribute("canPerform",
					notification.isRecipient(IpdmsSessionContext.getCurrentUser()) && notification.isOpened());
			request.setAttribute("isRecipient", notification.isRecipient(IpdmsSessionContext.getCurrentUser()));
			List<Comentario> comentarios = Comentario.readAllComentarios(notification.getId().intValue(), IpdmsSessionContext
					.getCurrentUser().getColaborador().getNumeroConteudo());
			// Only the last five of the comments read for this notification and the user's
			// collaborator are shown.
			request.setAttribute("comentarios", Comentario.filterLast5Comments(comentarios));
			// A new token is generated and then stored, so a later token check can reject a
			// duplicate submit of this page.
			generateToken(request);
			saveToken(request);

			// An etapa with its own view returns that path at once. This skips the submit check,
			// the persisting of the queue parameters and loadDynamicFormLayout.
			if (StringUtils.isNotEmpty(etapa.getVista())) {
				ActionForward forward = new ActionForward();
				forward.setPath(etapa.getVista());
				return forward;
			} else {
				// if an implementation of this cant be responded it
				// should return a message concerning the return
				String validationMessage = canBeSubmitted(request, notification, notificationForm);
				request.setAttribute("canBeSubmitted", validationMessage);
			}

			// Paging parameters are carried as request attributes only when the page was opened
			// from a notification queue.
			if (request.getParameter("nextNotifications") != null) {
				RequestUtils.persistParameterInRequestAttribute(request, "nextNotifications");
				RequestUtils.persistParameterInRequestAttribute(request, "currentPage");
			}
		}

		// Reached both in the normal and in the circular-reference path, but not when the etapa
		// has its own view.
		loadDynamicFormLayout(notificationForm);

		return mapping.findForward("show");
	}

	/**
	 * Load the Dynamic form fields into the form for this notification.
	 * 
	 * @param formBean
	 *            the form bean to be filled with dynamic form fields
	 * @param notification
	 *            the parent notification
	 * @return always false.
	 */
	protected boolean loadDynamicFields(NotificationForm formBean, INotification notification) {
		// The form is reset first, so values from a previous notification never survive when
		// nothing is stored for this one.
		formBean.initializeForm();
		// The saved form instance, if any, is found through the log entry of this nid.
		SoLog logEntry = RepositoryFactory.getSoLogRepository().getByNid(notification.getId().intValue());
		IDynamicFormInstance formInstance = RepositoryFactory.getDynamicFormInstanceRepository().getBySoLog(logEntry);
		Etapa etapa = notification.getEtapaConfig();
		DynamicFormTemplate template = etapa.getDynamicForm();
		Map<String, String> parentValues = null;
		// Inherited values are computed only when the etapa has a dynamic form template; otherwise
		// parentValues stays null.
		if (template != null) {
			parentValues = loadParentValuesIfNecessary(template, notification.getProcess().getServicoOnline());
		}

		// A saved instance takes precedence over the etapa template; with neither, the form is
		// simply reset again.
		if (formInstance == null) {
			if (template != null) {
				formBean.initializeWithTemplate(template, parentValues);
			} else {
				formBean.initializeForm();
			}
		} else {
			formBean.initializeWithInstance(formInstance, parentValues);
		}
		// The result carries no information; callers ignore it.
		return false;
	}

	/**
	 * Builds a map from field sigla id to value for template fields marked as inherited. The
	 * online service's instance and all its notification instances are sorted newest first, so the
	 * first value found for a sigla wins. Example: instances from Monday and Wednesday both hold
	 * field F, so Wednesday's value is kept. The map is empty when no template field inherits.
	 */
	private Map<String, String> loadParentValuesIfNecessary(DynamicFormTemplate formTemplate,
			ServicoOnline servicoOnline) {		
		Map<String, String> parentValues = new HashMap<String, String>();
		//check if parent values need to be loaded or not
		boolean loadParentValues = false;
		// The scan stops at the first inheriting field; one is enough to require loading.
		for (IDynamicFieldTemplate f : formTemplate.getFields()) {
			if (f.isInheritValue()) {
				loadParentValues = true;
				break;
			}
		}
		
		List<IDynamicFormInstance> instances = new ArrayList<IDynamicFormInstance>();
		if (loadParentValues) {
			IDynamicFormInstance soInstance = RepositoryFactory.getDynamicFormInstanceRepository().getByServicoOnline(servicoOnline);
			instances.add(soInstance);
			//load values from the other notification instances on the process
			List<IDynamicFormInstance> pastFormInstances = DynamicFormHelper.getAllNotificationFormInstances(servicoOnline);
			if (CollectionUtils.isNotEmpty(pastFormInstances)) {
				instances.addAll(pastFormInstances);
			}
			
			//sort form instances by creation date, descending 
			Collections.sort(instances, new Comparator<IDynamicFormInstance>() {
				@Override
				public int compare(IDynamicFormInstance o1, IDynamicFormInstance o2) {
					return o2.getCreation().compareTo(o1.getCreation());
				}
			});
			
			for (IDynamicFormInstance formInstance : instances) {
				for (IGenericFieldInstance value : formInstance.getValues()) {
					IDynamicFieldTemplate fieldTemplate = value.getFieldTemplate();
					// Only fields whose own template inherits are copied, and an id already
					// present is never overwritten.
					if (fieldTemplate.isInheritValue() && !parentValues.containsKey(fieldTemplate.getSiglaId())) {
						parentValues.put(value.getFieldTemplate().getSiglaId(), value.getValue());
					}
				}
			}
		}
		return parentValues;
	}
	
	/**
	 * Builds, for each form field, the list of possible RESULT codes for which that field is
	 * required, keyed by sigla id, and exposes it as "obrigatorioLegenda". Example: field F1
	 * required only for code "A" among "A" and "B" gives {"F1": ["A"]}. Nothing is set when the
	 * notification, its RESULT attribute or its possible values are null.
	 */
	protected void prepareLegendaObrigatorio(HttpServletRequest request, INotification notification,
			NotificationForm notificationForm) {
		if (notification != null && (notification.getAttribute(RESULT) != null)
				&& notification.getAttribute(RESULT).getPossibleValues() != null) {
			Map<IDynamicFieldTemplate, IGenericFieldInstance> fields = notificationForm.getFields();
			List<LookupValue> possibleValues = notification.getAttribute(RESULT).getPossibleValues();
			Map<String, List<String>> obrigatorioLegenda = new HashMap<String, List<String>>();

			// With no fields, an empty map is still set so the view finds the attribute.
			if (fields != null && !fields.isEmpty()) {
				for (IDynamicFieldTemplate fieldTemplate : fields.keySet()) {
					List<String> matchedResponses = new ArrayList<String>();
					for (LookupValue possibleValue : possibleValues) {
						if (fieldTemplate.matchRequired(possibleValue.getLookupCode())) {
							matchedResponses.add(possibleValue.getLookupCode());
						}
					}
					obrigatorioLegenda.put(fieldTemplate.getSiglaId(), matchedResponses);
				}
			}
			request.setAttribute("obrigatorioLegenda", obrigatorioLegenda);
		} else {
			return;
		}
	}

	/**
	 * @param request
	 * @param notification
	 * @throws UnsupportedEncodingException
	 */
	private void buildCabecalhoEtapa(HttpServletRequest request, INotification notification)
			throws UnsupportedEncodingException {
		// Computes the elapsed days of the whole process minus its suspended periods and the days
		// of the current etapa, then exposes them with the process number, version and its first
		// principal entity.
		ServicoOnline servicoOnline = notification.getProcess().getServicoOnline();
		Calendar init = servicoOnline.getDataPreenchimento();
		Calendar end = servicoOnline.getDataTerminus();
		Calendar now = Calendar.getInstance();
		// A process that has not ended, or whose end date lies in the future, is measured up to
		// now.
		if (end == null || end.after(now)) {
			end = now;
		}
		double processDays = 0;

		processDays = daysBetween(init, end);
		// calcular dias Processo - Inicio
		SoLog log = RepositoryFactory.getSoLogRepository().getByNid(notification.getId().intValue());
		List<SoLog> logAguardar = RepositoryFactory.getSoLogRepository().getAllBySOAndTipoMovimentoSuspended(
				log.getNumeroconteudo(), log.getVersaoconteudo());
		float tempoSuspenso = 0;
		// A suspension with no end date is counted up to now.
		for (SoLog soLog : logAguardar) {
			Calendar suspendInicio = soLog.getBegindate();
			Calendar suspendFim = Calendar.getInstance();
			if (soLog.getEnddate() != null) {
				suspendFim = soLog.getEnddate();
			}
			tempoSuspenso += daysBetween(suspendInicio, suspendFim);
		}
		// The total of suspended time is subtracted from the process duration, both in the
		// days.hours form that daysBetween returns.
		processDays -= tempoSuspenso;
		// Calc dias Processo - Fim

		DecimalFormat df = new DecimalFormat("0.00");
		String daysHours = df.format(processDays);
		// The process duration goes into the session as "datapro", while the etapa duration goes
		// into the request as "dataeta"; both use two decimals.
		request.getSession().setAttribute("datapro", daysHours);
		double etapaDays = 0;
		Calendar etapaBeg = log.getBegindate();
		Calendar etapaEnd = Calendar.getInstance();
		if (log.getEnddate() != null) {
			etapaEnd = log.getEnddate();
		}
		etapaDays = daysBetween(etapaBeg, etapaEnd);
		String diasEtapa = df.format(etapaDays);
		request.setAttribute("dataeta", diasEtapa);

		// The principal role comes from the process of the latest version of the service's
		// variant, and the entity is looked up on the latest version of the online service.
		Variante variante = RepositoryFactory.getVarianteRepository().getLatest(
				servicoOnline.getVariante().getNumeroConteudo().intValue());
		Processo so = variante.getProcesso();
		EntidadeRole rolePrincipalProcesso = so.getRolePrincipal();
		ServicoOnline se = RepositoryFactory.getServicoOnlineRepository().getLatest(servicoOnline.getNumeroConteudo());
		request.setAttribute("servicoOnlineNr", servicoOnline.getNumeroConteudo());
		request.setAttribute("servicoOnlineVs", servicoOnline.getVersaoConteudo());
		String url = request.getParameter("referer");
		if (url != null) {
			request.setAttribute("previousurl", EncodingUtils.encodeURL(url));
		}
		List<Entidade> entidadePrincipal = RepositoryFactory.getEntidadeRepository().getByServicoOnlineAndRole(se,
				rolePrincipalProcesso);
		// Only the first entity with the principal role is shown; none leaves "entidade" unset.
		if (!entidadePrincipal.isEmpty()) {
			request.setAttribute("entidade", entidadePrincipal.get(0));
		}
	}

	private static double daysBetween(Calendar startDate, Calendar endDate) {
		// Calculate difference in milliseconds
		long difMls = Math.abs(endDate.getTimeInMillis() - startDate.getTimeInMillis());
		// Calculate difference in days
		Calendar tempoDiff = new GregorianCalendar();
		tempoDiff.setTimeInMillis(difMls);

		long minuto = 60;
		long horasTotais = tempoDiff.getTimeInMillis() / (minuto * minuto * 1000);
		long hora = 24;
		long horas = horasTotais % hora;
		long dias = tempoDiff.getTimeInMillis() / (hora * minuto * minuto * 1000);
		String diaHora = dias + "." + horas;
		return NumberUtils.toDouble(diaHora);
	}

	protected boolean isNotificationResponseSecure(NotificationForm form, Etapa etapa) {
		// A response needs a certificate only when the etapa enables secure submit and lists
		// responses; an empty list means no response is secure.
		if (BooleanUtils.toBoolean(etapa.getSecureSubmit())) {
			String notificationResult = form.getRespondAttributeValue(RESULT);
			if (StringUtils.isNotEmpty(etapa.getSecureSubmitResponses())) {
				// The list is semicolon-separated. Example: "A;B" with result "B" returns true,
				// and a "*" entry matches any result.
				String[] secureResponses = StringUtils.split(etapa.getSecureSubmitResponses(), ";");
				for (String secureResponse : secureResponses) {
					if (ALLRESPONSESARESECURE.equals(secureResponse) || notificationResult.equals(secureResponse)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ixberex.ipdms.tramitacao.action.INotificationProcessorAction#process(
	 * org.apache.struts.action.ActionMapping, org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward process(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {
		NotificationForm notificationForm = (NotificationForm) form;
		notificationForm.resetFilterIndex();
		INotification notification = getCurrentNotification(notificationForm, request);
		Etapa etapa = RepositoryFactory.getEtapaRepository().getEtapaByWorkflowActivityName(
				notification.getActivityName());

		// A secure response without a certificate in the session is sent to SSL with a return URL
		// that re-runs process for the same nid.
		if (isNotificationResponseSecure(notificationForm, etapa) && !SessionUtils.isCertificatePresentInSession(request)) {
			return BuildActionFowardHelper.redirectToSSL(request, "/notification.do2?nid=" + notificationForm.getNid()
					+ "&method=process");
		}

		String validationMessage = canBeSubmitted(request, notification, notificationForm);
		// A blocked submit saves an error and re-renders through prepare. Because errors are now
		// saved, prepare keeps the submitted dynamic values instead of reloading them.
		if (StringUtils.isNotEmpty(validationMessage)) {
			ActionMessages actionMessages = new ActionMessages();
			ActionMessage message = new ActionMessage("error.notification.submit.pareceres");
			actionMessages.add("error.notification.submit.pareceres", message);
			saveErrors(request, actionMessages);
			return prepare(mapping, notificationForm, request, response);
		}

		// The filter link list is cleared before routing the response through the post-task links
		// or the next-task assignment.
		notificationForm.clearFilterLinkList();
		return tarefaPosterior(mapping, form, request, response);
	}

	/**
	 * Save into IPDMS the dynamic form values, creating alerts for alert
	 * fields.
	 * 
	 * @param notificationForm
	 * @param notification
	 */
	protected void saveDynamicNotificationFormValues(NotificationForm notificationForm, INotification notification) {
		//is there a dynamic form associated with the notification?
		if (notificationForm.getFormTemplate() != null) {
			// Reuses the instance saved for this notification's log entry or creates one. It then
			// copies the form's fields into it, stamps the creation time and saves it. Every save
			// creates a new alert for each field of alert type.
			ServicoOnline servicoOnline = notification.getProcess().getServicoOnline();
			Etapa etapa = notification.getEtapaConfig();
			String nid = notification.getId().toString();
			SoLog currentSoLog = RepositoryFactory.getSoLogRepository().getByNid(Integer.parseInt(nid));
			IDynamicFormInstance instance = RepositoryFactory.getDynamicFormInstanceRepository().getBySoLog(currentSoLog);
			if (instance == null) {
				instance = new NotificationFormInstance(currentSoLog);
			}
			instance.setFormTemplate(notificationForm.getFormTemplate());
			DynamicFormHelper.fillNewInstanceWithValues(instance, notificationForm.getFields(), DynamicInstanceFactory
					.getInstance());
			// Creation is reset to now on each save, so this instance ranks newest when inherited
			// values are later collected.
			instance.setCreation(Calendar.getInstance());
			RepositoryFactory.getDynamicFormInstanceRepository().save(instance);
			
			for (IGenericFieldInstance field : instance.getValues()) {
				//find all the alert fields and create the alert
				IDynamicFieldTemplate fieldTemplate = field.getFieldTemplate();
				// The alert goes to the latest version of the online service, dated by the field's
				// value parsed as a calendar.
				if (FieldType.ALERT ==fieldTemplate.getType()) {
					// create NEW alert for the IPDMS core
					ServicoOnline latestServicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(
							servicoOnline.getNumeroConteudo());
					Calendar dataAlerta = DateUtils.getInstance().toCalendar(field.getValue());
					Alert alert = AlertCreatorHelper.createDateAlertFromReminder(
							IpdmsSessionContext.getLoggedColaboradorInfo(), latestServicoOnline, dataAlerta, etapa,
							Integer.valueOf(notificationForm.getNid()));
					
					RepositoryFactory.getAlertRepository().save(alert);
					
					LOGGER.info("Alerta criado para o processo " + servicoOnline.getNumeroConteudo() + " na etapa "
							+ etapa.getTitulo());
				}
			}
		}
	}

	/**
	 * Forwards to the next post-task link, if any, otherwise assigns the next
	 * task.
	 */
	public ActionForward tarefaPosterior(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {
		NotificationForm notificationForm = (NotificationForm) form;

		// A pending post-task link takes precedence: its return and previous URLs go into the
		// session and control goes to its path; otherwise the next task is assigned.
		if (notificationForm.hasPosTarefa()) {
			PosTarefaLink link = notificationForm.getFilterLink();
			SessionUtils.setRetornoAndUrlAnterior(request, link.getRetorno(), link.getUrlAnterior());

			ActionForward forward = new ActionForward();
			forward.setPath(link.getLink());
			return forward;
		}
		return assignaTarefaSeguinte(mapping, form, request, response);
	}

	/**
	 * Forwards to the previous task link, if any, otherwise redirects back to
	 * the notification.
	 */
	public ActionForward tarefaAnterior(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		NotificationForm notificationForm = (NotificationForm) form;

		// Mirrors tarefaPosterior backwards. Without a previous link it redirects to the
		// notification with clear=no, so the entered response values survive.
		if (notificationForm.hasPreviousTarefa()) {
			PosTarefaLink link = notificationForm.getPreviousFilterLink();
			SessionUtils.setRetornoAndUrlAnterior(request, link.getRetorno(), link.getUrlAnterior());

			ActionForward forward = new ActionForward();
			forward.setPath(link.getLink());
			return forward;
		}
		return new ActionRedirect("/notification.do2?clear=no&nid=" + notificationForm.getNid());
	}

	/**
	 * Responds directly when there are no next activities, otherwise forwards
	 * to the distribution page.
	 */
	public ActionForward assignaTarefaSeguinte(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {
		NotificationForm notificationForm = (NotificationForm) form;
		String nid = notificationForm.getNid();
		// The next activities depend on the response code the user chose. With none there is
		// nothing to distribute, so the notification is answered at once.
		INotification notification = getWorkflowRepositoryEngine().findNotification(nid);
		String resultCode = notificationForm.getRespondAttributeValue(RESULT);
		List<String> activities = notification.getNextActivities(resultCode);
		if (activities.isEmpty()) {
			return responder(mapping, form, request, response);
		}
		SoLog so = RepositoryFactory.getSoLogRepository().getByNid(NumberUtils.toInt(nid));
		Etapa etapaActual = so.getEtapa();
		// The distribution page reads the latest version of the current etapa, the activity list
		// and the process id from the session.
		Etapa etapa = RepositoryFactory.getEtapaRepository().getLatest(etapaActual);
		request.getSession().setAttribute("etapaActual", etapa);
		request.getSession().setAttribute("activities", activities);
		request.getSession().setAttribute("process", notificationForm.getProcessId());
		return mapping.findForward("distribuicao");
	}

	public ActionForward responder(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {
		// Called first, before any work; the token is stored again for this request.
		saveToken(request);
		NotificationForm notificationForm = (NotificationForm) form;
		String nid = notificationForm.getNid();
		INotification notification = getWorkflowRepositoryEngine().findNotification(nid);
		notification.getProcess().getServicoOnline();
		// Form values are saved before canBeResponded is checked, so they persist even when the
		// response is refused.
		saveDynamicNotificationFormValues(notificationForm, notification);
	
		if (canBeResponded(request, notification, notificationForm)) {
			// The response carries the user's respond attributes, the assign commands kept in the
			// session, the session's client certificate, the principal name and the collaborator's
			// hash.
			Map<String, String> attributes = notificationForm.getRespondAttribute();
			HttpSession session = request.getSession();
			@SuppressWarnings("unchecked")
			List<WorkflowPostCommand> commands = (List<WorkflowPostCommand>) session
					.getAttribute(getAssignCommandSessionKey());
			X509Certificate certificate = SessionUtils.getCertificateFromSession(request);
			ColaboradorInfo loggedUser = IpdmsSessionContext.getLoggedColaboradorInfo();

			notification.respond(certificate, attributes, commands, request.getUserPrincipal().getName(), loggedUser
					.getTohash());
			// The commands are removed after use so they cannot apply to a later response in the
			// same session.
			session.removeAttribute(getAssignCommandSessionKey());

			// forward to next notification, if any
			forwardToNextNotification(request);
			// forwardToNextNotification has just run and may have stored the next queued
			// notification's URL as the referer.
			return doSuccess(mapping, request);
		}
		return mapping.findForward("worklist");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ixberex.ipdms.tramitacao.action.BaseWorkflowAction#show(org.apache.struts.action.ActionMapping,
	 *      org.apache.struts.action.ActionForm,
	 *      javax.servlet.http.HttpServletRequest,
	 *      javax.servlet.http.HttpServletResponse)
	 */
	@Override
	public ActionForward show(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The token is saved before prepare; a null forward from prepare, such as from an
		// override, falls back to "show".
		saveToken(request);
		ActionForward forward = prepare(mapping, form, request, response);
		return (forward == null) ? mapping.findForward("show") : forward;
	}

	public ActionForward view(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Shows the page without running prepare, so no SSL check, field loading or request
		// attributes happen here.
		saveToken(request);
		return mapping.findForward("show");
	}

	/**
	 * Action que é chamada quando um utilizador selecciona uma acção.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward accao(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		NotificationForm notificationForm = (NotificationForm) form;

		// The return URL points back to this notification with clear=no and is stored both as the
		// return and as the previous URL, so the task page can come back without losing entered
		// values.
		String retorno = EncodingUtils.encodeURL(request.getServletPath() + "?nid=" + notificationForm.getNid()
				+ "&clear=no");
		SessionUtils.setRetornoAndUrlAnterior(request, retorno, retorno);

		INotification notification = getCurrentNotification(notificationForm, request);
		Etapa etapa = notification.getEtapaConfig();

		// "G" selects the etapa's general tasks; any other value, or none, selects the specific
		// ones. A missing or bad numTarefa becomes 0.
		boolean geral = "G".equals(request.getParameter("tipoTarefa"));
		long numTarefa = NumberUtils.toLong(request.getParameter("numTarefa"));

		List<Tarefa> tarefas = null;
		if (geral) {
			tarefas = EtapaHelper.getTarefasGeraisAssociadas(etapa);
		} else {
			tarefas = EtapaHelper.getTarefasEspecificasAssociadas(etapa);
		}

		Tarefa tarefa = findTarefa(tarefas, numTarefa);

		// Tasks with auto-save first take the dynamic values from the request and save them. A
		// missing required value stops the action with an error, re-rendering this page unless the
		// task opens in a page, which gets "savedyn-error" instead.
		if (tarefa.getAutoSaveEtapa()) {
			DynamicFormHelper.fillFromRequest(notificationForm.getFields(), request, DynamicInstanceFactory
					.getInstance(), notificationForm.getCustomTableSize());
			
			if (!validateDynamicFormValues(notificationForm)) {
				ActionMessages actionMessages = new ActionMessages();
				actionMessages.add("ipdms.etapa.atributosetapa.error", new ActionMessage("ipdms.etapa.atributosetapa.error"));
				saveErrors(request, actionMessages);
				if (!tarefa.getAbrirNaPagina()) {
					return prepare(mapping, notificationForm, request, response);
				} else {
					return mapping.findForward("savedyn-error");
				}
			}
			
			saveDynamicNotificationFormValues(notificationForm, notification);
		}

		String accaoLink = tarefa.getLink();

		int numero = notification.getProcess().getServicoOnline().getNumeroConteudo();
		int etapaId = etapa.getNumeroConteudo();
		// The separator depends on whether the task link already has a query string.
		if (accaoLink.indexOf("?") == -1) {
			accaoLink += "?";
		} else {
			accaoLink += "&";
		}

		// Example: link "/x.do", service 12, etapa 3, task 7 gives
		// "/x.do?numero=12&servicoOnlineId=12&etapa=3&etapaId=3&tarefa=7&retorno=...&nid=...&referer=...",
		// with the encoded return URL in both retorno and referer.
		accaoLink += "numero=" + numero + "&servicoOnlineId=" + numero + "&etapa=" + etapaId + "&etapaId=" + etapaId
				+ "&tarefa=" + numTarefa + "&retorno=" + retorno + "&nid=" + notificationForm.getNid() + "&referer="
				+ retorno;

		ActionForward forward = new ActionForward();
		forward.setPath(accaoLink);
		// The path is resolved against the root module and forwarded on the server, not
		// redirected.
		forward.setModule("/");
		forward.setRedirect(false);

		return forward;
	}

	/**
	 * Pesquisa uma tarefa associada com a etapa consoante o seu numero.
	 * 
	 * @param tarefas
	 * @param numTarefa
	 * @return
	 */
	private Tarefa findTarefa(List<Tarefa> tarefas, long numTarefa) {
		// Linear search by id; the first match wins and null is returned when none matches.
		for (Tarefa tarefa : tarefas) {
			if (tarefa.getId() == numTarefa) {
				return tarefa;
			}
		}

		return null;
	}

	/**
	 * Chamado quando uma acção esta associada com a tarefa delegar.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward delegar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// Only shows the delegation form; no state is read or changed here.
		return mapping.findForward("delegarForm");
	}

	/**
	 * Accção que permite gravar a informação adicional e ficar na mesma página.
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	public ActionForward gravarInformacao(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		NotificationForm notificationForm = (NotificationForm) form;
		String nid = notificationForm.getNid();
		INotification notification = getWorkflowRepositoryEngine().findNotification(nid);
		// The request values are always copied into the form fields, even when validation then
		// fails, so the re-rendered page shows what the user typed.
		DynamicFormHelper.fillFromRequest(notificationForm.getFields(), request, DynamicInstanceFactory.getInstance(),
				notificationForm.getCustomTableSize());
		if (validateDynamicFormValues(notificationForm)) {
			saveDynamicNotificationFormValues(notificationForm, notification);
		} else {
			ActionMessages actionMessages = new ActionMessages();
			actionMessages.add("ipdms.etapa.atributosetapa.error", new ActionMessage("ipdms.etapa.atributosetapa.error"));
			saveErrors(request, actionMessages);
		}
		// Both outcomes re-render. After a successful save no errors are set, so prepare reloads
		// the fields from the just-saved instance.
		return prepare(mapping, notificationForm, request, response);
	}

	public ActionForward submeter(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {
		// reseting next notification session attributes
		String notificationIds = (String) request.getSession().getAttribute("nextNotifications");

		// Removing the queue makes responder return normally instead of moving on to another
		// notification.
		if (StringUtils.isNotEmpty(notificationIds)) {
			request.getSession().removeAttribute("nextNotifications");
			request.getSession().removeAttribute("currentPage");
		}

		return process(mapping, form, request, response);
	}

	public ActionForward submeterContinuar(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws IOException, SQLException {
		// The queue comes from the request, or else from the session's "notificationids"
		// attribute; it replaces any previous queue together with the page number.
		String nextNotifications = request.getParameter("nextNotifications");

		if (StringUtils.isEmpty(nextNotifications)) {
			nextNotifications = (String) request.getSession().getAttribute("notificationids");
		}

		request.getSession().removeAttribute("nextNotifications");
		request.getSession().removeAttribute("currentPage");
		request.getSession().setAttribute("nextNotifications", nextNotifications);
		request.getSession().setAttribute("currentPage", request.getParameter("currentPage"));

		return process(mapping, form, request, response);
	}

	private boolean validateDynamicFormValues(NotificationForm notificationForm) {
		// Returns false at the first required field whose value is null or empty; optional fields
		// are never checked, and an empty field map passes.
		for (Map.Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : notificationForm.getFields().entrySet()) {
			IDynamicFieldTemplate fieldTemplate = entry.getKey();
			IGenericFieldInstance fieldInstance = entry.getValue();
			if (fieldTemplate.isRequired()) {
				if (isValueEmpty(fieldInstance)) {
					return false;
				}
			}
		}
		return true;
	}

	private boolean isValueEmpty(IDynamicFieldInstance value) {
		return value == null || value.isEmpty();
	}

	/**
	 * Advances the queue after a response and stores the next notification's URL as the referer.
	 * When neither the queue nor the worklist yields another id, the queue attributes are cleared.
	 */
	private void forwardToNextNotification(HttpServletRequest request) {
		boolean forwardToNextNotification = false;
		String nextNotifications = (String) request.getSession().getAttribute("nextNotifications");

		if (StringUtils.isNotEmpty(nextNotifications)) {
			// The first id is dropped. Example: "5:8:9" becomes [8, 9], and the referer then
			// points to nid=8.
			List<String> nextNotificationIds = new ArrayList<String>(Arrays.asList(nextNotifications.split(":")));
			nextNotificationIds.remove(0);

			// An exhausted queue is refilled from the next worklist page of ten, ordered by the
			// user's preferences. A missing "currentPage" gives the string "null", which parses to
			// 0, so page 1 is fetched.
			if (CollectionUtils.isEmpty(nextNotificationIds)) {
				String username = getLoggedUsername();
				boolean defaultOrderAsc = getLoggedUser().isOrderAsc();
				boolean orderByNotifDate = getLoggedUser().isOrderByNotifDate();
				IWorkflowRepository repository = getWorkflowRepositoryEngine();

				int pageSize = 10;

				Pageable<INotification> myProcesses = repository.pageableWorklist(username, pageSize, (String) null,
						defaultOrderAsc, orderByNotifDate);

				String pg = String.valueOf(request.getSession().getAttribute("currentPage"));
				int page = NumberUtils.toInt(pg) + 1;

				// Pages are numbered from 1 here but from 0 in getPage; past the last page nothing
				// is added and the queue ends.
				if (page <= myProcesses.getNumberOfPages()) {
					List<INotification> notifications = myProcesses.getPage(page - 1);

					for (INotification notification : notifications) {
						nextNotificationIds.add(String.valueOf(notification.getId()));
					}

					request.getSession().removeAttribute("currentPage");
					// The page is stored as an Integer here, while submeterContinuar stores the
					// request string; the String.valueOf read above handles both.
					request.getSession().setAttribute("currentPage", page);

				}
			}

			if (CollectionUtils.isNotEmpty(nextNotificationIds)) {
				String next = "";
				for (String id : nextNotificationIds) {
					next += id + ":";
				}

				if (StringUtils.isNotEmpty(next)) {
					// Removes the trailing colon left by the join loop.
					next = next.substring(0, next.length() - 1);
				}

				request.getSession().removeAttribute("nextNotifications");
				request.getSession().setAttribute("nextNotifications", next);

				String redirect = request.getServletPath();
				redirect += "?nid=" + nextNotificationIds.get(0);

				NavigationUtils.saveReferer(redirect, request);
				forwardToNextNotification = true;
			}
		}

		// Clearing here stops a stale queue from redirecting a later response.
		if (!forwardToNextNotification) {
			request.getSession().removeAttribute("nextNotifications");
			request.getSession().removeAttribute("currentPage");
		}
	}
	
	private void loadDynamicFormLayout(NotificationForm form) {
		// Layout is built only for forms with a template, using the Spring bean looked up by name
		// and the form's current fields.
		if (form.getFormTemplate() != null) {
			IDynamicFormPresentationService service = (IDynamicFormPresentationService) SpringAppContext.getBeanByName("dynamicFormPresentationService");
			form.setPresentationLayout(service.getPresentationLayout(form.getFormTemplate(), form.getFields()));
		}
	}

}
