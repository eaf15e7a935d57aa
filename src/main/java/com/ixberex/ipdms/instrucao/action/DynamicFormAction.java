/*
 * Runs a Spring Web Flow over a form whose fields come from a DynamicFormTemplate, keeping all
 * state in a DynamicFlowBean that each action reads through getFormObject. setupForm loads the
 * template (or reuses the bean's ServicoOnline), marks the user as external or not, builds the
 * presentation layout and pre-fills subject and entity fields. The bind actions copy request
 * values into the bean's field map. Before a ServicoOnline is saved, entity and process fields
 * become entity links and parent/child relations. After a save or suspend, the field values are
 * stored as a form instance tied to that ServicoOnline, which customizePdf reads back.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.comum.exception.DuplicatedParentOnProcessFieldException;
import com.ixberex.ipdms.comum.exception.MissingParameterForFlowExecutionException;
import com.ixberex.ipdms.domain.ServicoOnlineEntidadeHelper;
import com.ixberex.ipdms.domain.business.dynamic.DynamicFormHelper;
import com.ixberex.ipdms.domain.business.dynamic.DynamicInstanceFactory;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.ServicoOnlineEntidade;
import com.ixberex.ipdms.domain.entity.dynamic.GenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.domain.entity.dynamic.ServicoOnlineFormInstance;
import com.ixberex.ipdms.instrucao.formbean.DynamicFlowBean;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.esri.service.IEsriService;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.modules.dynamicform.business.FieldType;
import com.ixberex.ipdms.modules.dynamicform.domain.DynamicFormTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.EntidadeField;
import com.ixberex.ipdms.modules.dynamicform.domain.IDynamicFieldTemplate;
import com.ixberex.ipdms.modules.dynamicform.domain.ProcessoField;
import com.ixberex.ipdms.modules.dynamicform.flow.IDynamicFormPresentationService;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ConfigEntryHelper;
import com.ixberex.ipdms.utils.INumeracaoHelper;
import com.ixberex.ipdms.utils.pdf.IPDFBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

@SuppressWarnings("unchecked")
public class DynamicFormAction extends FlowWithFileFormAction {

	/**
	 * Repository, factory and layout service are set only through the constructor; the repository
	 * stores and finds the form instance linked to a ServicoOnline.
	 */
	private final IDynamicFormInstanceRepository formInstanceRepository;
	private final IPersistentEntityRepository<DynamicFormTemplate, Long> formTemplateRepository;
	private final DynamicInstanceFactory factory;

	/**
	 * getDynamicFormId looks this name up in request parameters, then flow scope, then attributes;
	 * initializeFlowBeanWithDynamicTemplate reads only attributes.
	 */
	public static final String DYNAMIC_ID_PARAM = "form";
	/**
	 * Also used as the siglaId of the STRING field that setupForm pre-fills with this parameter's
	 * value.
	 */
	public static final String ASSUNTO_PARAM = "assunto";
	public static final String ENTIDADE_ID_PARAM = "entidadeId";

	/**
	 * Value of getInterno() that marks an external user; setupForm matches it exactly,
	 * preSaveServicoOnline ignoring case.
	 */
	private static final String USER_EXTERNO_SIGLA = "E";

	private IDynamicFormPresentationService pService;

	/**
	 * Set through its setter; generateSigId calls it several times, so that action needs it set.
	 */
	private IEsriService esriConnector;

	/**
	 * Set through its setter; save uses it to reload and re-store the ServicoOnline.
	 */
	private IServicoOnlineRepository servicoOnlineRepository;

	public DynamicFormAction(IDynamicFormInstanceRepository formInstanceRepository,
			IPersistentEntityRepository<DynamicFormTemplate, Long> formTemplateRepository,
			DynamicInstanceFactory factory,
			IDynamicFormPresentationService pService) {
		this.formInstanceRepository = formInstanceRepository;
		this.formTemplateRepository = formTemplateRepository;
		this.factory = factory;
		this.pService = pService;
	}

	@Override
	public Event setupForm(RequestContext flowContext) throws Exception {
		// The base setup runs first; the cast below expects the form object to be a
		// DynamicFlowBean.
		super.setupForm(flowContext);
		DynamicFlowBean flowBean = (DynamicFlowBean) getFormObject(flowContext);
		// A bean that already holds a ServicoOnline is initialised from it; otherwise the template
		// id must be found, or getDynamicFormId throws MissingParameterForFlowExecutionException.
		if (flowBean.getServicoOnline() != null) {
			flowBean.initializeFlowBean(flowBean.getServicoOnline());
		} else {
			String formId = getDynamicFormId(flowContext);
			initializeFlowBean(flowBean, formId);
		}

		// Define o utilizador como interno ou externo
		boolean externalUser = Boolean.FALSE;
		// A null or empty getInterno() leaves the user internal; only an exact "E" makes it
		// external.
		if (StringUtils.isNotEmpty(getLoggedUser(flowContext).getInterno())
				&& getLoggedUser(flowContext).getInterno().equals(USER_EXTERNO_SIGLA)) {
			externalUser = Boolean.TRUE;
		}
		flowBean.setUserExterno(externalUser);

		// Computed after initialisation because it needs both the template and its field map.
		flowBean.setPresentationLayout(
				pService.getPresentationLayout(flowBean.getFormTemplate(), flowBean.getFields()));

		// Se foi passado assunto ou entidade como parâmetro, pre-preenche
		for (IDynamicFieldTemplate fieldTemplate : flowBean.getFormTemplate().getFields()) {
			if (fieldTemplate.getType().equals(FieldType.STRING) && fieldTemplate.getSiglaId().equals(ASSUNTO_PARAM)) {
				String assunto = getAssuntoId(flowContext);
				if (StringUtils.isNotEmpty(assunto)) {
					flowBean.getFields().put(fieldTemplate, new GenericFieldInstance(fieldTemplate, assunto));
				}
			}
			// Only the entity field whose role sigla equals the sigla of the principal role of the
			// variant's process is pre-filled.
			if (fieldTemplate.getType().equals(FieldType.ENTIDADE)
					&& ((EntidadeField) fieldTemplate).getRole().getSigla()
							.equals(flowBean.getVariante().getProcesso().getRolePrincipal().getSigla())) {
				String entidadeId = getEntidadeId(flowContext);
				if (StringUtils.isNotEmpty(entidadeId)) {
					IGenericFieldInstance fieldInstance = new GenericFieldInstance(fieldTemplate, entidadeId);
					// The id is parsed with Long.valueOf, so "42" loads entity 42 while a
					// non-numeric value throws NumberFormatException.
					fieldInstance.setRelationObject(RepositoryFactory.getEntidadeRepository().get(Long.valueOf(entidadeId)));
					flowBean.getFields().put(fieldTemplate, fieldInstance);
				}
			}
		}

		// Signals "ok" rather than the usual success event.
		return new Event(flowContext, "ok");
	}

	/**
	 * Copies the logged user's associated entity into the bean; with none, the bean is left as it
	 * was.
	 */
	public Event loadEntidadeAssociada(RequestContext flowContext) throws Exception {
		DynamicFlowBean flowBean = (DynamicFlowBean) getFormObject(flowContext);
		if (getLoggedUser(flowContext).getEntidadeAssociada() != null) {
			flowBean.setEntidadeAssociada(getLoggedUser(flowContext).getEntidadeAssociada());
		}
		return success();
	}

	/* Flow init parameters */

	public Event initializeFlowBeanWithDynamicTemplate(RequestContext context) throws Exception {
		// Missing or empty attribute fails the flow with a RuntimeException instead of falling
		// back to request or flow scope.
		String formId = (String) context.getAttributes().get(DYNAMIC_ID_PARAM);
		if (StringUtils.isEmpty(formId)) {
			throw new RuntimeException("Dynamic form parameter \"" + DYNAMIC_ID_PARAM + "\" not found in attributes");
		}
		initializeFlowBean((DynamicFlowBean) getFormObject(context), formId);
		return success();
	}

	/**
	 * An empty id leaves the bean untouched; a non-numeric id throws from Long.valueOf.
	 */
	private void initializeFlowBean(DynamicFlowBean flowBean, String formId) {
		if (StringUtils.isNotEmpty(formId)) {
			DynamicFormTemplate dynamicFormTemplate = formTemplateRepository.load(Long.valueOf(formId));
			flowBean.initializeFlowBean(dynamicFormTemplate);
		}
	}

	public Event preFillSessionValues(RequestContext context) throws Exception {
		// Values are exposed to the helper by key; "colaborador" holds the logged user.
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("colaborador", getLoggedUser(context));
		DynamicFlowBean flowBean = (DynamicFlowBean) getFormObject(context);
		DynamicFormHelper.preProcessSessionValues(flowBean.getFields(), session);
		return success();
	}

	/* WebFlow actions */

	public Event refreshDynamicValues(RequestContext context) throws Exception {
		// Binding first puts ordinary bean properties in place; the dynamic fields are then read
		// from the raw request and their dependent values recalculated.
		bind(context);
		DynamicFlowBean bean = (DynamicFlowBean) getFormObject(context);
		HttpServletRequest servletRequest = getServletRequest(context);
		DynamicFormHelper.fillFromRequest(bean.getFields(), servletRequest, factory, bean.getCustomTableSize());
		DynamicFormHelper.refreshDynamicValues(bean.getFields());
		return success();
	}

	/* Service Call */

	@Override
	protected void postSuspendActions(RequestContext context, ServicoOnline servicoOnlineSaved) throws Exception {
		super.postSuspendActions(context, servicoOnlineSaved);
		DynamicFlowBean bean = (DynamicFlowBean) getFormObject(context);
		servicoOnlineSaved.setSigId(bean.getSigId());
		saveDynamicValues(context, servicoOnlineSaved);
	}

	public Event generateSigId(RequestContext context) throws Exception {
		bind(context);
		DynamicFlowBean bean = (DynamicFlowBean) getFormObject(context);
		// The next number comes from the numbering helper under the configured key with 0 as
		// second argument and becomes the bean's SIG id.
		int nextNumero = SpringAppContext.getUniqueBeanByType(INumeracaoHelper.class)
				.getNextNumero(ConfigEntryHelper.getStringValue(getEsriConnector().getNumeracao()), 0);
		bean.setSigId(nextNumero);
		// The GUID is stored on the bean before the following calls, which all send their values
		// keyed by it: the SIG id, the variant number and the variant description.
		bean.setGuidEsri(getEsriConnector().putGuid());
		bean.setWebEsriUrl(getEsriConnector().getWebUrl());
		getEsriConnector().setParameter(bean.getGuidEsri(), String.valueOf(bean.getSigId()));
		getEsriConnector().setVarianteParameter(bean.getGuidEsri(),
				String.valueOf(bean.getVariante().getNumeroConteudo()));
		getEsriConnector().setDesignacaoParameter(bean.getGuidEsri(), bean.getVariante().getDescricao());
		return success();
	}

	public Event bindDynamicValues(RequestContext context) throws Exception {
		bind(context);
		DynamicFlowBean bean = (DynamicFlowBean) getFormObject(context);
		HttpServletRequest servletRequest = getServletRequest(context);
		// Same request reading as refreshDynamicValues but without recalculating dependent values;
		// the event has this action as its source.
		DynamicFormHelper.fillFromRequest(bean.getFields(), servletRequest, factory, bean.getCustomTableSize());
		return new Event(this, "success");
	}

	/*
	 * ServicoOnline spring webflow actions
	 */
	@Override
	protected void preSaveServicoOnline(RequestContext context, ServicoOnline servicoOnline) throws Exception {
		// Non-empty ENTIDADE fields become entity links with the field's role; non-empty PROCESS
		// fields make the selected ServicoOnline a queued child or the parent, and other actions
		// are ignored.
		DynamicFlowBean bean = (DynamicFlowBean) getFormObject(context);
		for (Map.Entry<IDynamicFieldTemplate, IGenericFieldInstance> entry : bean.getFields().entrySet()) {
			if (entry.getKey().getType().equals(FieldType.ENTIDADE)) {
				EntidadeField field = (EntidadeField) entry.getKey();
				if (!entry.getValue().isEmpty()) {
					ServicoOnlineEntidade entidade = ServicoOnlineEntidadeHelper.addEntidadeWithRole(servicoOnline,
							((Entidade) entry.getValue().getRelationObject()).getId(), field.getRole().getId());
					servicoOnline.getEntidades().add(entidade);
				}
			}
			if (entry.getKey().getType().equals(FieldType.PROCESS)) {
				ProcessoField field = (ProcessoField) entry.getKey();
				if (!entry.getValue().isEmpty()) {
					ServicoOnline so = (ServicoOnline) entry.getValue().getRelationObject();
					switch (field.getAction()) {
					case CREATE_AS_CHILD: {
						bean.addChild(so);
						break;
					}
					case CREATE_AS_PARENT: {
						// Only one parent is accepted: if two CREATE_AS_PARENT fields are filled,
						// or the ServicoOnline already has a parent,
						// DuplicatedParentOnProcessFieldException stops the save.
						if (servicoOnline.getProcessoPai() != null) {
							throw new DuplicatedParentOnProcessFieldException(
									"Only one parent is allowed for ServiceOnline");
						} else {
							servicoOnline.setProcessoPai(so);
						}
						break;
					}
					default:
						break;
					}
				}
			}
		}
		// associar a entidade se o utilizador for externo
		if (USER_EXTERNO_SIGLA.equalsIgnoreCase(servicoOnline.getCreator().getInterno())) {
			ColaboradorInfo creator = RepositoryFactory.getColaboradorRepository()
					.getLatest(servicoOnline.getCreator().getNumeroConteudo());
			if (creator.getEntidadeAssociada() != null) {
				// The flow keeps the variant of an earlier request; its process is read through the
				// variant loaded in this one.
				Processo processo = RepositoryFactory.getProcessoRepository().getLatest(
						RepositoryFactory.getVarianteRepository().getLatest(bean.getVariante()).getProcesso());
				ServicoOnlineEntidade soEntidade = new ServicoOnlineEntidade(new ServicoOnlineEntidade.Id(servicoOnline,
						creator.getEntidadeAssociada(), processo.getRolePrincipal()));
				servicoOnline.addEntidade(soEntidade);
			}
		}
		// The base save logic runs last, after the relations above are on the ServicoOnline.
		super.preSaveServicoOnline(context, servicoOnline);
	}

	@Override
	protected void postSaveActions(RequestContext context, ServicoOnline servicoOnlineSaved) throws Exception {
		// The base post-save runs first; the SIG id and field values are then stored as after a
		// suspend.
		super.postSaveActions(context, servicoOnlineSaved);
		DynamicFlowBean bean = (DynamicFlowBean) getFormObject(context);
		servicoOnlineSaved.setSigId(bean.getSigId());
		saveDynamicValues(context, servicoOnlineSaved);
	}

	/**
	 * Each call builds and saves a new form instance for the given ServicoOnline, stamped with the
	 * current time and filled from the bean's field map by the factory.
	 */
	private void saveDynamicValues(RequestContext context, ServicoOnline so) throws Exception {
		DynamicFlowBean flowBean = (DynamicFlowBean) getFormObject(context);
		Map<IDynamicFieldTemplate, IGenericFieldInstance> fields = flowBean.getFields();
		IDynamicFormInstance formInstance = new ServicoOnlineFormInstance(so);
		formInstance.setFormTemplate(flowBean.getFormTemplate());
		formInstance.setCreation(Calendar.getInstance());
		DynamicFormHelper.fillNewInstanceWithValues(formInstance, fields, factory);
		formInstanceRepository.save(formInstance);
	}

	@Override
	protected void customizePdf(IFlowBean flowBean, IPDFBuilder pdfBuilder) throws Exception {
		super.customizePdf(flowBean, pdfBuilder);
		// Reads back the form instance stored by saveDynamicValues so the PDF includes the dynamic
		// field values.
		IDynamicFormInstance dynamicForm = formInstanceRepository.getByServicoOnline(flowBean.getServicoOnline());
		pdfBuilder.fillWith(dynamicForm);
	}

	/* Spring accessors */
	public IEsriService getEsriConnector() {
		return esriConnector;
	}

	public void setEsriConnector(IEsriService esriConnector) {
		this.esriConnector = esriConnector;
	}

	/* WebFlow actions (extended) */
	@Override
	public Event save(RequestContext context) throws Exception {
		// A "save-error" event is passed straight back; any other result continues to the workflow
		// check.
		Event evt = super.save(context, false);
		if (evt.getId().equals("save-error")) {
			return evt;
		}
		DynamicFlowBean bean = (DynamicFlowBean) getFormObject(context);
		if (bean.getServicoOnline() != null) {
			ServicoOnline so = getServicoOnlineRepository().getLatest(bean.getServicoOnline().getNumeroConteudo());
			// Only when the variant launches a workflow and the reloaded ServicoOnline is at
			// version 1 is it flagged and saved again under the current user's id.
			if (bean.getVariante().getLancaWorkflow() && so.getVersaoConteudo() == 1) {
				so.setToLaunchWorkflow(true);
				int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class)
						.getCurrentUserLogged();
				getServicoOnlineRepository().saveLegacy(so, currentUser);
			}
		}
		return new Event(this, "success");
	}

	/**
	 * Request parameters win over flow scope, which wins over attributes; flow scope values are
	 * turned into strings with String.valueOf.
	 */
	private String getDynamicFormId(RequestContext flowContext) {
		if (flowContext.getRequestParameters().contains(DYNAMIC_ID_PARAM))
			return flowContext.getRequestParameters().get(DYNAMIC_ID_PARAM);
		if (flowContext.getFlowScope().contains(DYNAMIC_ID_PARAM))
			return String.valueOf(flowContext.getFlowScope().get(DYNAMIC_ID_PARAM));
		if (flowContext.getAttributes().contains(DYNAMIC_ID_PARAM))
			return flowContext.getAttributes().getString(DYNAMIC_ID_PARAM);

		throw new MissingParameterForFlowExecutionException(DYNAMIC_ID_PARAM);
	}

	/**
	 * Same lookup order as getDynamicFormId, but a missing value returns null so setupForm simply
	 * skips the pre-fill.
	 */
	private String getEntidadeId(RequestContext flowContext) {
		if (flowContext.getRequestParameters().contains(ENTIDADE_ID_PARAM))
			return flowContext.getRequestParameters().get(ENTIDADE_ID_PARAM);
		if (flowContext.getFlowScope().contains(ENTIDADE_ID_PARAM))
			return String.valueOf(flowContext.getFlowScope().get(ENTIDADE_ID_PARAM));
		if (flowContext.getAttributes().contains(ENTIDADE_ID_PARAM))
			return flowContext.getAttributes().getString(ENTIDADE_ID_PARAM);

		return null;
	}

	/**
	 * Same lookup order; null when absent, which leaves the subject field empty.
	 */
	private String getAssuntoId(RequestContext flowContext) {
		if (flowContext.getRequestParameters().contains(ASSUNTO_PARAM))
			return flowContext.getRequestParameters().get(ASSUNTO_PARAM);
		if (flowContext.getFlowScope().contains(ASSUNTO_PARAM))
			return String.valueOf(flowContext.getFlowScope().get(ASSUNTO_PARAM));
		if (flowContext.getAttributes().contains(ASSUNTO_PARAM))
			return flowContext.getAttributes().getString(ASSUNTO_PARAM);

		return null;
	}

	private IServicoOnlineRepository getServicoOnlineRepository() {
		return servicoOnlineRepository;
	}

	public void setServicoOnlineRepository(IServicoOnlineRepository servicoOnlineRepository) {
		this.servicoOnlineRepository = servicoOnlineRepository;
	}
}
