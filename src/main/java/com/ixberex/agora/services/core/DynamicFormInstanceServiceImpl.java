/*
 * Finds the dynamic form instance attached to a ServicoOnline, reached either from a log entry nid
 * or from the latest version of a document number. Both methods end in the same repository lookup
 * keyed by the ServicoOnline, so the instance returned depends only on which process the nid or
 * document resolves to.
 */
package com.ixberex.agora.services.core;

import com.ixberex.agora.services.translate.SoLogDPOTranslator;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.dynamic.IDynamicFormInstance;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFormInstanceRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import org.springframework.beans.factory.annotation.Autowired;

public class DynamicFormInstanceServiceImpl implements DynamicFormInstanceService {
	
	@Autowired
	private SoLogDPOTranslator dpoTranslator;
        
        @Override
        public IDynamicFormInstance getByNid(Integer nid) {
            
            IServicoOnlineRepository servicoOnlineRepository = RepositoryFactory.getServicoOnlineRepository();
            // The nid names a log entry, and the repository resolves the process that owns it.
            ServicoOnline servicoOnline = servicoOnlineRepository.getProcessoByNid(nid);
            
            IDynamicFormInstanceRepository dynamicFormInstanceRepository = RepositoryFactory.getDynamicFormInstanceRepository();
            return dynamicFormInstanceRepository.getByServicoOnline(servicoOnline);
        }
        
        @Override
        public IDynamicFormInstance getByNumDocumento(Integer numDoc) {
            
            IDocumentoRepository documentoRepository = RepositoryFactory.getDocumentoRepository();
            // The newest version of the document is loaded, and the form instance is looked up
            // through its ServicoOnline.
            Documento documento = documentoRepository.getLatest(numDoc);
            
            IDynamicFormInstanceRepository dynamicFormInstanceRepository = RepositoryFactory.getDynamicFormInstanceRepository();
            return dynamicFormInstanceRepository.getByServicoOnline(documento.getServicoOnline());
        }
	
}
