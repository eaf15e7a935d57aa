/*
 * Names one process type by content number for the mobile client. @XmlRootElement lets JAXB
 * marshal it as a top-level element, using the public no-arg constructor when reading.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProcessTypeDTOMobile {
    private int nrconteudo;
    private String name;

    public ProcessTypeDTOMobile() {
    }

    public ProcessTypeDTOMobile(int nrconteudo, String name) {
        this.name = name;
        this.nrconteudo = nrconteudo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNrconteudo() {
        return nrconteudo;
    }

    public void setNrconteudo(int nrconteudo) {
        this.nrconteudo = nrconteudo;
    }
}
