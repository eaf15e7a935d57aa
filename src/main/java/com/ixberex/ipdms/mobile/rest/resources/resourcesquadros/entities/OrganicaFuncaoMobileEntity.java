/*
 * Describes one function-level organisation entry, bound to XML under the root name
 * OrganicaFuncao, holding its own id, a separate idOrganica value kept as a plain int, a
 * designation, a last-change date and an active flag.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesquadros.entities;

import com.ixberex.ipdms.mobile.rest.resources.jacksonparserutils.CalendarAdapter;

import java.util.Calendar;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlRootElement(name = "OrganicaFuncao")
public class OrganicaFuncaoMobileEntity {

    private int id;
    private int idOrganica;
    private String designacao;
    private Calendar dataAlteracao;
    private boolean active;
    
    /**
     * JAXB uses this empty constructor to create instances during unmarshalling; the
     * field-by-field constructor below serves code that builds entries directly.
     */
    public OrganicaFuncaoMobileEntity() {}
    
    public OrganicaFuncaoMobileEntity(int id, int idOrganica, String designacao, Calendar dataAlteracao, boolean active) {
        this.id = id;
        this.idOrganica = idOrganica;
        this.designacao = designacao;
        this.dataAlteracao = dataAlteracao;
        this.active = active;
    }
            
    public int getId() {
	return id;
    }

    public void setId(int id) {
	this.id = id;
    }
    
    public int getIdOrganica() {
	return idOrganica;
    }

    public void setIdOrganica(int idOrganica) {
	this.idOrganica = idOrganica;
    }
    
    public String getDesignacao() {
	return designacao;
    }

    public void setDesignacao(String designacao) {
	this.designacao = designacao;
    }    
    
    /**
     * Only the change date is routed through CalendarAdapter; the other properties use JAXB's
     * default mapping.
     */
    @XmlJavaTypeAdapter(CalendarAdapter.class)
    public Calendar getDataAlteracao() {
        return dataAlteracao;
    }

    public void setDataAlteracao(Calendar dataAlteracao) {
        this.dataAlteracao = dataAlteracao;
    }

    public boolean isActive() {
        return active;
    }
    
    public void setActive(boolean active) {
        this.active = active;
    }
}
