/*
 * Struts form bean carrying the data for associating an entity with a task: a content number and
 * version, a group of collaborator fields and a group of entity fields. reset sets every field to
 * 0 or an empty string. validate checks only that an entity id was chosen and adds an error to the
 * caller's ActionMessages otherwise.
 */
package com.ixberex.ipdms.comum.formbean;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/*
 *
 * FormBean para associar uma entidade da tarefa
 */
public class AssociarEntidadeForm extends ActionForm {

	private static final long serialVersionUID = -2225325220269255259L;
	
	/**
	 * Property key under which validate files its error when no entity id is set.
	 */
	private static final String ENTIDADE_PARAMETER = "id_entidade";
	
	/**
	 * Content number; reset sets it to 0.
	 */
	private int numConteudoSO;
	
	/**
	 * Version of that content; reset also sets it to 0.
	 */
	private int versaoConteudoSO;
	
	private String tituloColab;
	
	private String nifColab;
	
	private String biColab;
	
	private String moradaColab;
	
	private String localidadeColab;
	
	private String designacaoEntidade;
	
	private String nifEntidade;
	
	/**
	 * This is the only field validate checks; null or "" counts as no entity chosen.
	 */
	private String idEntidade;
	
	private String nomeEntidade;
	
	private String tipoEntidade;

	public String getIdEntidade() {
		return idEntidade;
	}

	public int getNumConteudoSO() {
		return numConteudoSO;
	}

	public void setNumConteudoSO(int numConteudoSO) {
		this.numConteudoSO = numConteudoSO;
	}

	public int getVersaoConteudoSO() {
		return versaoConteudoSO;
	}

	public void setVersaoConteudoSO(int versaoConteudoSO) {
		this.versaoConteudoSO = versaoConteudoSO;
	}

	public String getTituloColab() {
		return tituloColab;
	}

	public void setTituloColab(String tituloColab) {
		this.tituloColab = tituloColab;
	}

	public String getNifColab() {
		return nifColab;
	}

	public void setNifColab(String nifColab) {
		this.nifColab = nifColab;
	}

	public String getBiColab() {
		return biColab;
	}

	public void setBiColab(String biColab) {
		this.biColab = biColab;
	}

	public String getMoradaColab() {
		return moradaColab;
	}

	public void setMoradaColab(String moradaColab) {
		this.moradaColab = moradaColab;
	}

	public String getLocalidadeColab() {
		return localidadeColab;
	}

	public void setLocalidadeColab(String localidadeColab) {
		this.localidadeColab = localidadeColab;
	}

	public String getDesignacaoEntidade() {
		return designacaoEntidade;
	}

	public void setDesignacaoEntidade(String designacaoEntidade) {
		this.designacaoEntidade = designacaoEntidade;
	}

	public String getNifEntidade() {
		return nifEntidade;
	}

	public void setNifEntidade(String nifEntidade) {
		this.nifEntidade = nifEntidade;
	}
	
	public void setIdEntidade(String idEntidade) {
		this.idEntidade = idEntidade;
	}

	public String getNomeEntidade() {
		return nomeEntidade;
	}

	public void setNomeEntidade(String nomeEntidade) {
		this.nomeEntidade = nomeEntidade;
	}

	public String getTipoEntidade() {
		return tipoEntidade;
	}

	public void setTipoEntidade(String tipoEntidade) {
		this.tipoEntidade = tipoEntidade;
	}

	/**
	 * Struts calls reset before filling the form from request parameters. Because of this, any
	 * field the request does not send ends up as "" or 0 instead of keeping a value from an
	 * earlier request.
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		
		numConteudoSO = 0;
		versaoConteudoSO = 0;
		tituloColab = "";
		nifColab = "";
		biColab = "";
		moradaColab = "";
		localidadeColab = "";
		designacaoEntidade = "";
		nifEntidade = "";
		idEntidade = "";
		nomeEntidade = "";
		tipoEntidade = "";
	}
	
	/**
	 * This overload is not the framework's validate(mapping, request), so Struts never calls it on
	 * its own; the caller passes in its ActionMessages and checks them afterwards.
	 */
	public void validate(ActionMessages errors) {
		// StringUtils.isEmpty treats both null and "" as missing, but a value made only of spaces
		// passes.
		if (StringUtils.isEmpty(getIdEntidade())) {
			errors.add(ENTIDADE_PARAMETER, new ActionMessage("ipdms.tarefas.comunicacao.entidadeDestino.vazio"));
		}
	}
}
