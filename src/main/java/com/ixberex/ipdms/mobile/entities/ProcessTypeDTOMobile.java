/*
 * Pairs a process type's content number with its name as a JAXB root element; the no-argument
 * constructor is what JAXB uses, and the two-argument one sets both fields directly.
 */
package com.ixberex.ipdms.mobile.entities;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ProcessTypeDTOMobile {

    private int     nrconteudo;
    private String  name;

    public ProcessTypeDTOMobile() {
        super();
    }

    public ProcessTypeDTOMobile(int nrconteudo, String name){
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
