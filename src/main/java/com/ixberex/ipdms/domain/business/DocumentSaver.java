/*
 * Persists the documents uploaded or generated during a servicoOnline's flow, and collects
 * failures per file instead of stopping. The constructor reloads the latest stored servicoOnline
 * and looks up an optional PDF signing bean. saveDocuments then works in a fixed order: it deletes
 * removed attachments, saves attached documents, then item-associated documents, then
 * template-generated documents. When a numero unico builder exists, it passes the collected saving
 * failures to a DocumentConverter. Separate entry points save tramitacao attachments and create or
 * update template documents through the shared saveDocumentoTemplate. Every save path stamps
 * certificateInfo on the entity before the file manager stores it.
 */
package com.ixberex.ipdms.domain.business;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.document.filler.DocumentFillerFactory;
import com.ixberex.ipdms.comum.document.filler.IDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.exception.DocumentNotSupported;
import com.ixberex.ipdms.comum.document.filler.util.DocumentFillerHelper;
import com.ixberex.ipdms.comum.exception.BadConfigurationException;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.DocumentException;
import com.ixberex.ipdms.domain.business.exception.DocumentSavingException;
import com.ixberex.ipdms.domain.business.numerounico.INumeroUnicoDocumentoBuilder;
import com.ixberex.ipdms.domain.business.numerounico.NumeroUnicoHelper;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.SoLog;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateBase;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateInstrucao;
import com.ixberex.ipdms.instrucao.formbean.FileItemUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FileTemplateFormBean;
import com.ixberex.ipdms.instrucao.formbean.FileUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.kcms.util.ConteudoEntityFactory;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.pdf.ISignPDF;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.ListUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Each instance is bound to one servicoOnline, resolved at construction, and every document it
 * saves is linked to that instance.
 */
public class DocumentSaver {
    
	private static final Log LOG = LogFactory.getLog(DocumentSaver.class);
    /**
     * This is the repository's latest version of the servicoOnline, not the object given to the
     * constructor.
     */
    private final ServicoOnline servicoOnline;
    private final CertificateInfo certificateInfo;
    private final IPDFConverter pdfConverter;
    /**
     * Not final, because the lookup in initializeSignPDFService may fail, leaving it null; it is
     * handed to DocumentConverter as it is.
     */
    private ISignPDF signPdf;

    public DocumentSaver(ServicoOnline servicoOnline, CertificateInfo certificateInfo, IPDFConverter pdfConverter) {
        this.pdfConverter = pdfConverter;
        // Only the argument's numeroConteudo is used, so later saves reference the stored latest
        // version; if no stored record exists, construction fails with ContentNotFoundException.
        this.servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest( servicoOnline.getNumeroConteudo());
        if (this.servicoOnline == null) {
            throw new ContentNotFoundException(servicoOnline.getNumeroConteudo());
        }
        this.certificateInfo = certificateInfo;

        // Called from the constructor, so a subclass override runs before that subclass's own
        // field initializers.
        initializeSignPDFService();
    }

    protected void initializeSignPDFService() {
        try {
            // Any lookup failure is only logged as a warning, so the saver still works without
            // signing.
            signPdf = SpringAppContext.getUniqueBeanByType(ISignPDF.class);
        } catch (Exception e) {
            LOG.warn("Could not obtained keyStoreProperties bean, the DocumentSaver could no initialized SingPDF service");
        }
    }

    /**
     * Returns the per-file failures from saving and converting; an empty list means everything
     * succeeded. When suspend is true no builder is created, so no numero unico is assigned and
     * convertToPDF only logs a report. A BadConfigurationException from getNumeroUnicoBuilder
     * propagates before any document is touched.
     */
    public List<DocumentException> saveDocuments(FlowBeanWithFiles flowBean, boolean suspend) {

        LOG.debug("Starting to save documents for servicoOnline " + servicoOnline.toString());      

        INumeroUnicoDocumentoBuilder numeroUnicoBuilder = null;        
        if(!suspend){
            numeroUnicoBuilder = getNumeroUnicoBuilder(flowBean);
        }        
                    

        // Attachments go first because that step also performs the deletions of removed documents.
        // Its returned ArrayList is reused as the accumulator for the later steps.
        List<DocumentSavingException> savingExceptions = saveDocumentosAnexadosInstrucao(flowBean, servicoOnline, numeroUnicoBuilder);
        List<DocumentSavingException> saveExceptions = saveDocumentosAssociadosInstrucao(flowBean, servicoOnline, numeroUnicoBuilder);
        savingExceptions.addAll(saveExceptions);

        List<DocumentSavingException> svExceptions = saveDocumentosTemplateAnexadosInstrucao(flowBean, servicoOnline, numeroUnicoBuilder);
        savingExceptions.addAll(svExceptions);

        // Conversion receives the saving failures collected so far, across all three save steps.
        List<DocumentConversionException> convertingExceptions = convertToPDF(numeroUnicoBuilder, savingExceptions);

        // ListUtils.union builds a new list with the saving failures first, then the conversion
        // failures.
        return ListUtils.union(savingExceptions, convertingExceptions);
    }

    /**
     * Unlike saveDocuments, an IOException from the file manager is not collected: it propagates
     * and stops the loop, leaving files already processed saved.
     */
    public void saveDocumentosAnexadosTramitacao( List<IFileUpload> uploadedFiles,
            SoLog solog) throws IOException {

        // A null or empty list returns before any entity is created.
        if (CollectionUtils.isEmpty(uploadedFiles)) {
            LOG.info("No files uploaded. Nothing to do");
            // nothing to do
            return;
        }
        LOG.debug("Starting to save DocumentosAnexadoTramitacao for servicoOnline " + servicoOnline.getId() + " in etapa "
                + solog.getEtapa().getTitulo());

        IFileManager docTramitacaoFileManager = FileManagerFactory.get(DocumentoAnexadoTramitacao.class);
        
        // Uploads whose form file is empty are skipped silently.
        for ( IFileUpload fileUpload :  uploadedFiles) {
            if (!fileUpload.isFormFileEmpty()) {
                // Each upload always becomes a new DocumentoAnexadoTramitacao; existing tramitacao
                // documents are never updated here.
                DocumentoAnexadoTramitacao docTramitacao =  (DocumentoAnexadoTramitacao) ConteudoEntityFactory.createConteudo(DocumentoAnexadoTramitacao.class);
                docTramitacao.setServicoOnline(this.servicoOnline);
                docTramitacao.setEtapa(solog.getEtapa());
                docTramitacao.setSolog(solog);
                docTramitacao.setCertificateInfo(certificateInfo);
                
               
                docTramitacaoFileManager.save(docTramitacao, fileUpload);
                LOG.info("Saved DocumentoAnexadoInstrucao " + docTramitacao.getId() + " of servicoOnline " + servicoOnline.getId());
            }

        }
    }
    
    /**
     * Creates a DocumentoTemplate for the step in solog. It tries to read a numero documento from
     * the uploaded content before saving, and returns the upload that was stored.
     */
    public IFileUpload saveNewDocumentoTemplate(SoLog solog,Template template, 
            IFileUpload uploadedFile, DocumentFillerFactory fillerFactory) throws IOException{
    
        DocumentoTemplate documento = (DocumentoTemplate) ConteudoEntityFactory.createConteudo(DocumentoTemplate.class);
        documento.setServicoOnline(servicoOnline);
        documento.setDocumentTemplate(template);
        documento.setSolog(solog);
        documento.setEtapa(solog.getEtapa());

        // The filler factory takes a File, so the upload bytes are first copied into a temporary
        // file.
        File uploadFile = saveInTmpFile(uploadedFile);
        try {
            IDocumentFiller filler = fillerFactory.getFiller(uploadFile);
            String nd = DocumentFillerHelper.getNumeroDocumento(filler);
            // A null or empty extracted number leaves numeroDocumento unset rather than blanking
            // it.
            if (StringUtils.isNotEmpty(nd)) {
                documento.setNumeroDocumento(nd);
            }

        } catch (DocumentNotSupported e) {
            // Formats the filler factory cannot handle are not an error; the document is saved
            // without a numero documento.
            LOG.debug("File is not supported to extract numero documento");
        }

        
        return saveDocumentoTemplate(documento, uploadedFile);
       
    }
    
    /**
     * Keeps the original file's extension on the temporary file. The whole content is read through
     * getFileData, so it passes through memory as one byte array.
     */
    private File saveInTmpFile(IFileUpload formFile) throws IOException{
   
        File tmpFile = FileManagerFactory.getDefaultEngine().createTmpFile("tmp", FilenameUtils.getExtension(formFile.getFileName()));
        FileUtils.writeByteArrayToFile(tmpFile, formFile.getFileData());
        return tmpFile;
    }
    
    /**
     * Updating shares the save logic with creation; with an empty upload, only the description and
     * comment change (see saveDocumentoTemplate).
     */
    public IFileUpload updateDocumentoTemplate(DocumentoTemplateBase docTemplate,IFileUpload uploadedFile) throws IOException{
    	return saveDocumentoTemplate(docTemplate, uploadedFile);
    }
    
    /**
     * An empty upload means a metadata-only edit. For an already stored document (numeroConteudo >
     * 0), the stored file is reloaded through the file manager, the new description and comment
     * are copied onto it, and it is saved again. For a new document, an empty upload raises
     * IllegalArgumentException. The method returns whichever upload was actually saved.
     */
    private IFileUpload saveDocumentoTemplate(DocumentoTemplateBase docTemplate,IFileUpload uploadedFile) throws IOException{
    	IFileManager fileManager = FileManagerFactory.get(docTemplate);
    	IFileUpload uploadFormBeanToSave = uploadedFile;
        if(uploadedFile.isFormFileEmpty()){
        	// Zero or a negative numeroConteudo is treated as not yet stored.
        	if(docTemplate.getNumeroConteudo() > 0){
	        	String description = uploadedFile.getDescription();
	        	String comments = uploadedFile.getComment();
	        	uploadFormBeanToSave = fileManager.getFormFile(docTemplate);
	        	uploadFormBeanToSave.setDescription(description);
	        	uploadFormBeanToSave.setComment(comments);
        	}else{
        		throw new IllegalArgumentException("Foi feito a criação de um novo template sem ficheiro.. verificar validações do formulário!");
        	}
        }
        docTemplate.setCertificateInfo(certificateInfo);
        fileManager.save(docTemplate, uploadFormBeanToSave);
        return uploadFormBeanToSave;
    }
    

    /**
     * Entrada takes precedence: if both flags were set, only the entrada builder is used, and with
     * neither flag set the result is null. A blank numeroUnico on the flow starts a fresh builder.
     * Otherwise the builder continues the existing number from getMaxSequenciaNumeroUnico.
     */
    private INumeroUnicoDocumentoBuilder getNumeroUnicoBuilder(FlowBeanWithFiles flowBean) throws BadConfigurationException {
        INumeroUnicoDocumentoBuilder numeroUnicoBuilder = null;
        if (servicoOnline.isNumeroUnicoEntrada()) {
            if (StringUtils.isEmpty(flowBean.getNumeroUnico())) {
                numeroUnicoBuilder = NumeroUnicoHelper.getNumeroEntradaBuilder();
            } else {
                numeroUnicoBuilder = NumeroUnicoHelper.getNumeroEntradaBuilder(flowBean.getNumeroUnico(),
                        flowBean.getMaxSequenciaNumeroUnico());
            }
        } else if (servicoOnline.isNumeroUnicoSaida()) {
            if (StringUtils.isEmpty(flowBean.getNumeroUnico())) {
                numeroUnicoBuilder = NumeroUnicoHelper.getNumeroSaidaBuilder();
            } else {
                numeroUnicoBuilder = NumeroUnicoHelper.getNumeroSaidaBuilder(flowBean.getNumeroUnico(),
                        flowBean.getMaxSequenciaNumeroUnico());
            }
        }

        // Numbering needs a main document, so any non-null builder requires the flow to have
        // exactly the selection hasOneMainFileSelected reports.
        if (numeroUnicoBuilder != null && !flowBean.hasOneMainFileSelected()) {
            throw new BadConfigurationException(
                    "FlowBean não tem nenhum documento anexado ou documento de item como documento principal.\n"
                            + "O tipo de processo esta marcado como tendo número unico de entrada ou saida, e neste caso  é necessário seleccionar o documento principal.\n"
                            + "Possivelmente a configuração de webflow não incluiu o ecrã chooseAnexosMainFile.jsp para escolha do documento principal.");
        }
        return numeroUnicoBuilder;
    }

    /**
     * Deletions run outside the per-file try block. So a ContentNotFoundException for a removed
     * document propagates out of saveDocuments, and nothing else is saved.
     */
    private List<DocumentSavingException> saveDocumentosAnexadosInstrucao(FlowBeanWithFiles formBean,
            ServicoOnline servicoOnline, INumeroUnicoDocumentoBuilder numeroUnicoBuilder) {

        deleteDocumentosAnexadosInstrucao(formBean);

        List<DocumentSavingException> exceptions = new ArrayList<DocumentSavingException>();
        ColaboradorInfo colaboradorInfo = IpdmsSessionContext.getLoggedColaboradorInfo();

        if (CollectionUtils.isNotEmpty(formBean.getAddedDocuments())) {

            for (FileUploadFormBean uploadFormBean : formBean.getAddedDocuments()) {
                IFileUpload file = uploadFormBean.getFileInterface();
                try {
                    DocumentoAnexadoInstrucao documento = null;
                    // New files get a fresh entity. Existing files are reloaded only when dirty,
                    // so unchanged existing attachments are skipped without being saved again.
                    if (file.isNewFile()) {
                        documento = (DocumentoAnexadoInstrucao) ConteudoEntityFactory.createConteudo(DocumentoAnexadoInstrucao.class);
                    } else {
                        if (file.isDirty()) {
                            documento = (DocumentoAnexadoInstrucao) RepositoryFactory.getDocumentoRepository().getLatest(
                                    (int) file.getId());
                        }
                    }

                    if (documento != null) {
                        documento.setServicoOnline(servicoOnline);
                        // Every save marks the document as not registered again, including
                        // re-saves of existing ones.
                        documento.setRegistado(false);
                        if (colaboradorInfo.getOrganicaPrincipal() != null) {
                            documento.setSiglaOrganica(colaboradorInfo.getOrganicaPrincipal().getSigla());
                        }
                        if (numeroUnicoBuilder != null) {
                            // The main-file flag tells the builder which document is the principal
                            // one for the numero unico.
                            numeroUnicoBuilder.addNumeroUnico(documento, uploadFormBean.isMainFile());
                        }

                        documento.setCertificateInfo(certificateInfo);
                        FileManagerFactory.get(documento).save(documento, file);
                    }
                } catch (Exception e) {
                    LOG.trace("Error when attempt to save DocumentosAnexadosInstrucao", e);
                    exceptions.add(new DocumentSavingException(e, file));
                }
            }
        }

        return exceptions;
    }

    /**
     * For a non-empty upload, new and dirty files are saved, and files marked for deletion are
     * deleted. An unchanged existing file is left alone. With an empty upload, only a new item
     * flagged as documento fisico is saved.
     */
    private List<DocumentSavingException> saveDocumentosAssociadosInstrucao(FlowBeanWithFiles flowBean,
            ServicoOnline servicoOnline, INumeroUnicoDocumentoBuilder numeroUnicoBuilder) {

        List<DocumentSavingException> exceptions = new ArrayList<DocumentSavingException>();

        if (flowBean.getItensWithFile() != null) {
            for (FileItemUploadFormBean fileItemUpload : flowBean.getItensWithFile()) {
                IReplaceableFileUploadFormBean fileUpload = fileItemUpload.getFile();
                try {
                    if (!fileUpload.isFormFileEmpty()) {
                        if (fileUpload.isNewFile()) {
                            saveDocumentoAssociadoInstrucao(fileUpload, servicoOnline, numeroUnicoBuilder,
                                    fileItemUpload.isMainFile(), fileItemUpload.isDocumentoFisico());
                        } else if (fileUpload.isToDelete()) {
                            deleteDocumento(fileUpload);
                        } else if (fileUpload.isDirty()) {
                            saveDocumentoAssociadoInstrucao(fileUpload, servicoOnline, numeroUnicoBuilder,
                                    fileItemUpload.isMainFile(), fileItemUpload.isDocumentoFisico());
                        }
                    } else if (fileItemUpload.isDocumentoFisico() && fileItemUpload.getFile().isNewFile()) {
                        // A physical-only item without a file is saved with mainFile forced to
                        // false, so it never becomes the principal document for numbering.
                        saveDocumentoAssociadoInstrucao(fileUpload, servicoOnline, numeroUnicoBuilder, false, true);
                    }
                } catch (Exception e) {
                    LOG.trace("Error when attempt to save DocumentosAssociadosInstrucao", e);
                    exceptions.add(new DocumentSavingException(e, fileUpload));
                }
            }
        }

        return exceptions;
    }

    /**
     * An id of 0 creates a new entity; any other id reloads the latest stored version, whose
     * fields are then overwritten.
     */
    private void saveDocumentoAssociadoInstrucao(IFileUpload fileUpload, ServicoOnline servicoOnline,
            INumeroUnicoDocumentoBuilder numeroUnicoBuilder, boolean mainFile, boolean documentoFisico) throws IOException {
        DocumentoAssociadoInstrucao documento = null;
        if (fileUpload.getId() == 0) {
            documento = (DocumentoAssociadoInstrucao) ConteudoEntityFactory.createConteudo(DocumentoAssociadoInstrucao.class);
        } else {
            documento = (DocumentoAssociadoInstrucao) RepositoryFactory.getDocumentoRepository().getLatest(
                    (int) fileUpload.getId());
        }
        documento.setServicoOnline(servicoOnline);
        documento.setRegistado(false);
        // The documentoFisico flag is rewritten on every save from the caller's value.
        documento.setDocumentoFisico(documentoFisico);
        if (numeroUnicoBuilder != null) {
            numeroUnicoBuilder.addNumeroUnico(documento, mainFile);
        }

        documento.setCertificateInfo(certificateInfo);
        FileManagerFactory.get(documento).save(documento, fileUpload);
    }

    /**
     * Runs before any attachment is saved, so a document that is both removed and re-added in the
     * same flow is deleted first.
     */
    private void deleteDocumentosAnexadosInstrucao(FlowBeanWithFiles formBean) {
        if (CollectionUtils.isNotEmpty(formBean.getRemovedDocuments())) {
            for (FileUploadFormBean uploadFile : formBean.getRemovedDocuments()) {
                deleteDocumento(uploadFile.getFile());
            }
        }
    }

    /**
     * The document is looked up first so that a missing id fails with ContentNotFoundException
     * instead of reaching deleteLegacy. The deletion is attributed to the user currently logged
     * in, as reported by the session context bean.
     */
    private void deleteDocumento(IFileUpload fileUpload) {
        Documento documento = RepositoryFactory.getDocumentoRepository().getLatest((int) fileUpload.getId());
        if (documento == null) {
            throw new ContentNotFoundException((int) fileUpload.getId());
        }

        IIpdmsSessionContext ctx = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class);
        int currentUser = ctx.getCurrentUserLogged();
        RepositoryFactory.getDocumentoRepository().deleteLegacy(documento, currentUser);
    }

    /**
     * Iterates the map's keys and fetches each value, so every generated document is handled once
     * per key. New files create entities; existing ones are processed only when dirty.
     */
    private List<DocumentSavingException> saveDocumentosTemplateAnexadosInstrucao(FlowBeanWithFiles formBean,
            ServicoOnline servicoOnline, INumeroUnicoDocumentoBuilder numeroUnicoBuilder) {

        List<DocumentSavingException> exceptions = new ArrayList<DocumentSavingException>();
        ColaboradorInfo colaboradorInfo = IpdmsSessionContext.getLoggedColaboradorInfo();

        if (MapUtils.isNotEmpty(formBean.getDocsGerados())) {
            for (Object key : formBean.getDocsGerados().keySet()) {
                FileTemplateFormBean uploadFormBean = formBean.getDocsGerados().get(key);
                IFileUpload file = uploadFormBean.getFileInterface();

                try {
                    DocumentoTemplateInstrucao documento = null;
                    if (file.isNewFile()) {
                        documento = (DocumentoTemplateInstrucao) ConteudoEntityFactory
                                .createConteudo(DocumentoTemplateInstrucao.class);
                    } else {
                        if (file.isDirty()) {
                            documento = (DocumentoTemplateInstrucao) RepositoryFactory.getDocumentoRepository().getLatest(
                                    (int) file.getId());
                        }
                    }
                    if (documento != null) {
                        documento.setServicoOnline(servicoOnline);
                        documento.setRegistado(false);
                        if (colaboradorInfo.getOrganicaPrincipal() != null) {
                            documento.setSiglaOrganica(colaboradorInfo.getOrganicaPrincipal().getSigla());
                        }
                        if (numeroUnicoBuilder != null) {
                            numeroUnicoBuilder.addNumeroUnico(documento, uploadFormBean.isMainFile());
                        }
                        documento.setCertificateInfo(certificateInfo);
                        // The template reference is always refreshed from the form bean, even for
                        // an existing document.
                        documento.setDocumentTemplate(uploadFormBean.getTemplate());
                        FileManagerFactory.get(documento).save(documento, file);

                        // Writes the stored numeroConteudo back onto the form bean, so the caller
                        // can find which stored document each generated entry became.
                        uploadFormBean.setIdDocumentoGerado(documento.getNumeroConteudo());
                    }

                } catch (Exception e) {
                    // Only the exception is logged at trace level; the failure is kept in the
                    // returned list with its file.
                    LOG.trace(e);
                    exceptions.add(new DocumentSavingException(e, file));
                }
            }
        }

        return exceptions;
    }

    

	/**
	 * Runs only when a numero unico builder exists. A null pdfConverter then raises
	 * IllegalArgumentException, which is not collected, after all documents have already been
	 * saved. Without a builder it returns an empty list and only logs the saving summary.
	 */
	private List<DocumentConversionException> convertToPDF(
			INumeroUnicoDocumentoBuilder numeroUnicoBuilder,
			List<DocumentSavingException> savingExceptions) {
		List<DocumentConversionException> convertingExceptions = new ArrayList<DocumentConversionException>();
        if (numeroUnicoBuilder != null) {
            if (pdfConverter == null) {
                throw new IllegalArgumentException("Not possible to add numero unico to documents, no pdfConverter bean defined! "
                        + "Check Spring conf for " + IPDFConverter.class + " bean definition");
            }            
            // The converter receives the saving failures together with the converter and the
            // possibly null signing service, and returns its own list of conversion failures.
            convertingExceptions = new DocumentConverter(servicoOnline, savingExceptions,pdfConverter, signPdf).convertAndRegister();
            StringBuilder reportMessage = new StringBuilder();
            reportMessage.append("Saved and converted documents for servicoOnline ");
            reportMessage.append(servicoOnline.toString());


            // Error counts are appended only when non-zero. For example, 2 saving and 1 conversion
            // failures give "Saved and converted documents for servicoOnline X. NUMBER OF SAVING
            // ERRRORS: 2. NUMBER OF CONVERSION ERRRORS: 1".
            if (CollectionUtils.size(savingExceptions) > 0 ) {
                reportMessage.append(". NUMBER OF SAVING ERRRORS: ").append( CollectionUtils.size(savingExceptions));
            }

            if (CollectionUtils.size(convertingExceptions) > 0 ) {
                reportMessage.append(". NUMBER OF CONVERSION ERRRORS: ").append( CollectionUtils.size(convertingExceptions));
            }
            LOG.info(reportMessage.toString());

        } else {
            StringBuilder reportMessage = new StringBuilder();
            reportMessage.append("Saved documents for servicoOnline ");
            reportMessage.append(servicoOnline.toString());
            if (CollectionUtils.size(savingExceptions)  > 0 ) {
                reportMessage.append(". NUMBER OF SAVING ERRRORS:  ").append( CollectionUtils.size(savingExceptions));
            }
            LOG.info(reportMessage.toString() );
        }
        
		return convertingExceptions;
	
	}
}
