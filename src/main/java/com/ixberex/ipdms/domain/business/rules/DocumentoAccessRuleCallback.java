/*
 * Prepares the facts an access rule needs for one user and one document. On construction it
 * queries the collaborator, sub-process and process repositories and ServicoOnlineHelper. It then
 * fills a DocumentoAccessContextSupport and registers it through addInputObject on the
 * AccessControlCallback base. All lookups run eagerly in the constructor, so any failure surfaces
 * when the callback is created.
 */
package com.ixberex.ipdms.domain.business.rules;

import com.ixberex.ipdms.comum.rules.exception.RuleExecutionException;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.Organica;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoSubProcesso;
import com.ixberex.ipdms.integration.drools.callback.AccessControlCallback;
import com.ixberex.ipdms.persistence.repository.IColaboradorRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DocumentoAccessRuleCallback extends AccessControlCallback<ColaboradorInfo, Documento> {
    
    public DocumentoAccessRuleCallback(ColaboradorInfo user, Documento documento) {
        super(user, documento);
        initializeContextSupportElements(user, documento);

    }


    private void initializeContextSupportElements(ColaboradorInfo user, Documento documento) {
        try {
            DocumentoAccessContextSupport contextSupport = new DocumentoAccessContextSupport();
            IColaboradorRepository repository = RepositoryFactory.getColaboradorRepository();
            // Reloads the creator by numeroConteudo with getLatest, so superiors come from the
            // current record rather than the copy held by the document.
            ColaboradorInfo docCreator = repository.getLatest(documento.getCreator().getNumeroConteudo());
            List<ColaboradorInfo> superioresAcessUser = repository.getSuperioresHierarquicos(docCreator);   
            // Requires the document to have an online service with a creator. A null along that
            // path throws, and the catch below wraps it.
            ColaboradorInfo soCreator = repository.getLatest(documento.getServicoOnline().getCreator().getNumeroConteudo());
            List<ColaboradorInfo> superioresServicoOnlineCreator = repository.getSuperioresHierarquicos(soCreator);
            Set<ColaboradorInfo> usersThatCanTramitar = ServicoOnlineHelper.getUsersThatCanTramitar(documento.getServicoOnline());
            
            // Walks servicoOnline, variante and processo to the main Organica; a null link
            // anywhere in that chain aborts the whole initialization.
            Organica organicaPrincipal = documento.getServicoOnline().getVariante().getProcesso().getOrganicaPrincipal();
            List<ColaboradorInfo> usersOrganicaPrincipal = repository.getByOrganicaPricipal(organicaPrincipal);
            
            contextSupport.setSuperioresAccessUser(superioresAcessUser);
            contextSupport.setSuperioresServicoOnlineCreator(superioresServicoOnlineCreator);
            contextSupport.setUsersFromOrganicaPrincipalProcesso(usersOrganicaPrincipal);
            contextSupport.setWhoCanTramitarSO(usersThatCanTramitar);

            Set<ColaboradorInfo> usersThatRespondedToSo = ServicoOnlineHelper.getUsersThatRespondedTo(documento.getServicoOnline());
            contextSupport.setWhoRespondedToSO(usersThatRespondedToSo);

            // Collects into a set so that a user who can act on several sub-processes appears only
            // once. Null helper results are skipped.
            Set<ColaboradorInfo> usersThatCanTramitarSubProcesses = new HashSet<ColaboradorInfo>();
            List<DocumentoSubProcesso> visibilidadeSubProcessos = RepositoryFactory.getDocumentoSubProcessoRepository().getFromDocumento(documento.getNumeroConteudo());
            Set<ColaboradorInfo> colaboradores;
            for (DocumentoSubProcesso documentoSubProcesso : visibilidadeSubProcessos) {
                colaboradores = ServicoOnlineHelper.getUsersThatCanTramitar(documentoSubProcesso.getServicoonline());
                if(colaboradores != null) usersThatCanTramitarSubProcesses.addAll(colaboradores);
            }            
            
            contextSupport.setWhoCanTramitarSubSO(usersThatCanTramitarSubProcesses);  
            
            // Queried only when a parent exists, leaving that field null otherwise.
            if(documento.getServicoOnline().getProcessoPai() != null)
              contextSupport.setWhoCanTramitarParentSO(ServicoOnlineHelper.getUsersThatCanTramitar(documento.getServicoOnline().getProcessoPai()));
            
            contextSupport.setProcesso(RepositoryFactory.getProcessoRepository().getLatest(documento.getServicoOnline().getVariante().getProcesso()));
            // This is the only lookup driven by the accessing user rather than the document.
            contextSupport.setDelegated(repository.getUsersWhoDelegated(user));
            addInputObject(contextSupport);            
            
        } catch (Exception e) {
            // Every exception, checked or runtime, is rethrown as RuleExecutionException with its
            // cause. Because addInputObject is the last step, a failure in any earlier step leaves
            // the context unregistered.
            throw new RuleExecutionException("Exception occured while initializing rule session", e);
        }
    }
}
