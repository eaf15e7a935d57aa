package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.driver.ServicoOnlineDriver;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.dynamicform.flow.IPresentationLayoutData;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.content.ContentManager;
import com.ixberex.ipdms.utils.DateUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

/**
 * Base form bean for a workflow process; subclasses supply the process number and year, the PDF
 * setup and the summary forward name.
 */
public abstract class FlowBean implements IFlowBean {

	private static final long serialVersionUID = 1531627493803264859L;

	/** Object reference for "edit" type variantes **/

	private Variante variante;

	private ServicoOnline servicoOnline;

	private ColaboradorInfo owner;

	/**
	 * Refers to external Process Number
	 */
	private String numeroProcessoExterno;
	
	/** [D_TITULO] */
	private String assunto;

	/** Reference for parent Flow if is part of a relation */
	private ServicoOnline parent;

	private boolean hasPdfInstrucao;
	
	// multiple children
	private Set<ServicoOnline> child;
	
	/** In case the child process must be closed for workflow */
	private String toBeClosedId;

	private IPresentationLayoutData presentationLayout;
	
	public ColaboradorInfo getOwner() {
		return owner;
	}

	public void setOwner(ColaboradorInfo owner) {
		this.owner = owner;
	}

	/**
	 * Return Process Number ([D_NUM_PROCESSO]).
	 */
	public abstract String getNumProcesso();
	
	/**
	 * Return Process Year ([D_ANO_PROCESSO]).
	 */
	public abstract String getAnoProcesso();

	public abstract void setupPDFProperties(IServicoOnline driver);
	
	public abstract String getActionForwardName4Resumo();
	
	public void initializeBean(Variante variante) {
		setVariante(variante);
		setupPDFs();
	}
	
	/**
	 * Loads a Process
	 * @see IFlowBean#loadProcesso(ContentManager, ServicoOnline)
	 */
	public void loadProcesso(ContentManager servicoManager, ServicoOnline parent) throws Exception {
		// The cast assumes the manager's content interface is a ServicoOnlineDriver; any other
		// type fails here with a ClassCastException.
		ServicoOnlineDriver driver = (ServicoOnlineDriver)servicoManager.getContentInterface();
		setServicoOnline(driver.getServicoonline());
		// The parent argument replaces any parent set earlier, including with null.
		this.parent = parent;
		
		//Cria uma morada da entidade principal para edição caso não exista uma morada válida associada
		ServicoOnlineHelper.touchMoradaEntidadePrincipal(servicoOnline);
	}

	
	
	/**
	 * @param servicoManager
	 * @param parent
	 * @throws Exception
	 */
	public void loadProcesso(ContentManager servicoManager,
			ServicoOnline parent, ServicoOnline childToBe) throws Exception {
		
		// The parent is loaded first, so a null childToBe leaves the children set as it was.
		loadProcesso(servicoManager, parent);
		
		if (childToBe != null) {
			addChild(childToBe);
		}
	}

	/**
	 * Adds  functionality to {@link #loadProcesso(ContentManager, ServicoOnline, ServicoOnline)}, plus address the issue of closing the process associated with
	 * pending tasks done by a user.
	 * @param servicoManager
	 * @param parent
	 * @param toBeClosedId process id to be closed
	 * @throws Exception
	 */
	public void loadProcesso(ContentManager servicoManager,
			ServicoOnline parent, ServicoOnline childToBe, String toBeClosedId) throws Exception {
		
		// Always overwrites toBeClosedId, so passing null clears a value set before.
		loadProcesso(servicoManager, parent, childToBe);
		
		setToBeClosedId(toBeClosedId);
	}

		
	/**
	 * Method to setup all PDfs required for the Flow.
	 * 
	 */
	protected void setupPDFs(){
		
		// With no variante, no default PDFs are set up, so initializeBean(null) only clears the
		// variante.
		if(getVariante() != null){
			setupPdfProcesso(getVariante());
		}
	
	}
	

	/** setup default pdfs associated with the flow report */
	protected abstract void setupPdfProcesso(Variante variante);

	public void setVariante(Variante variante) {
		this.variante = variante;
	}

	public Variante getVariante() {
		return variante;
	}


	/** true if process does not exist in the system */
	public boolean isNew(){
		// A bean counts as new until loadProcesso or setServicoOnline gives it a servicoOnline.
		return (servicoOnline == null);
	}


	public ServicoOnline getServicoOnline() {
		return servicoOnline;
	}
	
	public void setServicoOnline(ServicoOnline servicoOnline){
		this.servicoOnline = servicoOnline;
	}

	public void setNumeroProcessoExterno(String numeroProcessoExterno) {
		this.numeroProcessoExterno = numeroProcessoExterno;
	}

	public String getNumeroProcessoExterno() {
		return numeroProcessoExterno;
	}

	
	public void setAssunto(String assunto){
		this.assunto = assunto;
	}
	
	public String getAssunto() {
		return assunto;
	}

	/**
	 * Returns the current date (used for initialization purposes).
	 */
	public String getDataActual(){
		return DateUtils.getInstance().toString(Calendar.getInstance());
	}

	public IFlowBean getParentBean() throws Exception{
		if (parent != null){
			// A new bean is built and loaded for the parent on every call, so the result is not
			// cached and changes to it do not reach this bean's parent reference.
			ContentManager contentManager = ContentManager.valueOf(parent.getNumeroConteudo().intValue(), parent.getVersaoConteudo().intValue());
			return FlowBeanUtil.getInstance().instantiateAndLoadFlowBean(contentManager);
		}else
			return null;
	}
	
	public void setParent(ServicoOnline parent) {
		this.parent = parent;
	}

	public ServicoOnline getParent() {
		return parent;
	}

	
	public boolean isHasPdfInstrucao() {
		return hasPdfInstrucao;
	}
	

	public void setHasPdfInstrucao(boolean hasPdfInstrucao) {
		this.hasPdfInstrucao = hasPdfInstrucao;
	} 
	
	/**
	 * The entity getters below pass servicoOnline as it is, so on a new bean they pass null to the
	 * helper.
	 */
	public String getNomeEntidadePrincipal() {
		return ServicoOnlineHelper.getNomeEntidadePrincipal(servicoOnline);
	}
	
	public String getNifEntidadePrincipal() {
		return ServicoOnlineHelper.getNifEntidadePrincipal(servicoOnline);
	}
	
	public Entidade getEntidadePrincipal() {
		return ServicoOnlineHelper.getEntidadePrincipal(servicoOnline);
	}

	public String getMoradaEntidadePrincipal() {
		return ServicoOnlineHelper.getMoradaEntidadePrincipal(servicoOnline);
	}

	public String getLocalidadeMoradaEntidadePrincipal() {
		return ServicoOnlineHelper.getLocalidadeMoradaEntidadePrincipal(servicoOnline);
	}

	public String getLoteMoradaEntidadePrincipal() {
		return ServicoOnlineHelper.getLoteMoradaEntidadePrincipal(servicoOnline);
	}

	public String getToBeClosedId() {
		return toBeClosedId;
	}

	
	public void setToBeClosedId(String toBeClosedId) {
		this.toBeClosedId = toBeClosedId;
	}

	public ServicoOnline getChildToBe() {
		ServicoOnline chilToBe = null;
		
		// The child set is a HashSet, so which child is returned when there are several is not
		// fixed.
		if (CollectionUtils.isNotEmpty(child))
			chilToBe = child.iterator().next();
		
		return chilToBe;
	}

	public void setChildToBe(ServicoOnline childToBe) {
		addChild(childToBe);
	}	
	
	/**
	 * Null children are ignored; the set is created lazily on first add, and an equal child added
	 * twice is kept once.
	 */
	public void addChild(ServicoOnline servicoOnline) {
		
		if (servicoOnline != null) {
			
			if (child == null)
				child = new HashSet<ServicoOnline>();
			
			child.add(servicoOnline);
		}
	}

	/**
	 * Returns the live set, or null if no child was ever added or set.
	 */
	public Set<ServicoOnline> getChild() {
		return child;
	}
	
	public void setChild(Set<ServicoOnline> child) {
		this.child = child;
	}

	public IPresentationLayoutData getPresentationLayout() {
		return presentationLayout;
	}

	public void setPresentationLayout(IPresentationLayoutData presentationLayout) {
		this.presentationLayout = presentationLayout;
	}

}
