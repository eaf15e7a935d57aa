/*
 * Marks the point in a process history where a subprocess was entered, with its name, entry date
 * and content number. It sorts among step logs by entryDate and is tagged type sub in JSON.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;

public class SubProcessoEntryDTOMobile extends HistoricoEtapaDTOMobile {


    private String subProcessName;
    private Calendar entryDate;
    private Integer numeroConteudo;

    /**
     * This is the only constructor and it takes all three values; unlike SoLogDTOMobile, the class
     * has no no-arg constructor.
     */
    public SubProcessoEntryDTOMobile(String subProcessName, Calendar entryDate, Integer numeroConteudo) {
        this.subProcessName = subProcessName;
        this.entryDate = entryDate;
        this.numeroConteudo = numeroConteudo;
    }

    public String getSubProcessName() {
        return subProcessName;
    }

    public void setSubProcessName(String subProcessName) {
        this.subProcessName = subProcessName;
    }

    public Calendar getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Calendar entryDate) {
        this.entryDate = entryDate;
    }

    public Integer getNumeroConteudo() {
        return numeroConteudo;
    }

    public void setNumeroConteudo(Integer numeroConteudo) {
        this.numeroConteudo = numeroConteudo;
    }

    @JsonIgnore
    @Override
    public Calendar getCompareStartDateValue() {
        return entryDate;
    }
}
