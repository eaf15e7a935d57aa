/*
 * Holds the fields that a Struts page posts for a guichet news item, as plain properties that
 * ValidatorForm's validation reads by their property names.
 */
package com.ixberex.ipdms.guichetadministration.formbean;

import org.apache.struts.validator.ValidatorForm;

/**
 * Struts form for a guichet news item; the dates are text in the program's date format, and an id
 * of 0 stands for a new item.
 */
public class NoticiaGuichetForm extends ValidatorForm {

    private static final long serialVersionUID = -5360318250413370952L;

    /**
     * A primitive long, so an item posted without an id reads 0, the value the class comment gives
     * for a new item.
     */
    private long id;
    private String titulo;
    private String subtitulo;
    private String descricao;
    /**
     * Kept as the posted text rather than as a Date, so text that is not a valid date still binds
     * and must be checked or parsed before use.
     */
    private String dataInicio;
    private String dataFim;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getSubtitulo() {
        return subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        this.subtitulo = subtitulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(String dataInicio) {
        this.dataInicio = dataInicio;
    }

    public String getDataFim() {
        return dataFim;
    }

    public void setDataFim(String dataFim) {
        this.dataFim = dataFim;
    }
}
