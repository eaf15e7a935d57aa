/*
 * Groups attached documents in two lists: documents held directly, and documents grouped by
 * subprocess in DocumentosAnexadosSubProcDTOMobile entries.
 */
package com.ixberex.ipdms.mobile.entities;

import java.util.List;

public class DocumentosAnexadosDTOMobile {

    /**
     * Both list fields have no access modifier, so classes in this package can read and replace
     * them without the accessors.
     */
    List<DocumentoDTOMobile> documentos;

    List<DocumentosAnexadosSubProcDTOMobile> documentosSubProcs;

    public DocumentosAnexadosDTOMobile() {

    }

    /**
     * The given lists are stored as passed, so later changes made to them show up here.
     */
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
