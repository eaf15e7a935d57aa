/*
 * Serializable data holder whose fields are filled through setters and read back through getters;
 * nothing is computed or checked, so every field stays null until set. The XStream annotations
 * name the element ServicoOnlineElement and send dataPreenchimento through CalendarConverter. An
 * element can carry an EntidadeElement, a list of DocumentoElement and a parent element of its own
 * type. One instance can therefore head a chain of ancestors that ends where pai is null.
 */
package com.ixberex.ipdms.tramitacao.pdf.xml.pojo;

import com.ixberex.ipdms.services.export.xstream.CalendarConverter;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

@XStreamAlias(value = "ServicoOnlineElement")
public class ServicoOnlineElement implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized before the change fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4077330537616694715L;

	/**
	 * When XStream processes this annotation, the date is written and read through
	 * CalendarConverter rather than the default Calendar handling.
	 */
	@XStreamConverter(value = CalendarConverter.class)
	private Calendar dataPreenchimento;
	
	private String idProcessoEntidade;
	
	private String workflowId;
	
	private String numeroDocumento;
	
	private String colaboradorInstrucao;
	
	private String colaboradorOwner;
	
	private String processoPai;
	
	private String variante;
	
	private String processo;
	
	private String assunto;

	private EntidadeElement entidade;
	
	/**
	 * The list is stored and returned as given, not copied, so changes the caller makes to it
	 * later show up here.
	 */
	private List<DocumentoElement> documentos;
	
	/**
	 * Parent element of the same type, stored by reference; the chain of parents ends at the first
	 * element whose pai is null.
	 */
	private ServicoOnlineElement pai;	
	
	/**
	 * The no-argument constructor leaves every field null.
	 */
	public ServicoOnlineElement() {
		super();
	}


	public Calendar getDataPreenchimento() {
		return dataPreenchimento;
	}	

	public void setDataPreenchimento(Calendar dataPreenchimento) {
		this.dataPreenchimento = dataPreenchimento;
	}

	public String getIdProcessoEntidade() {
		return idProcessoEntidade;
	}

	public void setIdProcessoEntidade(String idProcessoEntidade) {
		this.idProcessoEntidade = idProcessoEntidade;
	}
	
	public String getWorkflowId() {
		return workflowId;
	}

	public void setWorkflowId(String workflowId) {
		this.workflowId = workflowId;
	}


	public String getNumeroDocumento() {
		return numeroDocumento;
	}


	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}


	public String getColaboradorOwner() {
		return colaboradorOwner;
	}


	public void setColaboradorOwner(String colaboradorOwner) {
		this.colaboradorOwner = colaboradorOwner;
	}


	public String getProcessoPai() {
		return processoPai;
	}


	public void setProcessoPai(String processoPai) {
		this.processoPai = processoPai;
	}


	public String getVariante() {
		return variante;
	}


	public void setVariante(String variante) {
		this.variante = variante;
	}


	public String getProcesso() {
		return processo;
	}


	public void setProcesso(String processo) {
		this.processo = processo;
	}


	public List<DocumentoElement> getDocumentos() {
		return documentos;
	}


	public void setDocumentos(List<DocumentoElement> documentos) {
		this.documentos = documentos;
	}


	public String getColaboradorInstrucao() {
		return colaboradorInstrucao;
	}


	public void setColaboradorInstrucao(String colaboradorInstrucao) {
		this.colaboradorInstrucao = colaboradorInstrucao;
	}


	public EntidadeElement getEntidade() {
		return entidade;
	}


	public void setEntidade(EntidadeElement entidade) {
		this.entidade = entidade;
	}


	public String getAssunto() {
		return assunto;
	}


	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public ServicoOnlineElement getPai() {
		return pai;
	}

	public void setPai(ServicoOnlineElement pai) {
		this.pai = pai;
	}
}
