package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.ipdms.domain.driver.IServicoOnline;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.modules.entidade.domain.Entidade;
import com.ixberex.ipdms.persistence.content.ContentManager;

import java.io.Serializable;
import java.util.Set;

/**
 * This is the contract for workflow actions related
 * with the presentation layer, and hide the driver/entity from form beans.
 * Every class that implements the Flowbean has to know the process content type it deals with. 
 * This is defined by the type of  {@link IServicoOnline} that is related with the Flow bean.  
 * The phrase: "instantiates a IFlowBean object" means to instantiate the {@link IFlowBean} implementation  
 * associated with a {@link IServicoOnline}.
 * 
 */
public interface IFlowBean extends Serializable {

	
	/**
	 * True while no servicoOnline is loaded.
	 */
	public boolean isNew();
	
	
	/** Initialize bean values */	
	public abstract void initializeBean(Variante variante);
	
	public abstract String getActionForwardName4Resumo();
	
	
	/**
	 * May be null when the bean was initialized without a variante.
	 */
	public abstract Variante getVariante();
	
	/** Returns process owner */
	public ColaboradorInfo getOwner();
	
	
	/** Returns servicoOnline Object */
	public abstract ServicoOnline getServicoOnline();
	
	public abstract String getNumeroProcessoExterno();
	
	public abstract String getAssunto();
	
	/**
	 * Formatted from the current moment on each call.
	 */
	public abstract String getDataActual();	
	
	/**
	 * Setups the versions and paths associated with the servicoOnline document
	 * sucessfully generated. Use the ServiceContentVersion column associated with each
	 * report
	 */
	public abstract void setupPDFProperties(IServicoOnline driver);
	
	
	
	/** Setup the reference to servicoOnline object (used in edit) */
	public abstract void setServicoOnline(ServicoOnline servicoOnline);
	
	
	/**
	 * Loads a Process
	 */
	public void loadProcesso(ContentManager servicoManager, ServicoOnline parent) throws Exception;
	
	
	/**
	 * @param servicoManager
	 * @param parent
	 * @throws Exception
	 */
	public void loadProcesso(ContentManager servicoManager,
			ServicoOnline parent, ServicoOnline childToBe) throws Exception;
	
	
	/**
	 * Loads the process and set toBeClosedId;
	 */
	public void loadProcesso(ContentManager servicoManager,
			ServicoOnline parent, ServicoOnline childToBe, String toBeClosedId) throws Exception;
	
	
	/**
	 * Returns the flow bean related with the parent servicoOnline
	 */
	public IFlowBean getParentBean() throws Exception;	
	
		
	/**
	 * The parent set by loadProcesso or setParent; may be null.
	 */
	public ServicoOnline getParent();
	
	public void setParent(ServicoOnline parent);
	
	
	/**
	 * @deprecated Use set instead        
	 * [D_ESTADO] The user can close a parent process but execute the child
	 *            process
	 */
	@Deprecated
	public ServicoOnline getChildToBe();
	
	
	/**
	 * @deprecated Use add instead 
	 */
	@Deprecated
	public void setChildToBe(ServicoOnline childToBe);
	
	/**
	 * Null is ignored; an equal child already present is not added again.
	 */
	public void addChild(ServicoOnline servicoOnline);	
	
	
	/**
	 * Replaces the whole set; getChild then returns this same reference.
	 */
	public void setChild(Set<ServicoOnline> child);	

	/**
	 * May be null when no child was ever added.
	 */
	public Set<ServicoOnline> getChild();	
	
	
	/**
	 * [D_ESTADO] Get the process id to be closed
	 */
	public String getToBeClosedId();
	
	
	/**
	 * [D_ESTADO] Set the process id to be closed
	 */
	public void setToBeClosedId(String toBeClosedId);
	
	
	/**
	 * Returns true if process includes a document instruction
	 */
	public boolean isHasPdfInstrucao();
	
	
	/**
	 * Sets true if process includes a document instruction
	 */
	public void setHasPdfInstrucao(boolean hasPdfInstrucao);

	
	/**
	 * Returns First Entity
	 */
	public Entidade getEntidadePrincipal();

	/**
	 * Returns First Entity Name
	 */
	public String getNomeEntidadePrincipal();
	
	
	/**
	 * Returns First Entity VAT
	 */
	public String getNifEntidadePrincipal();
	
	
	/**
	 * Returns First Entity Address
	 */
	public String getMoradaEntidadePrincipal();
	
	
	/**
	 * Returns First Entity Address Location 
	 */
	public String getLocalidadeMoradaEntidadePrincipal();
	
	
	/**
	 * Returns First Entity Address Lot 
	 */
	public String getLoteMoradaEntidadePrincipal();
	
}
