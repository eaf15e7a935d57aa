/*
 * Accumulates the user sets, variant, process and delegations that access rules for an online
 * service read. Most sets start empty and grow through add methods, and some of those methods
 * ignore null or empty input. Setters replace a set outright. delegated has no default.
 */
package com.ixberex.ipdms.domain.business.rules;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;
import com.ixberex.ipdms.domain.entity.Variante;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;

public class ServicoOnlineAccessContextSupport {
    /**
     * Filled through addUser and addUsers. The getter returns this live set, so changes made
     * through it alter this object.
     */
    private Set<ColaboradorInfo> tramitacaoValidUsers = new HashSet<ColaboradorInfo>();
    private Set<ColaboradorInfo> tramitacaoSubProcessesValidUsers = new HashSet<ColaboradorInfo>();
    private Set<ColaboradorInfo> tramitacaoParentValidUsers = new HashSet<ColaboradorInfo>();
    private Variante variante;
    private Set<ColaboradorInfo> superioresHierarquicos = new HashSet<ColaboradorInfo>();
    private Set<ColaboradorInfo> superioresHierarquicosTramitacao = new HashSet<ColaboradorInfo>();
    private Processo processo;
    private Collection<ColaboradorInfo> delegated;

    public Set<ColaboradorInfo> getTramitacaoValidUsers() {
        return tramitacaoValidUsers;
    }

    public void addUser(ColaboradorInfo user) {
        this.tramitacaoValidUsers.add(user);
    }

    /**
     * No emptiness check here, unlike the other add methods; HashSet.addAll throws on a null
     * collection.
     */
    public void addUsers(Collection<ColaboradorInfo> users) {
        this.tramitacaoValidUsers.addAll(users);
    }

    public Variante getVariante() {
        return variante;
    }

    public void setVariante(Variante variante) {
        this.variante = variante;
    }

    public Set<ColaboradorInfo> getSuperioresHierarquicos() {
        return superioresHierarquicos;
    }

    /**
     * Ignores null or empty input, so repository results can be passed in directly.
     */
    public void addSuperioresHierarquicos(Collection<ColaboradorInfo> superioresHierarquicos) {
        if(CollectionUtils.isNotEmpty(superioresHierarquicos))
            this.superioresHierarquicos.addAll(superioresHierarquicos);
    }

    public void setProcesso(Processo processo) {
        this.processo = processo;
    }

    public Processo getProcesso() {
        return processo;
    }

    public Set<ColaboradorInfo> getTramitacaoSubProcessesValidUsers() {
        return tramitacaoSubProcessesValidUsers;
    }

    /**
     * Replaces the set instead of merging. Later adds then go into the caller's set object.
     */
    public void setTramitacaoSubPorcessesValidUsers(
            Set<ColaboradorInfo> tramitacaoSubProcessesValidUsers) {
        this.tramitacaoSubProcessesValidUsers = tramitacaoSubProcessesValidUsers;
    }

    /**
     * Merges into whichever set is current, ignoring null or empty input.
     */
    public void addTramitacaoSubPorcessesValidUsers(
            Collection<ColaboradorInfo> tramitacaoSubProcessesValidUsers) {
        if(CollectionUtils.isNotEmpty(tramitacaoSubProcessesValidUsers))
            this.tramitacaoSubProcessesValidUsers.addAll(tramitacaoSubProcessesValidUsers);
    }

    public Set<ColaboradorInfo> getTramitacaoParentValidUsers() {
        return tramitacaoParentValidUsers;
    }

    public void setTramitacaoParentValidUsers(
            Set<ColaboradorInfo> tramitacaoParentValidUsers) {
        this.tramitacaoParentValidUsers = tramitacaoParentValidUsers;
    }

    /**
     * No emptiness check, so a null argument makes addAll throw.
     */
    public void addTramitacaoParentValidUsers(
            Set<ColaboradorInfo> tramitacaoParentValidUsers) {
        this.tramitacaoParentValidUsers.addAll(tramitacaoParentValidUsers);
    }

    public Set<ColaboradorInfo> getSuperioresHierarquicosTramitacao() {
        return superioresHierarquicosTramitacao;
    }

    /**
     * Ignores null or empty input.
     */
    public void addSuperioresHierarquicosTramitacao(
            Collection<ColaboradorInfo> shTramitacao) {
        if(CollectionUtils.isNotEmpty(shTramitacao))
            superioresHierarquicosTramitacao.addAll(shTramitacao);
        
    }

    public Collection<ColaboradorInfo> getDelegated() {
        return delegated;
    }

    /**
     * delegated stays null until this is called, unlike the sets above, which start empty.
     */
    public void setDelegated(Collection<ColaboradorInfo> delegated) {
        this.delegated = delegated;
    }
}
