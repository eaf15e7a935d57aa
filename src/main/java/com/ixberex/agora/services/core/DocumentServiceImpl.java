/*
 * Serves documents to the web layer as DocumentDPOs: those of a collaborator's assigned processes,
 * of one ServicoOnline, of a search by number, related to a document, or of a log entry's process.
 * Each query goes through static RepositoryFactory lookups, takes one page from the returned
 * Pageable, and converts it with the injected translator. saveDocumentos goes the other way,
 * resolving a task's log entry and its ServicoOnline before handing uploads to a DocumentSaver.
 */
package com.ixberex.agora.services.core;

import com.ixberex.agora.common.PageList;
import com.ixberex.agora.document.DocumentDPO;
import com.ixberex.agora.identity.ColaboradorDPO;
import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.agora.services.translate.DocumentDPOTranslator;
import com.ixberex.agora.servicoonline.ServicoOnlineDPO;
import com.ixberex.collection.Pageable;
import com.ixberex.ipdms.domain.DocumentManager;
import com.ixberex.ipdms.domain.business.DocumentSaver;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.IServicoOnlineRepository;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.tramitacao.INotification;
import com.ixberex.ipdms.tramitacao.IWorkflowRepository;
import com.ixberex.ipdms.tramitacao.WorkflowEngineLocator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import org.apache.commons.lang.math.NumberUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class DocumentServiceImpl implements DocumentService {
    
    /**
     * Only the translator is injected; repositories and the workflow engine are reached through
     * static locators.
     */
    @Autowired
    private DocumentDPOTranslator dpoTranslator;
    
    public PageList<DocumentDPO> getDocuments(ColaboradorDPO colaborador, String orderBy, int page, int pageSize) {
        
        IWorkflowRepository wf = WorkflowEngineLocator.getInstance().getWfRepository();
        // Asks the workflow engine for the worklist of the collaborator's login, using their own
        // sort preferences for direction and notification date.
        Pageable<INotification> assignedProcesses = wf.pageableWorklist(colaborador.getLogin(), 10, orderBy, 
                colaborador.isDefaultOrderAsc(), colaborador.isOrderByNotifDate());
    
        // getAll reads every notification, not one page, and maps each to the numeroConteudo of
        // its process's ServicoOnline.
        Collection<Integer> assignedProcessesIds = CollectionUtils.collect(assignedProcesses.getAll(), new Transformer() {
                public Object transform(Object o) {
                        return ((INotification) o).getProcess().getServicoOnline().getId().getNumeroConteudo();
                }	
        });
        
        // The HashSet drops repeated ids when several notifications point to the same process,
        // e.g. three notifications on two processes give two ids, so documents are looked up once
        // per process.
        Pageable<Documento> byServicoOline = RepositoryFactory.getDocumentoRepository().
            findByServicoOline(new HashSet<Integer>(assignedProcessesIds), orderBy, pageSize);
        List<Documento> documents = byServicoOline.getPage(page);
        
        return new PageList<DocumentDPO>(byServicoOline.getNumberOfPages(), dpoTranslator.toDTO(documents, new ArrayList<DocumentDPO>()));
        
    }
    
    /**
     * Returns every document of the ServicoOnline in one unpaged list.
     */
    public List<DocumentDPO> getDocuments(ServicoOnlineDPO servicoOnline) {
        ServicoOnline soDomain = getDomain(servicoOnline);
        List<Documento> byServicoOline = RepositoryFactory.getDocumentoRepository().getByServicoOnline(soDomain);
        return (List<DocumentDPO>) dpoTranslator.toDTO(byServicoOline, new ArrayList<DocumentDPO>());
    }
    
    /**
     * Retrieves {@link ServicoOnline} domain object using the main key.
     * @param servicoOnline
     * @return the domain
     */
    private ServicoOnline getDomain(ServicoOnlineDPO servicoOnline) {
        return RepositoryFactory.getServicoOnlineRepository().getLatestBySigId(servicoOnline.getNumeroConteudo());
    }

    public PageList<DocumentDPO> searchDocuments(String numeroDocumento, String numeroProcesso, String orderBy, int page, int pageSize) {
        
        // Only the document number and process number filters are given; the remaining criteria
        // are passed as null.
        Pageable<Documento> byServicoOline = RepositoryFactory.getDocumentoRepository().
            search(numeroDocumento, numeroProcesso, null, null, null, null, null, pageSize);
        List<Documento> documents = byServicoOline.getPage(page);
        
        return new PageList<DocumentDPO>(byServicoOline.getNumberOfPages(), dpoTranslator.toDTO(documents, new ArrayList<DocumentDPO>()));
        
    }
    
    public DocumentDPO getDocument(int documentId) {
        // getLatest returns the newest version stored for that document id.
        Documento documento = RepositoryFactory.getDocumentoRepository().getLatest(documentId);
        return dpoTranslator.toDTO(documento);
    }
    
    /**
     * Fetch the documents related to the received document.
     * @param numeroDocumento
     * @param orderBy
     * @param page
     * @param pageSize
     * @return a page of related documents, empty if the document or its ServicoOnline is missing.
     */
    public PageList<DocumentDPO> getDocumentosByDocumento(Integer numeroDocumento, String orderBy, int page, int pageSize) {
        
        IDocumentoRepository documentoRepository = RepositoryFactory.getDocumentoRepository();
        Documento documento = documentoRepository.getLatest(numeroDocumento);
        
        List<Documento> documentsList = new ArrayList<Documento>();
        int numberOfPages = 0;
        if(documento != null && documento.getServicoOnline() != null) {
            // Related documents are found from the loaded document itself and split into pages of
            // pageSize; they are copied into the local list so both branches hand the translator
            // the same list.
            Pageable<Documento> documents = RepositoryFactory.getDocumentoRepository().getDocumentosByDocumento(documento, null, pageSize);
            documentsList.addAll(documents.getPage(page));
            numberOfPages = documents.getNumberOfPages();
        }
        
        return new PageList<DocumentDPO>(numberOfPages, dpoTranslator.toDTO(documentsList, new ArrayList<DocumentDPO>()));
        
    }
    
    /**
     * List the documents of the {@link ServicoOnline} the given log entry belongs to.
     * @param nid
     * @param orderBy
     * @param page
     * @param pageSize
     * @return a page of documents
     */
    public PageList<DocumentDPO> getDocumentosByNid(Integer nid, String orderBy, int page, int pageSize) {
        
        IServicoOnlineRepository servicoOnlineRepository = RepositoryFactory.getServicoOnlineRepository();
        // The nid identifies a log entry, and the repository returns the process it belongs to;
        // its documents are then paged with pageSize.
        ServicoOnline servicoOnline = servicoOnlineRepository.getProcessoByNid(nid);
        
        Pageable<Documento> documents = RepositoryFactory.getDocumentoRepository().getDocumentosBySO(servicoOnline, null, pageSize);
        List<Documento> documentsList = documents.getPage(page);
        
        return new PageList<DocumentDPO>(documents.getNumberOfPages(), dpoTranslator.toDTO(documentsList, new ArrayList<DocumentDPO>()));
    }
    
    /**
     * Saves the received documents as attachments of the given task.
     * @param documents
     * @param taskId
     * @throws java.io.IOException
     */
    public void saveDocumentos(List<IFileUpload> documents, String taskId) throws IOException {
        
        // A null or empty upload list does nothing, so no log entry or ServicoOnline lookup
        // happens.
        if(CollectionUtils.isNotEmpty(documents)) {
            
            // NumberUtils.toInt gives 0 for a null or non-numeric taskId, so such ids look up nid
            // 0 and fail with IllegalArgumentException when no log entry matches.
            SoLog solog = RepositoryFactory.getSoLogRepository().getByNid(NumberUtils.toInt(taskId));
            
            if(solog == null) {
                throw new IllegalArgumentException("Task cannot be null!");
            }
            
            // The latest ServicoOnline version is chosen by the log entry's numeroconteudo, so
            // attachments go to the current version of the process.
            ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(solog.getNumeroconteudo());
            
            if(servicoOnline == null) {
                throw new IllegalArgumentException("ServicoOnline cannot be null!");
            }
            
            // No certificate information is given to the saver; the PDF converter is the single
            // IPDFConverter bean in the Spring context.
            CertificateInfo certificateInfo = null;
            IPDFConverter pdfConverter = SpringAppContext.getUniqueBeanByType(IPDFConverter.class);
            DocumentSaver documentSaver = DocumentManager.getInstance().getDocumentSaver(servicoOnline, certificateInfo, pdfConverter);
            // The saver links each upload to the log entry as an attachment of that workflow step.
            documentSaver.saveDocumentosAnexadosTramitacao(documents, solog);
            
        }
        
    }
    
    
}
