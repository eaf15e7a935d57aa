/*
 * Struts ValidatorForm for a distribution step. It carries nid, activity name, roles, and process
 * id and type. It also holds two parallel sets of id strings for organicas, colaboradores,
 * funcoes, grupos and colaboradores DN: one plain set and one with the Conhecimento suffix. It
 * adds observacoesConhecimento and qRespondeuEtapa. Each field is a plain getter and setter pair
 * with no parsing. Any list format inside an id string is therefore left to the code that reads
 * it.
 */
package com.ixberex.ipdms.tramitacao.formbean;

import org.apache.struts.validator.ValidatorForm;

/**
 * It extends ValidatorForm directly, not AbstractNotificationForm. It therefore has no response
 * attributes, filter links or dynamic fields.
 */
public class DistribuicaoForm extends ValidatorForm {

	private static final long serialVersionUID = -4635033689147549800L;

	private String nid;
	private String activityName;
	/**
	 * Stores the array reference passed to setRoles, so later changes the caller makes to that
	 * array show through getRoles.
	 */
	private String[] roles;

	private String processId;
	private String processType;

	/**
	 * Each id field is one String rather than a collection, so a set of ids reaches this form as a
	 * single string value.
	 */
	private String idOrganicas;
	private String idColaboradores;
	private String idFuncoes;
	private String idGrupos;
	private String idColaboradoresDN;
	private String qRespondeuEtapa; // em Distribuição

	
	// conhecimento
	private String idOrganicasConhecimento;
	private String idColaboradoresConhecimento;
	private String idFuncoesConhecimento;
	private String idGruposConhecimento;

	private String observacoesConhecimento;
	private String idColaboradoresDNConhecimento;

	
	
	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String[] getRoles() {
		return roles;
	}

	public void setRoles(String[] roles) {
		this.roles = roles;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	public String getProcessType() {
		return processType;
	}

	public void setProcessType(String processType) {
		this.processType = processType;
	}

	public String getIdOrganicas() {
		return idOrganicas;
	}

	public void setIdOrganicas(String idOrganicas) {
		this.idOrganicas = idOrganicas;
	}
	
	public String getIdColaboradores() {
		return idColaboradores;
	}

	public void setIdColaboradores(String idColaboradores) {
		this.idColaboradores = idColaboradores;
	}
	
	public String getIdFuncoes() {
		return idFuncoes;
	}

	public void setIdFuncoes(String idFuncoes) {
		this.idFuncoes = idFuncoes;
	}
	
	
	public String getIdGrupos() {
		return idGrupos;
	}

	public void setIdGrupos(String idGrupos) {
		this.idGrupos = idGrupos;
	}

	public String getIdColaboradoresDN() {
		return idColaboradoresDN;
	}

	public void setIdColaboradoresDN(String idColaboradoresDN) {
		this.idColaboradoresDN = idColaboradoresDN;
	}
	
	/**
	 * The lowercase q after get keeps the JavaBeans property name as qRespondeuEtapa. A getter
	 * named getQRespondeuEtapa would yield the property QRespondeuEtapa instead, because two
	 * leading capitals are not decapitalized.
	 */
	public String getqRespondeuEtapa() {
		return qRespondeuEtapa;
	}

	public void setqRespondeuEtapa(String qRespondeuEtapa) {
		this.qRespondeuEtapa = qRespondeuEtapa;
	}
	
	public String getObservacoesConhecimento() {
		return observacoesConhecimento;
	}

	public void setObservacoesConhecimento(String observacoesConhecimento) {
		this.observacoesConhecimento = observacoesConhecimento;
	}

	public String getIdColaboradoresDNConhecimento() {
		return idColaboradoresDNConhecimento;
	}

	public void setIdColaboradoresDNConhecimento(
			String idColaboradoresDNConhecimento) {
		this.idColaboradoresDNConhecimento = idColaboradoresDNConhecimento;
	}

	
	// conhecimento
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

	/**
	 * Being static, this method is ignored by JavaBeans introspection and does not appear as a
	 * form property.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
}
