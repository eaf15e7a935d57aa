/*
 * Holds the collaborator collections and the process that DocumentoAccessRuleCallback gathers for
 * one document, then adds to the rule session as a single input object. Every field starts null.
 * The callback sets each field except whoCanTramitarParentSO, which it sets only when the online
 * service has a processoPai. The getters return the stored collections themselves.
 */
package com.ixberex.ipdms.domain.business.rules;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Processo;

import java.util.Collection;

public class DocumentoAccessContextSupport {
   
    /**
     * Despite the name, the callback fills this with the hierarchical superiors of the document's
     * creator, not of the accessing user.
     */
    private Collection<ColaboradorInfo> superioresAccessUser;
    /**
     * Superiors of the creator of the document's online service, after that creator is reloaded
     * with getLatest.
     */
    private Collection<ColaboradorInfo> superioresServicoOnlineCreator;
    /**
     * Result of ServicoOnlineHelper.getUsersThatCanTramitar for the document's own online service.
     */
    private Collection<ColaboradorInfo> whoCanTramitarSO;
    /**
     * Result of ServicoOnlineHelper.getUsersThatRespondedTo for the same online service.
     */
    private Collection<ColaboradorInfo> whoRespondedToSO;
    /**
     * Union over every DocumentoSubProcesso linked to the document. The callback leaves it empty,
     * not null, when none exist.
     */
    private Collection<ColaboradorInfo> whoCanTramitarSubSO;
    /**
     * Users the repository returns for the main Organica of the service's process.
     */
    private Collection<ColaboradorInfo> usersFromOrganicaPrincipalProcesso;
    /**
     * Stays null when the online service has no processoPai.
     */
    private Collection<ColaboradorInfo> whoCanTramitarParentSO;
    /**
     * Users returned by getUsersWhoDelegated for the accessing user.
     */
    private Collection<ColaboradorInfo> delegated;    
    
    /**
     * The latest process record from the process repository, not the instance reached through the
     * document.
     */
    private Processo processo;

    public Collection<ColaboradorInfo> getSuperioresAccessUser() {
        return superioresAccessUser;
    }

    public Collection<ColaboradorInfo> getSuperioresServicoOnlineCreator() {
        return superioresServicoOnlineCreator;
    }

    public Collection<ColaboradorInfo> getWhoCanTramitarSO() {
        return whoCanTramitarSO;
    }
    
    public Collection<ColaboradorInfo> getUsersFromOrganicaPrincipalProcesso() {
        return usersFromOrganicaPrincipalProcesso;
    }

    public void setSuperioresAccessUser(Collection<ColaboradorInfo> superioresAccessUser) {
        this.superioresAccessUser = superioresAccessUser;
    }

    public void setSuperioresServicoOnlineCreator(
            Collection<ColaboradorInfo> superioresServicoOnlineCreator) {
        this.superioresServicoOnlineCreator = superioresServicoOnlineCreator;
    }

    public void setWhoCanTramitarSO(Collection<ColaboradorInfo> whoCanTramitarSO) {
        this.whoCanTramitarSO = whoCanTramitarSO;
    }

    public void setUsersFromOrganicaPrincipalProcesso(
            Collection<ColaboradorInfo> usersFromOrganicaPrincipalProcesso) {
        this.usersFromOrganicaPrincipalProcesso = usersFromOrganicaPrincipalProcesso;
    }

    public Collection<ColaboradorInfo> getWhoCanTramitarSubSO() {
        return whoCanTramitarSubSO;
    }

    public void setWhoCanTramitarSubSO(
            Collection<ColaboradorInfo> usersThatCanTramitarSubProcess) {
        this.whoCanTramitarSubSO = usersThatCanTramitarSubProcess;        
    }

    public void setWhoCanTramitarParentSO(Collection<ColaboradorInfo> usersThatCanTramitar) {
        this.whoCanTramitarParentSO = usersThatCanTramitar; 
    }
    
    public Collection<ColaboradorInfo> getWhoCanTramitarParentSO() {
        return this.whoCanTramitarParentSO;
    }
    public Processo getProcesso() {
        return processo;
    }

    public void setProcesso(Processo processo) {
        this.processo = processo;
    }

    public Collection<ColaboradorInfo> getWhoRespondedToSO() {
        return whoRespondedToSO;
    }

    public void setWhoRespondedToSO(Collection<ColaboradorInfo> whoRespondedToSO) {
        this.whoRespondedToSO = whoRespondedToSO;
    }

    public Collection<ColaboradorInfo> getDelegated() {
        return delegated;
    }

    public void setDelegated(Collection<ColaboradorInfo> delegated) {
        this.delegated = delegated;
    }    
}
