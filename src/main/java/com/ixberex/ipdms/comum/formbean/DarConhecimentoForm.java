/*
 * Struts form bean holding a multi-valued id selection, four string fields of organica,
 * colaborador, funcao and grupo id values, and an observations text. Nothing here parses or
 * validates them, and reset clears only the id array.
 */
package com.ixberex.ipdms.comum.formbean;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class DarConhecimentoForm extends ActionForm {

	private static final long serialVersionUID = -7306233426159425716L;
	
	/**
	 * Filled from repeated id parameters, so id=3&id=7 gives {"3","7"}; it stays null when none is
	 * sent after reset.
	 */
	private String[] id;
	
	/**
	 * Kept as a single unparsed string, like the other three id fields.
	 */
	private String idOrganicasConhecimento;
	
	private String idColaboradoresConhecimento;
	
	private String idFuncoesConhecimento;
	
	private String idGruposConhecimento;

	private String observacoesConhecimento;

	public String[] getId() {
		return id;
	}

	public void setId(String[] id) {
		this.id = id;
	}
	
	public String getIdOrganicasConhecimento() {
		return idOrganicasConhecimento;
	}

	public void setIdOrganicasConhecimento(String idOrganicasConhecimento) {
		this.idOrganicasConhecimento = idOrganicasConhecimento;
	}

	public String getIdColaboradoresConhecimento() {
		return idColaboradoresConhecimento;
	}

	public void setIdColaboradoresConhecimento(String idColaboradoresConhecimento) {
		this.idColaboradoresConhecimento = idColaboradoresConhecimento;
	}

	public String getIdFuncoesConhecimento() {
		return idFuncoesConhecimento;
	}

	public void setIdFuncoesConhecimento(String idFuncoesConhecimento) {
		this.idFuncoesConhecimento = idFuncoesConhecimento;
	}

	public String getIdGruposConhecimento() {
		return idGruposConhecimento;
	}

	public void setIdGruposConhecimento(String idGruposConhecimento) {
		this.idGruposConhecimento = idGruposConhecimento;
	}

	public String getObservacoesConhecimento() {
		return observacoesConhecimento;
	}

	public void setObservacoesConhecimento(String observacoesConhecimento) {
		this.observacoesConhecimento = observacoesConhecimento;
	}

	/**
	 * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		// A property whose parameter is missing from the request is left untouched, so without
		// this line a reused form would keep the previous id selection. The string fields are not
		// cleared.
		id = null;
	}
}
