/*
 * Builds a DocumentoLockAccessContextSupport for one document during construction and adds it to
 * the rule session through the base class's addInputObject.
 */
package com.ixberex.ipdms.domain.business.rules;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.drools.callback.AccessControlCallback;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

public class DocumentoLockAccessRuleCallback extends AccessControlCallback<ColaboradorInfo, Documento> {
    public DocumentoLockAccessRuleCallback(ColaboradorInfo user, Documento domainObject) {
        super(user, domainObject);
        // The user goes only to the base class; the context depends on the document alone.
        initializeContextSupportElements(domainObject);
    }

    /**
     * Unlike the document access callback, this method does not wrap exceptions; repository
     * failures propagate as thrown.
     */
    private void initializeContextSupportElements(Documento documento) {
        DocumentoLockAccessContextSupport contextSupport = new DocumentoLockAccessContextSupport();
        IColaboradorRepository repository = RepositoryFactory.getColaboradorRepository();
        // Reloads the creator with getLatest before its superiors are looked up.
        ColaboradorInfo docCreator = repository.getLatest(documento.getCreator().getNumeroConteudo());
        contextSupport.setSuperioresHierarquicosCreator(repository.getSuperioresHierarquicos(docCreator));
        // Fetches the lock user's superiors only when the document is locked. It uses the lock
        // user as held by the latest lock, without reloading it.
        if(documento.isLocked()) {
            contextSupport.setSuperioresHierarquicosLockUser(
                    repository.getSuperioresHierarquicos(
                    documento.getLatestLock().getLockUser()));
        }
            

        addInputObject(contextSupport);
    }
}
