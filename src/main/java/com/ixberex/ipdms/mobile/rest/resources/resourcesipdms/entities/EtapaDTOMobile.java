/*
 * Describes one step of a process by content number, title and body, with an optional dynamic form
 * template attached through its setter. The @XmlRootElement annotation lets JAXB marshal it as a
 * top-level element, which depends on the public no-arg constructor.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.ixberex.ipdms.modules.dynamicform.services.dto.DynamicFormTemplateDTO;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class EtapaDTOMobile {

    private int nrconteudo;
    private String titulo;
    private String corpo;


    /**
     * Neither constructor sets this, so it stays null unless setDynamicFormTemplateDTO is called.
     */
    private DynamicFormTemplateDTO dynamicFormTemplateDTO;



    public EtapaDTOMobile() {
    }

    public EtapaDTOMobile(int nrconteudo, String titulo, String corpo) {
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

    public DynamicFormTemplateDTO getDynamicFormTemplateDTO() {
        return dynamicFormTemplateDTO;
    }

    public void setDynamicFormTemplateDTO(DynamicFormTemplateDTO dynamicFormTemplateDTO) {
        this.dynamicFormTemplateDTO = dynamicFormTemplateDTO;
    }



}
