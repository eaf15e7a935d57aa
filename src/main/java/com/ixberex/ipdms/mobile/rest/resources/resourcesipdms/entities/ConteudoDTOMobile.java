/*
 * Holds a content number and a content version as nullable Integers.
 * DocumentosAnexadosSubProcDTOMobile extends it and fills both through its super call, so both
 * start null when the no-arg constructor is used.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

public class ConteudoDTOMobile {



    private Integer numeroConteudo;
    private Integer versaoConteudo;

    public ConteudoDTOMobile() {
    }

    public ConteudoDTOMobile(Integer numeroConteudo, Integer versaoConteudo) {
        this.numeroConteudo = numeroConteudo;
        this.versaoConteudo = versaoConteudo;
    }

    public Integer getNumeroConteudo() {
        return numeroConteudo;
    }

    public void setNumeroConteudo(Integer numeroConteudo) {
        this.numeroConteudo = numeroConteudo;
    }

    public Integer getVersaoConteudo() {
        return versaoConteudo;
    }

    public void setVersaoConteudo(Integer versaoConteudo) {
        this.versaoConteudo = versaoConteudo;
    }
}
