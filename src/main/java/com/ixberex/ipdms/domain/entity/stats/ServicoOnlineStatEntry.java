/*
 * Persistent statistics snapshot of an online service: process, variant and entity fields are
 * copied in through setters, and a set of SoLogEtapaStatEntry children records the steps. The step
 * set starts as null and is created lazily by addEtapas, while setEtapas replaces it outright.
 * Equality and hashing are not overridden here, so they come from the persistence superclass.
 */
package com.ixberex.ipdms.domain.entity.stats;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ServicoOnlineStatEntry extends SimplePersistentObject {

    private static final long serialVersionUID = 868576894688227420L;

    private String systemId;

    /**
     * Held apart from soCreationDate; each has its own setter and neither is filled automatically.
     */
    private Calendar createDate;

    private Calendar soCreationDate;

    private Integer numeroConteudo;

    private Integer versaoConteudo;

    private String numeroProcesso;

    private String siglaProcesso;

    private String tituloProcesso;

    private String siglaVariante;

    private String tituloVariante;

    private String nomeEntidade;

    private String nifEntidade;

    private UUID uuidEntidade;

    /**
     * Stays null until setEtapas or addEtapas runs, so callers of getEtapas must handle null.
     */
    private Set<SoLogEtapaStatEntry> etapas;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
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

    public String getNumeroProcesso() {
        return numeroProcesso;
    }

    public void setNumeroProcesso(String numeroProcesso) {
        this.numeroProcesso = numeroProcesso;
    }

    public String getSiglaProcesso() {
        return siglaProcesso;
    }

    public void setSiglaProcesso(String siglaProcesso) {
        this.siglaProcesso = siglaProcesso;
    }

    public String getTituloProcesso() {
        return tituloProcesso;
    }

    public void setTituloProcesso(String tituloProcesso) {
        this.tituloProcesso = tituloProcesso;
    }

    public String getSiglaVariante() {
        return siglaVariante;
    }

    public void setSiglaVariante(String siglaVariante) {
        this.siglaVariante = siglaVariante;
    }

    public String getTituloVariante() {
        return tituloVariante;
    }

    public void setTituloVariante(String tituloVariante) {
        this.tituloVariante = tituloVariante;
    }

    public String getNomeEntidade() {
        return nomeEntidade;
    }

    public void setNomeEntidade(String nomeEntidade) {
        this.nomeEntidade = nomeEntidade;
    }

    public String getNifEntidade() {
        return nifEntidade;
    }

    public void setNifEntidade(String nifEntidade) {
        this.nifEntidade = nifEntidade;
    }

    public UUID getUuidEntidade() {
        return uuidEntidade;
    }

    public void setUuidEntidade(UUID uuidEntidade) {
        this.uuidEntidade = uuidEntidade;
    }

    /**
     * Returns the live set, not a copy, so changes made through it alter this entry.
     */
    public Set<SoLogEtapaStatEntry> getEtapas() {
        return etapas;
    }

    public Calendar getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Calendar createDate) {
        this.createDate = createDate;
    }

    /**
     * Stores the given set itself, so a later addEtapas writes into the caller's set.
     */
    public void setEtapas(Set<SoLogEtapaStatEntry> etapas) {
        this.etapas = etapas;
    }

    /**
     * Merges steps into the set, creating a HashSet on first use. Because SoLogEtapaStatEntry
     * equality uses only workflowActivity, a step whose activity is already present is dropped:
     * adding activity A twice leaves one entry, the first one. A null argument makes addAll throw
     * NullPointerException, after the empty set may already have been created.
     */
    public void addEtapas(Collection<SoLogEtapaStatEntry> etapas) {
        if (this.etapas == null) {
            this.etapas = new HashSet<SoLogEtapaStatEntry>();
        }

        this.etapas.addAll(etapas);
    }

    public void setSoCreationDate(Calendar soCreationDate) {
        this.soCreationDate = soCreationDate;
    }

    public Calendar getSoCreationDate() {
        return soCreationDate;
    }
}
