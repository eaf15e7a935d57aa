/*
 * Summarizes one process for a listing: an id, a step name, the process number, its start date and
 * a variant.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import java.util.Calendar;

public class MyProcessDTO {
    /**
     * Stored as an Integer but read and written as an int, so getNid unboxes the value and throws
     * NullPointerException while nid is still null, as it is after the no-arg constructor.
     */
    private Integer nid;
    private String etapa;
    private String nrprocesso;
    private Calendar dataInicial;
    private String variante;

    public MyProcessDTO() {
    }

    /**
     * The int nid parameter is autoboxed into the Integer field, so this constructor never leaves
     * nid null.
     */
    public MyProcessDTO(int nid, String etapa, String nrprocesso, Calendar dataInicial, String variante) {
        this.nid = nid;
        this.etapa = etapa;
        this.nrprocesso = nrprocesso;
        this.dataInicial = dataInicial;
        this.variante = variante;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getEtapa() {
        return etapa;
    }

    public void setEtapa(String etapa) {
        this.etapa = etapa;
    }

    public String getNrprocesso() {
        return nrprocesso;
    }

    public void setNrprocesso(String nrprocesso) {
        this.nrprocesso = nrprocesso;
    }

    public Calendar getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(Calendar dataInicial) {
        this.dataInicial = dataInicial;
    }

    public String getVariante() {
        return variante;
    }

    public void setVariante(String variante) {
        this.variante = variante;
    }
}
