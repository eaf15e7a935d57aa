/*
 * Struts form bean that holds a dimension being edited: its content number and version,
 * description, designation, sigla and list of levels. validate adds two checks to the Validator
 * framework's rule-based ones. The level list must not be empty. The sigla must be non-empty and
 * must not already belong to another dimension in the repository.
 */
package com.ixberex.ipdms.modules.dimensoes.formbean;

import com.ixberex.ipdms.modules.dimensoes.domain.Dimensao;
import com.ixberex.ipdms.modules.dimensoes.domain.NivelDimensional;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class DimensaoForm extends ValidatorForm {

	private static final long serialVersionUID = 4549602897941103350L;

	private Integer numeroConteudo;
	private Integer versaoConteudo;
	
	private String descricao;
	private String designacao;
	private String sigla;
	
	private List<NivelDimensional> niveis;

	
	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
	}
	
	/**
	 * Clears the form to a blank state. Content number and version become null, so the form no
	 * longer points at a stored dimension; the strings become empty and niveis a new empty list.
	 * reset does not call this, so callers must invoke it to start a fresh form.
	 */
	public void resetAll() {
		this.numeroConteudo = null;
		this.versaoConteudo = null;
		
		this.descricao = "";
		this.designacao = "";
		this.sigla = "";
		this.niveis = new ArrayList<NivelDimensional>();
	}

	/**
	 * Starts from the errors the Validator rules found and appends global messages (null property)
	 * for each custom check, so every problem is reported together.
	 */
	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = super.validate(mapping, request);
		
		if (CollectionUtils.isEmpty(getNiveis())) {
			errors.add(null, new ActionMessage("ipdms.dimensoes.edit.niveis.vazio"));
			
		}
		
		if (StringUtils.isEmpty(getSigla())) {
			errors.add(null, new ActionMessage("ipdms.dimensoes.edit.sigla.vazio"));
			
		} else {
			// Reached only when a sigla is present, so the repository is never queried with an
			// empty value. On a new form numeroConteudo is null, so any match found differs from
			// it and is reported as a duplicate.
			Dimensao d = RepositoryFactory.getDimensaoRepository().getBySigla(getSigla());
			
			// The match is a duplicate when either numeroConteudo or versaoConteudo differs
			// from this form's; only a match on both is treated as the same dimension being
			// edited.
			if (d != null && (!d.getNumeroConteudo().equals(getNumeroConteudo()) || !d.getVersaoConteudo().equals(getVersaoConteudo()))) {
				errors.add(null, new ActionMessage("ipdms.dimensoes.edit.sigla.duplicado"));
			}
		}
		
		return errors;
	}

	public Integer getNumeroConteudo() {
		return numeroConteudo;
	}
	public void setNumeroConteudo(Integer numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}
	public Integer getVersaoConteudo() {
		return versaoConteudo;
	}
	public void setVersaoConteudo(Integer versaoConteudo) {
		this.versaoConteudo = versaoConteudo;
	}
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}
	public String getDesignacao() {
		return designacao;
	}
	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}
	public String getSigla() {
		return sigla;
	}
	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
	public List<NivelDimensional> getNiveis() {
		return niveis;
	}
	public void setNiveis(List<NivelDimensional> niveis) {
		this.niveis = niveis;
	}
}
