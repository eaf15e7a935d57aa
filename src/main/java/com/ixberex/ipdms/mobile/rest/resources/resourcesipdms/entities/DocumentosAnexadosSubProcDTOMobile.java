/*
 * Groups the documents attached inside one subprocess with the subprocess name and entry date,
 * plus the content number and version inherited from ConteudoDTOMobile. Unlike
 * SubProcessoEntryDTOMobile it is not a HistoricoEtapaDTOMobile, so it has no ordering by date.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.ixberex.ipdms.mobile.entities.DocumentoDTOMobile;

import java.util.Calendar;
import java.util.List;

public class DocumentosAnexadosSubProcDTOMobile extends ConteudoDTOMobile {


    private String processName;
    private Calendar entryDate;
    private List<DocumentoDTOMobile> documentos;

    public DocumentosAnexadosSubProcDTOMobile() {
    }

    public DocumentosAnexadosSubProcDTOMobile(String processName, Calendar entryDate, List<DocumentoDTOMobile> documentos, Integer numeroConteudo, Integer versaoConteudo) {
        // The inherited number and version must go through super because ConteudoDTOMobile keeps
        // them private, and Java requires the super call to come first.
        super(numeroConteudo, versaoConteudo);
        this.processName = processName;
        this.entryDate = entryDate;
        this.documentos = documentos;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public Calendar getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(Calendar entryDate) {
        this.entryDate = entryDate;
    }

    public List<DocumentoDTOMobile> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<DocumentoDTOMobile> documentos) {
        this.documentos = documentos;
    }
}
