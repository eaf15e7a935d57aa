/*
 * Describes one subprocess together with its attached documents: it inherits the content number
 * and version from ConteudoDTOMobile and adds the process name, an entry date and a document list.
 */
package com.ixberex.ipdms.mobile.entities;

import java.util.Calendar;
import java.util.List;

public class DocumentosAnexadosSubProcDTOMobile extends ConteudoDTOMobile {

    private String processName;
    private Calendar entryDate;
    private List<DocumentoDTOMobile> documentos;

    public DocumentosAnexadosSubProcDTOMobile() {

    }

    public DocumentosAnexadosSubProcDTOMobile(String processName, Calendar entryDate, List<DocumentoDTOMobile> documentos, Integer numeroConteudo, Integer versaoConteudo) {
        // The number and version go to the parent constructor, which keeps them in its own private
        // fields, reachable here only through the inherited getters and setters.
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
