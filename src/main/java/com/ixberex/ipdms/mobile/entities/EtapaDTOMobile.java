/*
 * Holds a step's content number, title and body, plus a dynamic form template, as a JAXB root
 * element.
 */
package com.ixberex.ipdms.mobile.entities;

import com.ixberex.ipdms.mobile.entities.dynamicform.DynamicFormTemplateDTOMobile;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB needs the public no-argument constructor below to build instances when reading XML.
 */
@XmlRootElement
public class EtapaDTOMobile {

	private int nrconteudo;
	private String titulo;
	private String corpo;
	
	private DynamicFormTemplateDTOMobile dynamicFormTemplateDTO;
	
	public EtapaDTOMobile() {
		super();
	}
	
	/**
	 * The form template is not set here and stays null until setDynamicFormTemplateDTO is called.
	 */
	public EtapaDTOMobile(int nrconteudo, String titulo, String corpo){
		this.titulo = titulo;
		this.nrconteudo = nrconteudo;
		this.corpo = corpo;
	}
	
	public int getNrconteudo() {
		return nrconteudo;
	}
	public void setNrconteudo(int nrconteudo) {
		this.nrconteudo = nrconteudo;
	}
	public String getTitulo() {
		return titulo;
	}
	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}
	public String getCorpo() {
		return corpo;
	}
	public void setCorpo(String corpo) {
		this.corpo = corpo;
	}

	public DynamicFormTemplateDTOMobile getDynamicFormTemplateDTO() {
		return dynamicFormTemplateDTO;
	}

	public void setDynamicFormTemplateDTO(DynamicFormTemplateDTOMobile dynamicFormTemplateDTO) {
		this.dynamicFormTemplateDTO = dynamicFormTemplateDTO;
	}
}
