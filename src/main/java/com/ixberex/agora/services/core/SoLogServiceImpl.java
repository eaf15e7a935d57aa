package com.ixberex.agora.services.core;

import com.ixberex.agora.services.translate.SoLogDPOTranslator;
import com.ixberex.agora.servicoonline.SoLogDPO;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 
 * Implement {@link SoLogService} interface.
 *
 */
public class SoLogServiceImpl implements SoLogService {
	
	@Autowired
	private SoLogDPOTranslator dpoTranslator;
	
	/**
	 * Return the {@link SoLog SoLogs} associated with the ServiçoOnline of the given log entry.
	 * @param nid the log entry nid
	 * @param orderBy not applied
	 * @param page not applied
	 * @param pageSize not applied
	 * @return all log entries of the ServiçoOnline
	 */
	@Override
	public List<SoLogDPO> getSoLogsByEtapa(Integer nid, String orderBy, int page, int pageSize) {
		
		IServicoOnlineRepository servicoOnlineRepository = RepositoryFactory.getServicoOnlineRepository();
		// There is no null check; an unknown nid throws NullPointerException when reading the log
		// entries.
		ServicoOnline servicoOnline = servicoOnlineRepository.getProcessoByNid(nid);
		
		List<SoLog> soLogList = new ArrayList<SoLog>();
		// Copying into a new list keeps the translator from working on the entity's own
		// collection.
		soLogList.addAll(servicoOnline.getLogEntries());
		List<SoLogDPO> soLogDPOList = (List<SoLogDPO>) dpoTranslator.toDTO(soLogList, new ArrayList<SoLogDPO>());
		return (List<SoLogDPO>) dpoTranslator.toDTO(soLogList, new ArrayList<SoLogDPO>());
	}
        
        /**
         * Fetch the document by number and list the {@link SoLog log entries} of its ServiçoOnline.
         * @param numDocumento
         * @param orderBy
         * @param page
         * @param pageSize
         * @return a list of log entries associated with a {@link Documento}.
         */
        @Override
        public List<SoLogDPO> getSoLogsByDocumento(Integer numDocumento, String orderBy, int page, int pageSize) {
            
            IDocumentoRepository documentoRepository = RepositoryFactory.getDocumentoRepository();
            Documento documento = documentoRepository.getLatest(numDocumento);
            List<SoLog> soLogList = new ArrayList<SoLog>();
            
            // A missing document or ServicoOnline gives an empty list rather than an exception.
            if(documento != null && documento.getServicoOnline() != null) {
                soLogList.addAll(documento.getServicoOnline().getLogEntries());
            }
            
            return (List<SoLogDPO>) dpoTranslator.toDTO(soLogList, new ArrayList<SoLogDPO>());
        }
    
}
