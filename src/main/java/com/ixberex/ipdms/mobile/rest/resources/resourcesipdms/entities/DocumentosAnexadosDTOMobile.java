/*
 * Bundles the attached documents of a process together with per-subprocess groups of documents,
 * each group a DocumentosAnexadosSubProcDTOMobile carrying its own list. Both lists are stored by
 * reference and stay null until they are set.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.ixberex.ipdms.mobile.entities.DocumentoDTOMobile;

import java.util.List;

public class DocumentosAnexadosDTOMobile {

    /**
     * These fields have no access modifier, so classes in this package can read and replace them
     * without going through the setters.
     */
    List<DocumentoDTOMobile> documentos;
    List<DocumentosAnexadosSubProcDTOMobile> documentosSubProcs;

    public DocumentosAnexadosDTOMobile() {
    }

    public DocumentosAnexadosDTOMobile(List<DocumentoDTOMobile> documentos, List<DocumentosAnexadosSubProcDTOMobile> documentosSubProcs) {
        this.documentos = documentos;
        this.documentosSubProcs = documentosSubProcs;
    }

    public List<DocumentoDTOMobile> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<DocumentoDTOMobile> documentos) {
        this.documentos = documentos;
    }

    public List<DocumentosAnexadosSubProcDTOMobile> getDocumentosSubProcs() {
        return documentosSubProcs;
    }

    public void setDocumentosSubProcs(List<DocumentosAnexadosSubProcDTOMobile> documentosSubProcs) {
        this.documentosSubProcs = documentosSubProcs;
    }
}
