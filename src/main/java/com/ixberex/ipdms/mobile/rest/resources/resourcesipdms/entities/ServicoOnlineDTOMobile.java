/*
 * Holds one online service request as the mobile client sees it: its entity process id, content
 * number, variant, fill-in and end dates, current step name and subject, optionally who sent it
 * and its priority, and lists of step attributes, documents and step logs. The scalar fields come
 * through one of two constructors, while the three lists are set only through setters and stay
 * null until then.
 */
package com.ixberex.ipdms.mobile.rest.resources.resourcesipdms.entities;

import com.ixberex.ipdms.mobile.entities.AtributoEtapaDTOMobile;
import com.ixberex.ipdms.mobile.entities.DocumentoDTOMobile;

import java.util.Calendar;
import java.util.List;

public class ServicoOnlineDTOMobile {
    private String idprocessoentidade;
    private int numeroConteudo;
    private String variante;
    /**
     * These two fields start with a capital letter, so the constructors and setters assign them
     * without this. because the lower-case parameters do not shadow them.
     */
    private Calendar DataPreenchimento;
    private Calendar DataTerminus;
    private String nomeEtapaActual;
    private String assunto;
    private String enviadoPor;
    private String prioridade;
    /**
     * The list setters store the caller's list itself, so later changes to that list show through
     * the getters.
     */
    private List<AtributoEtapaDTOMobile> atributos;
    private List<DocumentoDTOMobile> documentos;
    /**
     * Step logs are HistoricoEtapaDTOMobile entries, so Collections.sort orders this list by each
     * log's beginDate. A log with a null beginDate makes that sort throw NullPointerException.
     */
    private List<SoLogDTOMobile> etapas;

    public ServicoOnlineDTOMobile() {

    }

    /**
     * Leaves enviadoPor and prioridade null; use the nine-argument form when the sender and
     * priority are known.
     */
    public ServicoOnlineDTOMobile(String idprocessoentidade, int numeroConteudo, String variante, Calendar dataPreenchimento, Calendar dataTerminus, String nomeEtapaActual, String assunto) {
        this.idprocessoentidade = idprocessoentidade;
        this.numeroConteudo = numeroConteudo;
        this.variante = variante;
        DataPreenchimento = dataPreenchimento;
        DataTerminus = dataTerminus;
        this.nomeEtapaActual = nomeEtapaActual;
        this.assunto = assunto;
    }

    /**
     * Makes the same assignments as the seven-argument constructor, then sets the sender and
     * priority.
     */
    public ServicoOnlineDTOMobile(String idprocessoentidade, int numeroConteudo, String variante, Calendar dataPreenchimento, Calendar dataTerminus, String nomeEtapaActual, String assunto, String enviadoPor, String prioridade) {
        this.idprocessoentidade = idprocessoentidade;
        this.numeroConteudo = numeroConteudo;
        this.variante = variante;
        DataPreenchimento = dataPreenchimento;
        DataTerminus = dataTerminus;
        this.nomeEtapaActual = nomeEtapaActual;
        this.assunto = assunto;
        this.enviadoPor = enviadoPor;
        this.prioridade = prioridade;
    }


    public List<AtributoEtapaDTOMobile> getAtributos() {
        return atributos;
    }

    public void setAtributos(List<AtributoEtapaDTOMobile> atributos) {
        this.atributos = atributos;
    }

    public List<DocumentoDTOMobile> getDocumentos() {
        return documentos;
    }

    public void setDocumentos(List<DocumentoDTOMobile> documentos) {
        this.documentos = documentos;
    }

    public String getNomeEtapaActual() {
        return nomeEtapaActual;
    }

    public void setNomeEtapaActual(String nomeEtapaActual) {
        this.nomeEtapaActual = nomeEtapaActual;
    }

    public String getIdprocessoentidade() {
        return idprocessoentidade;
    }

    public void setIdprocessoentidade(String idprocessoentidade) {
        this.idprocessoentidade = idprocessoentidade;
    }

    /**
     * numeroConteudo is a primitive int, so it reads 0 rather than null when the object is built
     * with the no-arg constructor.
     */
    public int getNumeroConteudo() {
        return numeroConteudo;
    }

    public void setNumeroConteudo(int numeroConteudo) {
        this.numeroConteudo = numeroConteudo;
    }

    public String getVariante() {
        return variante;
    }

    public void setVariante(String variante) {
        this.variante = variante;
    }

    public Calendar getDataPreenchimento() {
        return DataPreenchimento;
    }

    public void setDataPreenchimento(Calendar dataPreenchimento) {
        DataPreenchimento = dataPreenchimento;
    }

    public Calendar getDataTerminus() {
        return DataTerminus;
    }

    public void setDataTerminus(Calendar dataTerminus) {
        DataTerminus = dataTerminus;
    }

    public String getAssunto() {
        return assunto;
    }

    public void setAssunto(String assunto) {
        this.assunto = assunto;
    }

    public String getEnviadoPor() {
        return enviadoPor;
    }

    public void setEnviadoPor(String enviadoPor) {
        this.enviadoPor = enviadoPor;
    }

    public String getPrioridade() {
        return prioridade;
    }

    public void setPrioridade(String prioridade) {
        this.prioridade = prioridade;
    }

    public List<SoLogDTOMobile> getEtapas() {
        return etapas;
    }

    public void setEtapas(List<SoLogDTOMobile> etapas) {
        this.etapas = etapas;
    }

}
