/*
 * Abstract Spring Web Flow form action that creates, saves and suspends ServicoOnline processes
 * from an IFlowBean form object. On the flow's first entry, setupForm finds the Variante named by
 * the "tipo" value and fills the bean with it, with any existing process from the request, and
 * with parent, child and to-be-closed ids from the request. save binds and validates the bean,
 * builds a ContentManager and persists it through ServicoOnlineSaver, links the pending children,
 * ends the workflow of the process to be closed, then runs the post-save hook and renders the PDF.
 * suspend persists without validation. Failures inside the save and suspend try blocks become a
 * "save-error" event. Subclasses customise behaviour through the empty protected hooks.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.ipdms.comum.exception.DuplicatedParentOnProcessFieldException;
import com.ixberex.ipdms.comum.exception.MissingParameterForFlowExecutionException;
import com.ixberex.ipdms.domain.ProcessoHelper;
import com.ixberex.ipdms.domain.business.ServicoOnlineSaver;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.integration.struts.plugin.ConvertersPlugin;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.helper.ServicoOnlineFileHelper;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.persistence.utils.IProxyHelper;
import com.ixberex.ipdms.tramitacao.IWorkflowService;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;
import com.ixberex.ipdms.utils.pdf.IPDFBuilder;
import com.ixberex.ipdms.utils.pdf.PDFBuilder;

import java.io.File;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.MessageResources;
import org.springframework.security.Authentication;
import org.springframework.security.context.SecurityContextHolder;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.validation.DataBinder;
import org.springframework.webflow.action.FormAction;
import org.springframework.webflow.context.servlet.ServletExternalContext;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * Base Action class to interact with Flows (Fluxo)
 */
public abstract class FlowFormAction extends FormAction {

    /**
     * Request-map key under which a ServicoOnline may be stored. When present, initializeFlowBean
     * loads that existing process into the bean instead of starting a new one.
     */
    public static final String PROCESSO = "com.ixberex.ipdms.ram.processo";

    /**
     * Name looked up in three places, in order: request parameters, then flow scope, then
     * request-context attributes.
     */
    private static final String TIPO_KEY = "tipo";

    private static final Log log = LogFactory.getLog(FlowFormAction.class);

    public FlowFormAction() {
		super();
	}

    /**
     * super.setupForm prepares the form object. The bean is initialised only when no state has
     * been entered yet, so later calls within the same flow do not reset the values the user has
     * entered.
     */
    public Event setupForm(RequestContext context) throws Exception {
        Event event = super.setupForm(context);
        if (isFlowInInitialState(context)) {
            initializeFlowBean(context);
        }
        return event;
    }

    protected void initBinder(RequestContext context, DataBinder binder) {
        // Converters are registered on every binder creation, before the default binder setup
        // runs.
        ConvertersPlugin.registerConverters();
        super.initBinder(context, binder);
    }

    private boolean isFlowInInitialState(RequestContext flowContext) {
        // A null current state means the flow has just started and has not entered any state.
        return flowContext.getCurrentState() == null;
    }

    protected void initializeFlowBean(RequestContext flowContext) throws Exception {
        // NumberUtils.toInt returns 0 for a null or non-numeric value, so a tipo of "abc" makes
        // the lookup use 0. A null Variante aborts setup with ContentNotFoundException.
        int numeroConteudoVariante = NumberUtils.toInt(getTipoServicoOnline(flowContext));
        Variante variante = RepositoryFactory.getVarianteRepository().getLatest(numeroConteudoVariante);
        if (variante == null) {
            throw new ContentNotFoundException(numeroConteudoVariante);
        }

        // All three parameters are optional. A missing parent or child id becomes 0 through toInt
        // before the repository lookup. closeId is kept as the raw string and may be null.
        String parentId = flowContext.getRequestParameters().get("parent");
        String childId = flowContext.getRequestParameters().get("child");
        String closeId = flowContext.getRequestParameters().get("close");
        ServicoOnline parent = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(parentId));
        ServicoOnline child = RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(childId));

        IFlowBean flowBean = (IFlowBean) getFormObject(flowContext);
        flowBean.initializeBean(variante);
        // An existing process passes the relations through loadProcesso. For a new bean they are
        // set directly, and the child is added only when its lookup found one.
        ServicoOnline servicoOnline = (ServicoOnline)flowContext.getExternalContext().getRequestMap().get(PROCESSO);
        if (servicoOnline != null) {
            flowBean.loadProcesso(ContentManager.valueOf(variante, servicoOnline), parent, child, closeId);
        } else {
            flowBean.setParent(parent);
            if(child != null){
                flowBean.addChild(child);
            }
            flowBean.setToBeClosedId(closeId);
        }
    }

    private String getTipoServicoOnline(RequestContext context) throws RuntimeException {
        // a busca é feita por ordem de prioridade nas collections que
        // guardam cada atributo
        if (context.getRequestParameters().contains(TIPO_KEY)) {
            // caso o metodo seja um request normal (nao utilizando flow)
            return context.getRequestParameters().get(TIPO_KEY);
        } else if (context.getFlowScope().contains(TIPO_KEY)) {
            // request seja colocado no scope do flow em execucao
            return String.valueOf(context.getFlowScope().get(TIPO_KEY));
        } else if (context.getAttributes().contains(TIPO_KEY)) {
            // caso esteja sendo carregado a partir do request
            return context.getAttributes().getString(TIPO_KEY);
        }

        // Reached only when none of the three places holds tipo, so setupForm fails for that flow.
        throw new MissingParameterForFlowExecutionException(TIPO_KEY);
    }

    /**
     * The launch-workflow flag always comes from the bean's Variante. The deprecated setter at the
     * end of the class has no effect.
     */
    public Event save(RequestContext context) throws Exception {
        IFlowBean formBean = (IFlowBean) getFormObject(context);
        boolean lancarWorkflow = formBean.getVariante().getLancaWorkflow();
        return save(context, lancarWorkflow);
    }

    protected Event save(RequestContext context, boolean lancarWorkflow) throws Exception {
        // The request is bound and validated before the bean is read, so the content built next
        // reflects the submitted values.
        bindAndValidate(context);
        IFlowBean formBean = (IFlowBean) getFormObject(context);
        ContentManager servicoOnlineContent = getServicoOnlineContentFromForm(formBean);
        // The pre-save hook receives the ServicoOnline held by the content driver. Because it runs
        // outside the try, its exceptions propagate to the caller instead of becoming
        // "save-error".
        preSaveServicoOnline(context, ((ServicoOnlineDriver)servicoOnlineContent.getContentInterface()).getServicoonline());
        try {
            // The workflow flag is set on the content before save, so the saver sees it during
            // persistence.
            ServicoOnlineSaver.getInstance().setToLaunchWorkflow(servicoOnlineContent, 
                    lancarWorkflow);

            ServicoOnline servicoOnlineSaved = ServicoOnlineSaver.
                    getInstance().save(servicoOnlineContent, 
                            formBean,
                            formBean.getParent(),
                            formBean.getOwner());
            // The bean now holds the persisted entity, so the later steps and the rest of the flow
            // work with it.
            formBean.setServicoOnline(servicoOnlineSaved);

            //If Future child has a parent, doesn't allow
            if(CollectionUtils.isNotEmpty(formBean.getChild())){
                // If any pending child already has a parent, saving stops with
                // DuplicatedParentOnProcessFieldException. The catch below turns this into
                // "save-error", although the main process has already been saved by then.
                if(!checkAllFutureChildWithoutParent(formBean.getChild())){
                    throw new DuplicatedParentOnProcessFieldException("Only one parent is allowed for ServiceOnline");
                }else{
                    for(ServicoOnline servicoOnlineChild: formBean.getChild()){
                        servicoOnlineChild.setProcessoPai(servicoOnlineSaved);
                        // Each child gets the newly saved process as its parent and is persisted
                        // with the currently logged user taken from the session context.
                        RepositoryFactory.getServicoOnlineRepository().saveLegacy(servicoOnlineChild,
                                SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged());
                    }
                }
            }

            // The id is parsed with toInt, so a non-numeric id looks up 0. If the lookup finds a
            // process, its end date is set to now and its workflow is ended with the bundle
            // message followed by the new process id. For example, with id 123 the text is the
            // message, a space, then 123.
            if (formBean.getToBeClosedId() != null) {
                IWorkflowService workflow = WorkflowEngineLocator.getInstance().getWfService();
                ServicoOnline servicoOnlineToBeClosed =
                    RepositoryFactory.getServicoOnlineRepository().getLatest(NumberUtils.toInt(formBean.getToBeClosedId()));
                if (servicoOnlineToBeClosed != null) {
                    String processKey = servicoOnlineToBeClosed.getWorkflowId();
                    String processType = ProcessoHelper.getWorkflowItemType(servicoOnlineToBeClosed.getVariante().getProcesso());
                    servicoOnlineToBeClosed.setDataTerminus(Calendar.getInstance());
                    workflow.endProcessWorkflow(
                           processKey,
                           processType,
                           getMessageFromBundle("lancamento.processo")+" "+servicoOnlineSaved.getIdProcessoEntidade());
                }
            }
            // The post-save hook runs before PDF rendering. An exception from either is caught
            // below like any other save failure.
            postSaveActions(context,servicoOnlineSaved);
            renderPdf(formBean,servicoOnlineSaved);
        } catch (Exception e) {
            // Every exception raised inside the try is logged and mapped to the "save-error"
            // transition. Otherwise the flow receives "success".
            log.error(
                    "Nao foi possivel gravar o processo "+formBean.getClass().getName()+
                    " na base de dados", e);
            return new Event(this, "save-error");
        }
        return new Event(this,"success");
    }

    /**
     * Returns false at the first child that already has a parent. An empty set yields true.
     */
    private boolean checkAllFutureChildWithoutParent(Set<ServicoOnline> childToBe) {
        for (ServicoOnline servicoOnline : childToBe) {
            if(servicoOnline.getProcessoPai() != null){
                return false;
            }
        }
        return true;
    }
    /**
     * Return a desired message from properties bundle
     * @param key
     * @return message from bundle
     */
    private String getMessageFromBundle(String key){
        // A lookup failure returns a fallback text containing the key instead of throwing, so a
        // missing message does not abort closing the workflow.
        MessageResources messages = MessageResources.getMessageResources("resources.IPDMSResources");
        try {
            return messages.getMessage(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "error retrieving message with key "+key;
        }
    }

    /**
     * This method is called from
     * {@link #save(RequestContext, boolean)} before the process is saved.
     * Subclasses may override it.
     * @param context
     * @param servicoOnline
     */
    protected void preSaveServicoOnline(RequestContext context,
                                        ServicoOnline servicoOnline) throws Exception {

    }

    /**
     * This method is called from
     * {@link #save(RequestContext, boolean)} after the process is saved.
     * Subclasses may override it.
     * @param context
     * @param servicoOnline
     */
    protected void postSaveActions(RequestContext context,
            ServicoOnline servicoOnline) throws Exception {

    }

    public Event suspend(RequestContext context) throws Exception {
        // Only bind is called, with no validation, so an incomplete form can still be suspended.
        bind(context);
        IFlowBean formBean = (IFlowBean) getFormObject(context);
        ContentManager servicoOnlineContent = getServicoOnlineContentFromForm(formBean);

        try {
            // Unlike save, this path sets no workflow flag, links no children, closes nothing and
            // renders no PDF.
            ServicoOnline servicoOnlineSaved = ServicoOnlineSaver.
                    getInstance().saveAndSuspend(servicoOnlineContent, formBean);
            formBean.setServicoOnline(servicoOnlineSaved);
            postSuspendActions(context,servicoOnlineSaved);
        } catch (Exception e) {
            log.error(
                    "Nao foi possivel gravar o processo "+
                    formBean.getClass().getName()+"na base de dados", e);
            return new Event(this, "save-error");
        }
        return new Event(this,"success");
    }

    /**
     * This method is called from
     * {@link #suspend(RequestContext)} after the process is saved and suspended.
     * Subclasses may override it.
     * @param context
     * @param servicoOnline
     */
    protected void postSuspendActions(RequestContext context,
                                      ServicoOnline servicoOnline) throws Exception {

    }

    private ContentManager getServicoOnlineContentFromForm(IFlowBean formBean) throws Exception {
        ContentManager servicoOnlineContent;
        // For a new bean the content is built from the Variante alone. For an existing one the
        // driver is given the bean's own ServicoOnline, so the saver works on the same instance
        // the bean holds.
        if (formBean.isNew()) {
            servicoOnlineContent = ContentManager.valueOf(formBean.getVariante());
        } else {
            servicoOnlineContent =
                ContentManager.valueOf(formBean.getVariante(), formBean.getServicoOnline());
            ((ServicoOnlineDriver) servicoOnlineContent.getContentInterface()).
                setServicoOnline(formBean.getServicoOnline());
        }
        return servicoOnlineContent;
    }

    protected void renderPdf(IFlowBean flowBean,ServicoOnline servicoOnline) throws Exception{
        Variante variante = servicoOnline.getVariante();
        // The Variante is unwrapped through the proxy helper before use. A null Variante or a
        // missing template file skips the PDF, and hasPdfInstrucao is left unchanged.
        variante = (Variante) SpringAppContext.getUniqueBeanByType(IProxyHelper.class).deproxy(variante);
        if (variante != null) {
            File template = FileManagerFactory.get(variante).getFile(variante);
            if (template != null) {
                // PDF properties come from the content reloaded by the saved process's stored
                // content number and version.
                flowBean.setupPDFProperties((IServicoOnline)ContentManager.valueOf(servicoOnline.getNumeroConteudo().intValue(), servicoOnline.getVersaoConteudo().intValue()).getContentInterface());
                OutputStream pdfInstrucao = ServicoOnlineFileHelper.getInstance().getOutStreamInstrucao(servicoOnline);
                IPDFBuilder  pdfBuilder = new PDFBuilder(template.getAbsolutePath());
                pdfBuilder.fillWith(flowBean);
                // The subclass hook runs after the bean's values are filled in and before
                // rendering, so it can adjust or add fields.
                customizePdf(flowBean,pdfBuilder);
                pdfBuilder.render(pdfInstrucao, true);
                flowBean.setHasPdfInstrucao(true);
            }
        }
    }

    protected void customizePdf(IFlowBean flowBean,IPDFBuilder pdfBuilder) throws Exception{

    }

    /**
     * The default always returns "authorized". Subclasses override it to return another event that
     * the flow can branch on.
     */
    public Event isUserAuthorized(RequestContext context) throws Exception {
        return new Event(this,"authorized");
    }

    public IFlowBean getFlowBeanNewInstance() throws InstantiationException, IllegalAccessException {
        // Creates a new bean reflectively from the configured form object class, which therefore
        // needs an accessible no-argument constructor.
        return (IFlowBean) getFormObjectClass().newInstance();
    }

    /**
     * Gets the current <i>HttpServletRequest</i>.
     */
    protected HttpServletRequest getServletRequest(RequestContext flowContext) {
        ServletExternalContext externalContext = (ServletExternalContext)flowContext.getExternalContext();
        // The casts require a servlet environment. Any other external context raises
        // ClassCastException.
        return (HttpServletRequest) externalContext.getNativeRequest();
    }

    /**
     * Retrieve logged user information
     * @return <i>ColaboradorInfo</i>
     * @param flowContext
     */
    protected ColaboradorInfo getLoggedUser(RequestContext flowContext){
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        // Returns null when the authentication is not marked authenticated or its principal is not
        // a UserDetails. Otherwise the user is found by login, ignoring case.
        if(authentication.isAuthenticated() && authentication.getPrincipal() instanceof UserDetails){
            String username = ((UserDetails)authentication.getPrincipal()).getUsername();
            return RepositoryFactory.getColaboradorRepository().getByLoginIgnoreCase(username);
        }
        return null;
    }

	/**
	 * funcionalidade nao suportada
	 * 
	 * Deve ser utilizado o valor de Variante#getLancaWorkflow() ao inves deste
	 * setToLaunchWorkflow.
	 * 
	 * @param toLaunchWorkflow
	 * @deprecated
	 */
    @Deprecated
	public void setToLaunchWorkflow(boolean toLaunchWorkflow) {
	}

}
