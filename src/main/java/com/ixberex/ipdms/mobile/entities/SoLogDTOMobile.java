/*
 * Records one entry of a step history: the step, a movement type, begin and end dates, and several
 * user and result strings. It extends HistoricoEtapaDTOMobile and overrides
 * getCompareStartDateValue to report beginDate, so it can be handled through that base like
 * SubProcessoEntryDTOMobile, which reports its entry date instead.
 */
package com.ixberex.ipdms.mobile.entities;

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
     * Sets all eight fields at once; the parameter tipomovimento fills tipoMovimento. Nothing is
     * validated, so any argument may be null.
     */
    public SoLogDTOMobile(EtapaDTOMobile etapa, String tipomovimento, Calendar beginDate, Calendar endDate, String colaborador,
                          String assignedUser, String result, String responder) {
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

    @JsonIgnore
    @Override
    public Calendar getCompareStartDateValue() {
        return beginDate;
    }
}
