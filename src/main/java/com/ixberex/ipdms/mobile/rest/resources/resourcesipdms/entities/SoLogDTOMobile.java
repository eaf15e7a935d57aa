/*
 * Records one step in a process history: the step, the movement type, the begin and end dates, the
 * collaborator, the assigned user, the result and the responder. As a HistoricoEtapaDTOMobile it
 * sorts by beginDate alongside subprocess entries and is written to JSON with type etapa.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Calendar;

public class SoLogDTOMobile extends HistoricoEtapaDTOMobile {

    private EtapaDTOMobile etapa;
    private String tipoMovimento;
    private Calendar beginDate;
    private Calendar endDate;
    private String colaborador;
    private String assignedUser;
    private String result;
    private String responder;

    public SoLogDTOMobile() {

    }

    /**
     * The parameter is spelled tipomovimento but fills tipoMovimento. All eight fields are stored
     * as given, with no null checks.
     */
    public SoLogDTOMobile(EtapaDTOMobile etapa, String tipomovimento, Calendar beginDate, Calendar endDate, String colaborador, String assignedUser, String result, String responder) {
        this.etapa = etapa;
        this.tipoMovimento = tipomovimento;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.colaborador = colaborador;
        this.assignedUser = assignedUser;
        this.result = result;
        this.responder = responder;
    }


    public String getTipoMovimento() {
        return tipoMovimento;
    }

    public void setTipoMovimento(String tipomovimento) {
        this.tipoMovimento = tipomovimento;
    }


    public EtapaDTOMobile getEtapa() {
        return etapa;
    }

    public void setEtapa(EtapaDTOMobile etapa) {
        this.etapa = etapa;
    }

    public Calendar getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(Calendar beginDate) {
        this.beginDate = beginDate;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public String getColaborador() {
        return colaborador;
    }

    public void setColaborador(String colaborador) {
        this.colaborador = colaborador;
    }

    public String getAssignedUser() {
        return assignedUser;
    }

    public void setAssignedUser(String assignedUser) {
        this.assignedUser = assignedUser;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResponder() {
        return responder;
    }

    public void setResponder(String responder) {
        this.responder = responder;
    }


    @Override
    @JsonIgnore
    public Calendar getCompareStartDateValue() {
        return beginDate;
    }
}
