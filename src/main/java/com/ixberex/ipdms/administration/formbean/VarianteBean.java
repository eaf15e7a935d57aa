/*
 * Form row for a variant's content fields, with change and delete markers. The setters for number,
 * title, external id, short description, support class, creation link and external visibility
 * raise the changed flag, while sigla, lancaWorkflow and toDelete do not. reset clears changed and
 * toDelete, so the next round of setter calls shows what was edited.
 */
package com.ixberex.ipdms.administration.formbean;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

public class VarianteBean implements Serializable {

	private static final long serialVersionUID = -4538354067964174455L;

	private Integer numeroConteudo;
	private String titulo;
	private String idExterno;
	private String descricaoCurta;
	private String classeSuporte;
	private String linkCriacao;
	private boolean visivelExterior;
	private String sigla;
	/**
	 * Set by the editing setters and cleared only by reset. Setting a field to its current value
	 * still counts as a change.
	 */
	private boolean changed;
	private boolean toDelete;
	private boolean lancaWorkflow;

	public String getClasseSuporte() {
		return classeSuporte;
	}
		
	public String getDescricaoCurta() {
		return descricaoCurta;
	}
	
	public String getIdExterno() {
		return idExterno;
	}
	
	public String getTitulo() {
		return titulo;
	}
	
	public void setClasseSuporte(String classeSuporte) {
		this.changed = true;
		this.classeSuporte = classeSuporte;
	}
		
	
	public void setDescricaoCurta(String descricaoCurta) {
		this.changed = true;
		this.descricaoCurta = descricaoCurta;
	}
	
	public void setIdExterno(String idExterno) {
		this.changed = true;
		this.idExterno = idExterno;
	}
	
	public void setTitulo(String titulo) {
		this.changed = true;
		this.titulo = titulo;
	}

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}

	public void setNumeroConteudo(Integer numeroConteudo) {
		this.changed = true;
		this.numeroConteudo = numeroConteudo;
	}
	
	/**
	 * StringUtils.isBlank treats null, empty or whitespace-only text as blank. Sigla, the number
	 * and the boolean flags are not checked, so a row holding only a sigla still counts as empty.
	 */
	public boolean isEmpty() {
		return StringUtils.isBlank(getTitulo()) &&
				StringUtils.isBlank(getDescricaoCurta()) &&
				StringUtils.isBlank(getIdExterno()) &&
				StringUtils.isBlank(getClasseSuporte()) &&
				StringUtils.isBlank(getLinkCriacao());
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Leaves every field value in place and clears only the two markers.
	 */
	public void reset() {
		this.changed = false;
		this.toDelete = false;
	}
	
	public boolean isToDelete() {
		return toDelete;
	}

	public void setToDelete(boolean toDelete) {
		this.toDelete = toDelete;
	}

	public String getLinkCriacao() {
		return linkCriacao;
	}

	public void setLinkCriacao(String linkCriacao) {
		this.changed = true;
		this.linkCriacao = linkCriacao;
	}

	public boolean isVisivelExterior() {
		return visivelExterior;
	}

	public void setVisivelExterior(boolean visivelExterior) {
		this.changed = true;
		this.visivelExterior = visivelExterior;
	}

	public String getSigla() {
		return sigla;
	}

	/**
	 * Unlike the content setters, this one leaves changed untouched.
	 */
	public void setSigla(String sigla) {
		this.sigla = sigla;
	}

	public boolean isLancaWorkflow() {
		return lancaWorkflow;
	}

	public void setLancaWorkflow(boolean lancaWorkflow) {
		this.lancaWorkflow = lancaWorkflow;
	}
		
}
