/*
 * Struts form for creating or editing a template. It holds the id, type, title, description, sigla
 * and a replaceable file upload, plus the chosen organicas kept as one ";"-separated string that
 * appendOrganica extends. initFormBean sets every field to a blank value. reset leaves the fields
 * alone and only puts every template type on the request as "listaTiposTemplate".
 */
package com.ixberex.ipdms.modules.templates.action.formbean;

import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class TemplateFormBean extends ValidatorForm {
	
	private static final long serialVersionUID = 5530286361711589978L;
	
	private long templateId;
	private String tipoTemplate;
	private String titulo;
	private String descricao;
	private String organicas;
	private IReplaceableFileUploadFormBean ficheiro;
	private String sigla;
	
	/**
	 * Transient, so it is left out when the form is serialized; it is kept separate from the
	 * organicas id string.
	 */
	private transient Set<Organica> organicasSelected;
	
	/**
	 * Blank strings, rather than nulls, let appendOrganica start from an empty list; call this
	 * before appendOrganica on a new form.
	 */
	public void initFormBean() {
		this.templateId = 0;
		this.tipoTemplate = "";
		this.titulo = "";
		this.descricao = "";
		this.organicas = "";
		this.ficheiro = new ReplaceableFileUploadFormBean(); 
		this.sigla = "";
	}
	
	/**
	 * Runs on every request that uses this form, so the type selection list is always loaded fresh
	 * from the repository.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		
		request.setAttribute("listaTiposTemplate", RepositoryFactory.getTipoTemplateRepository().getAll());
	}

	public String getTipoTemplate() {
		return tipoTemplate;
	}

	public void setTipoTemplate(String tipoTemplate) {
		this.tipoTemplate = tipoTemplate;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getOrganicas() {
		return organicas;
	}

	public void setOrganicas(String organicas) {
		this.organicas = organicas;
	}

	public IReplaceableFileUploadFormBean getFicheiro() {
		return ficheiro;
	}

	public void setFicheiro(IReplaceableFileUploadFormBean ficheiro) {
		this.ficheiro = ficheiro;
	}

	public long getTemplateId() {
		return templateId;
	}

	public void setTemplateId(long id) {
		this.templateId = id;
	}

	
	public String getSigla() {
		return sigla;
	}

	
	public void setSigla(String sigla) {
		this.sigla = sigla;
	}
	
	/**
	 * Adds a separator only when there is already content, e.g. "" becomes "3", then "3" becomes
	 * "3;7"; it does not check for duplicates.
	 */
	public void appendOrganica(String organicaId) {
		if (StringUtils.isNotEmpty(organicas)) {
			organicas += ";";
		}
		organicas += organicaId;
	}

	public Set<Organica> getOrganicasSelected() {
		return organicasSelected;
	}

	public void setOrganicasSelected(Set<Organica> organicasSelected) {
		this.organicasSelected = organicasSelected;
	}
	

}
