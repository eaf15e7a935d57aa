/*
 * Describes an organisation as an id, designation, last-change date and active flag, bound to XML
 * under the root name Organica and nested as the main organisation of FuncionarioEntidadeMobile.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities;

import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.CalendarAdapter;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement(name = "Organica")
public class OrganicaMobileEntity {

    private int id;    
    private String designacao;
    private Calendar dataAlteracao;
    private boolean active;
    
    /**
     * JAXB needs this no-argument constructor to instantiate the bean when unmarshalling; the
     * four-argument one fills every field at once.
     */
    public OrganicaMobileEntity() {}

    public OrganicaMobileEntity(int id, String designacao, Calendar dataAlteracao, boolean active) {
        this.id = id;
        this.designacao = designacao;
        this.dataAlteracao = dataAlteracao;
        this.active = active;
    }
    
    /**
     * CalendarAdapter converts the date in both directions for this property.
     */
    @XmlJavaTypeAdapter(CalendarAdapter.class)
    public Calendar getDataAlteracao() {
	return dataAlteracao;
    }

    public void setDataAlteracao(Calendar dataAlteracao) {
	this.dataAlteracao = dataAlteracao;
    }

    public void setId(int id) {
	this.id = id;
    }

    public int getId() {
	return this.id;
    }

    public void setDesignacao(String designacao) {
	this.designacao = designacao;
    }

    public String getDesignacao() {
	return this.designacao;
    }

    public boolean isActive() {
	return active;
    }
    
    public void setActive(boolean active) {
	this.active = active;
    }
}
