/*
 * Abstract Spring Web Flow form action that manages file attachments held on a FlowBeanWithFiles
 * form object. Each upload action first binds the request. It then writes new uploads to temporary
 * files and moves entries between the added and removed lists by their selected flag. On save or
 * suspend, the document saver persists everything, and per-document failures are split into two
 * flow-scope lists. Other actions work on the same bean: they detect PDFs and barcodes, convert
 * flagged files to PDF, stamp generated document numbers as barcodes, render QR-code sticker
 * images, and optionally read a document number from an uploaded PDF's barcode. Those PDF and
 * barcode paths build their FileEngineHelper from pdfBarCodeService, so that service must be
 * injected first.
 */
package com.ixberex.ipdms.instrucao.action;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.DocumentManager;
import com.ixberex.ipdms.domain.business.CertificateInfoHelper;
import com.ixberex.ipdms.domain.business.documento.NumeroDocumentoGenerator;
import com.ixberex.ipdms.domain.business.exception.DocumentConversionException;
import com.ixberex.ipdms.domain.business.exception.DocumentException;
import com.ixberex.ipdms.domain.business.exception.DocumentSavingException;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.CertificateInfo;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;
import com.ixberex.ipdms.instrucao.formbean.BarCodeStickerBean;
import com.ixberex.ipdms.instrucao.formbean.FileItemUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FileUploadFormBean;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanWithFiles;
import com.ixberex.ipdms.instrucao.formbean.IFileUploadInstrucaoFormBean;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.struts.upload.ReplaceableFormFile;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.helper.FileEngineHelper;
import com.ixberex.ipdms.io.file.manager.IFileManager;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.SessionUtils;
import com.ixberex.ipdms.utils.barcode.BarCodeDecodeException;
import com.ixberex.ipdms.utils.barcode.BarCodeNotFoundException;
import com.ixberex.ipdms.utils.pdf.PDFBarCodeService;
import com.ixberex.ipdms.utils.pdf.offset.OffSet;
import com.ixberex.ipdms.utils.pdf.offset.PageLocation;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.validation.DataBinder;
import org.springframework.validation.Errors;
import org.springframework.webflow.core.collection.ParameterMap;
import org.springframework.webflow.execution.Event;
import org.springframework.webflow.execution.RequestContext;

/**
 * Super Class implementa defaults para Formulários com upload de arquivos
 */
public abstract class FlowWithFileFormAction extends FlowFormAction {

	private static final Log log = LogFactory.getLog(FlowWithFileFormAction.class);

	/**
	 * Stays null until the setter is called; the list is handed to every flow bean, both at flow
	 * initialization and when a new instance is created.
	 */
	private List<String> siglasConjuntoForInputFiles = null;

	private IPDFConverter pdfConverter;

	private PDFBarCodeService pdfBarCodeService;

	/**
	 * Supplies the numbers stamped on, or printed as stickers for, files in the added-documents
	 * list.
	 */
	private NumeroDocumentoGenerator numeroDocumentoAnexadoGenerator;

	/**
	 * Supplies the numbers stamped on, or printed as stickers for, files attached to instruction
	 * items.
	 */
	private NumeroDocumentoGenerator numeroDocumentoItemGenerator;

    /**
     * Gate for reading a document number from an uploaded PDF's barcode; the constructor sets it
     * to false, so it has to be enabled by configuration.
     */
    private boolean extractCodeFromFile;
    		
	public FlowWithFileFormAction() {
		super();
		setExtractCodeFromFile(false);
	}


	/**
	 * Injeção do PDF converter
	 */
	public void setPdfConverter(IPDFConverter pdfConverter) {
		this.pdfConverter = pdfConverter;
	}

	/**
	 * Injeção do pdf barcode service
	 */
	public void setPdfBarCodeService(PDFBarCodeService pdfBarCodeService) {
		this.pdfBarCodeService = pdfBarCodeService;
	}

	/**
	 * The siglas are copied onto the bean before delegating, so the bean already carries them when
	 * the inherited initialization runs.
	 */
	@Override
	protected void initializeFlowBean(RequestContext flowContext) throws Exception {
		FlowBeanWithFiles formBean = (FlowBeanWithFiles) getFormObject(flowContext);

		formBean.setSiglasConjuntoForInputFiles(siglasConjuntoForInputFiles);

		super.initializeFlowBean(flowContext);
	}

	public void setSiglasConjuntoForInputFiles(List<String> siglas) {
		this.siglasConjuntoForInputFiles = siglas;
	}

	@Override
	protected void postSaveActions(RequestContext context, ServicoOnline servicoOnlineSaved) throws Exception {
		FlowBeanWithFiles formBean = (FlowBeanWithFiles) getFormObject(context);

		// Persists the bean's documents for the saved service; the false flag separates this path
		// from suspend, which passes true with the same saver.
		List<DocumentException> exceptions = DocumentManager.getInstance()
			.getDocumentSaver(servicoOnlineSaved, getCertificateInfoInSession(context), pdfConverter)
			.saveDocuments(formBean, false);

		saveExceptionsIntoFlowScope(exceptions, context);

		super.postSaveActions(context, servicoOnlineSaved);
	}

	@Override
	protected void postSuspendActions(RequestContext context, ServicoOnline servicoOnlineSaved)
			throws Exception {
		FlowBeanWithFiles formBean = (FlowBeanWithFiles) getFormObject(context);

		List<DocumentException> exceptions = DocumentManager.getInstance()
			.getDocumentSaver(servicoOnlineSaved, getCertificateInfoInSession(context), pdfConverter)
			.saveDocuments(formBean, true);

		saveExceptionsIntoFlowScope(exceptions, context);

		super.postSuspendActions(context, servicoOnlineSaved);
	}

	/**
	 * Returns null when the session holds no X509 certificate, and the document saver then
	 * receives null certificate info.
	 */
	private CertificateInfo getCertificateInfoInSession(RequestContext context) {
		X509Certificate cert = SessionUtils.getCertificateFromSession(
			getServletRequest(context));

		if (cert != null) {
			return CertificateInfoHelper.getInstance().getCertificateInfo(cert);
		} else {
			return null;
		}
	}

	/**
	 * Flow scope is written only when at least one exception exists; otherwise keys from an
	 * earlier request are left as they were. Exceptions of other DocumentException subclasses are
	 * dropped. Both lists are always put, so three failures split as two saving and one conversion
	 * give lists of size 2 and 1.
	 */
	protected void saveExceptionsIntoFlowScope(List<DocumentException> exceptions,
			RequestContext context) {
		if (CollectionUtils.isNotEmpty(exceptions)) {
			List<DocumentSavingException> savingExceptions = new ArrayList<DocumentSavingException>();
			List<DocumentConversionException> conversionExceptions = 
				new ArrayList<DocumentConversionException>();
			
			for (DocumentException documentException : exceptions) {
				if (documentException instanceof DocumentSavingException) {
					savingExceptions.add((DocumentSavingException) documentException);
				} else if (documentException instanceof DocumentConversionException) {
					conversionExceptions.add((DocumentConversionException) documentException);
				}				
			}
			
			context.getFlowScope().put("savingDocumentExceptions", savingExceptions);
			context.getFlowScope().put("conversionDocumentExceptions", conversionExceptions);
		}
	}

	/**
	 * Resets the bean's new-document slots so the attachment form starts empty.
	 */
	public Event setupAnexos(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);
		flowBean.initializedNewDocuments();
		return ok();
	}

	/**
	 * Returns "jump_to" when no variant document type is physical, which includes an empty or null
	 * set; otherwise returns success.
	 */
	public Event checkDocsInstrucao(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);

		Set<VarianteTipoDocumentoAnexado> documentosInstrucao = flowBean.getVariante()
				.getTiposDocumentoInstrucao();

		boolean documentoFisico = false;

		// The labeled break leaves the search at the first physical document type, without
		// scanning the rest.
		procurarFisico: {
			if (CollectionUtils.isNotEmpty(documentosInstrucao)) {

				for (VarianteTipoDocumentoAnexado documento : documentosInstrucao) {
					if (documento.isDocumentoFisico()) {
						documentoFisico = true;
						break procurarFisico;
					}
				}
			}
		}

		if (!documentoFisico) {
			return new Event(this, "jump_to");
		}

		return ok();
	}


	/**
	 * Binding runs first so the new-document slots hold the submitted files. Every non-empty slot
	 * is then added to the list, while only valid ones are written to a temporary file.
	 * Afterwards, selected added files are removed and selected removed files recovered, in that
	 * order, before revalidating.
	 */
	public Event uploadFiles(RequestContext context) throws Exception {
		bind(context);
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);

		IFileManager writer = FileManagerFactory.get(DocumentoAnexadoInstrucao.class);

		for (FileUploadFormBean fileUpload : flowBean.getNewDocuments()) {
			if (! fileUpload.getFile().isFormFileEmpty() ){
				
				if (fileUpload.getFile().isValidFormFile()) {
					writer.saveIntoTmpFile(fileUpload.getFile());
				}
								
				// seta o objeto na variável tipo documento anexado
				IFileUploadWithTipoFormBean beanWithTipo = (IFileUploadWithTipoFormBean) fileUpload.getFile();
				// The repository is queried only for a positive id, so zero or negative ids leave
				// the type unset.
				if (beanWithTipo.getIdTipoDocumentoAnexado() > 0) {
					beanWithTipo.setTipoDocumentoAnexado(
						RepositoryFactory.getTipoDocumentoAnexadoRepository().get(
							beanWithTipo.getIdTipoDocumentoAnexado()));
				}

				flowBean.getAddedDocuments().add(fileUpload);
				
				// Runs after the file was saved to a temporary file, because the barcode reader
				// opens that temporary file by name.
				extractNumeroDocumentoFromFile(fileUpload.getFileInterface(), writer);
				
			}
		}

		// Exclusão de arquivos ja anexados
		this.removeDocsAnexados(flowBean);

		// Recuperação de arquivos que foram excluidos
		this.recoverDeletedDocuments(flowBean);

		// Clears the slots so a later request does not add the same uploads again.
		flowBean.initializedNewDocuments();

		return validate(context);
	}

	/**
	 * Binds first so the selected flags from the request are on the beans before removal.
	 */
	public Event deleteDocumentosAnexados(RequestContext context) throws Exception {
		bind(context);
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);

		// Exclusão de arquivos
		this.removeDocsAnexados(flowBean);
		return ok();
	}

	/**
	 * The iterator's remove is used because the list is modified while it is being walked. A
	 * selected file that exists only as an upload has its temporary file deleted and is discarded.
	 * A previously stored file is unselected and parked in the removed list, where it can be
	 * recovered later.
	 */
	private void removeDocsAnexados(FlowBeanWithFiles flowBean) throws IOException {

		Iterator<FileUploadFormBean> iterator = flowBean.getAddedDocuments().iterator();
		while (iterator.hasNext()) {
			FileUploadFormBean uploadItem = iterator.next();
			if (uploadItem.getFile().isSelected()) {
				iterator.remove();
				if (uploadItem.getFile().isNewFile()) {
					FileManagerFactory.get(DocumentoAnexadoInstrucao.class).deleteTmpFile(uploadItem.getFile());
				} else {
					uploadItem.getFile().setSelected(false);
					flowBean.getRemovedDocuments().add(uploadItem);
				}
			}
		}
	}

	public Event recoverDeletedAnexoFiles(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);

		// Recuperação de arquivos que foram excluidos
		this.recoverDeletedDocuments(flowBean);

		return ok();
	}

	/**
	 * Mirror of removal: selected entries in the removed list go back to the added list with their
	 * selection cleared. A null or empty removed list is skipped.
	 */
	private void recoverDeletedDocuments(FlowBeanWithFiles formBean) {
		// Recuperação de arquivos
		if (CollectionUtils.isNotEmpty(formBean.getRemovedDocuments())) {
			Iterator<FileUploadFormBean> iterator = formBean.getRemovedDocuments().iterator();
			while (iterator.hasNext()) {
				FileUploadFormBean fileUpload = iterator.next();
				if (fileUpload.getFile().isSelected()) {
					iterator.remove();

					fileUpload.getFile().setSelected(false);
					formBean.getAddedDocuments().add(fileUpload);
				}
			}
		}
	}

	/**
	 * Deletes temporary files for attachments in both the added and removed lists, using the
	 * anexado file manager. Item attachments use the file manager for DocumentoAssociadoInstrucao,
	 * so the manager is swapped between the two groups.
	 */
	public Event cleanupTmpFiles(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);

		IFileManager fileManager = FileManagerFactory.get(DocumentoAnexadoInstrucao.class);
		for (FileUploadFormBean fileUpload : flowBean.getAddedDocuments()) {
			fileManager.deleteTmpFile(fileUpload.getFile());
		}

		for (FileUploadFormBean fileUpload : flowBean.getRemovedDocuments()) {
			fileManager.deleteTmpFile(fileUpload.getFile());
		}

		fileManager = FileManagerFactory.get(DocumentoAssociadoInstrucao.class);

		if (CollectionUtils.isNotEmpty(flowBean.getItensWithFile())) {
			for (FileItemUploadFormBean fileUpload : flowBean.getItensWithFile()) {
				fileManager.deleteTmpFile(fileUpload.getFile());
			}
		}

		return ok();
	}

	/**
	 * An unchecked checkbox sends no parameter, so presence alone means true. For example, if only
	 * "itensWithFile[2].documentoFisico" arrives, item 2 becomes physical and every other item
	 * false. The index must match the item's position in the list.
	 */
	private void bindUploadFilesOfItemCheckboxes(RequestContext context) throws Exception {

		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);
		ParameterMap requestMap = context.getExternalContext().getRequestParameterMap();

		if (CollectionUtils.isNotEmpty(flowBean.getItensWithFile())) {

			for (int i = 0; i < flowBean.getItensWithFile().size(); i++) {
				FileItemUploadFormBean item = flowBean.getItensWithFile().get(i);
				item.setDocumentoFisico(requestMap.get("itensWithFile[" + i + "].documentoFisico") != null);
			}
		} 
	}

	/**
	 * Action para upload dos arquivos dos itens de instrução do upload
	 */
	public Event uploadFilesOfItens(RequestContext context) throws Exception {
		bind(context);
		// Runs after the general bind so the checkbox state overrides whatever the bind left,
		// including turning flags off.
		bindUploadFilesOfItemCheckboxes(context);

		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);

		if (CollectionUtils.isNotEmpty(flowBean.getItensWithFile())) {

			for (FileItemUploadFormBean fileUpload : flowBean.getItensWithFile()) {

				IFileManager fileManager = FileManagerFactory.get(DocumentoAssociadoInstrucao.class);
				IReplaceableFileUploadFormBean fileItem = fileUpload.getFile();
				
				// Caso a opção de excluir estiver marcada, exclui o fisico e o arquivo temporário existente
				if (fileItem.isToDelete() && fileItem.isNewFile()) {
					fileManager.deleteTmpFile(fileItem);					
					if (! fileItem.isDirty()) {
						fileItem.setFormFile(null);
					}
				}

				// Caso tenha sido feito upload de algum arquivo, salva no diretório temporário
				if (! fileItem.isFormFileEmpty() && fileItem.isDirty()) {
					if (fileItem.isToDelete()) {
						fileItem.setToDelete(false);
					}
					
					if (fileItem.isValidFormFile()) {
						
						fileManager.saveIntoTmpFile(fileItem);
						
						IFileUploadWithTipoFormBean bean = 
							(IFileUploadWithTipoFormBean) fileItem;
						
						// Seta o tipo Documento anexado no arquivo como o Tipo Documento
						// anexado do item
						long id = fileUpload.getItem().getId();
						TipoDocumentoAnexado tipo =
							RepositoryFactory.getTipoDocumentoAnexadoRepository().get(id);
						bean.setTipoDocumentoAnexado(tipo);

						extractNumeroDocumentoFromFile(fileItem, fileManager);
					}
				}
				
				// Atualiza o tipo do arquivo caso o item seja de documento físico e
				// não tenha nenhum arquivo anexado (anexado agora ou anteriormente). 
				// Caso contrário, o tipo do documento será atualizado quando do anexo 
				// do arquivo.
				if (fileUpload.isDocumentoFisico() && fileItem.getFormFile() == null) {
					IFileUploadWithTipoFormBean bean = 
						(IFileUploadWithTipoFormBean) fileItem;
					
					// Seta o tipo Documento anexado no arquivo como o Tipo Documento
					// anexado do item
					long id = fileUpload.getItem().getId();
					TipoDocumentoAnexado tipo =
						RepositoryFactory.getTipoDocumentoAnexadoRepository().get(id);
					bean.setTipoDocumentoAnexado(tipo);
				}
				
			}
		} 

	
		return validate(context);
	}
	
	/**
	 * Runs only when a barcode service exists, extraction is enabled, the file is new and its
	 * temporary name is a PDF. A PDF without a barcode keeps its current number. A barcode that
	 * cannot be decoded becomes a RuntimeException carrying the temporary path.
	 */
	private void extractNumeroDocumentoFromFile(IFileUpload fileUpload, IFileManager fileManager) 
        throws IOException {
	
	    if (getPdfBarCodeService() != null && fileUpload.isNewFile() &&
                isExtractCodeFromFile() && 
                FilenameUtils.isPDF(fileUpload.getTmpFilename())) {
        
            File tmpFile = fileManager.getTmpFile(fileUpload.getTmpFilename());
            try {
                String numeroDocumento = getPdfBarCodeService().readBarCode(tmpFile);
                log.info("Extracted numero documento " + numeroDocumento + " from uploaded file " + fileUpload.getTmpFilename());
                fileUpload.setNumeroDocumento(numeroDocumento);
            } catch (BarCodeNotFoundException e) {
                // do nothing
            } catch (BarCodeDecodeException e) {
                throw new RuntimeException("Problems decoding barcode from file " 
                    + tmpFile.getAbsolutePath(), e);
            }
        }
	}

	@Override
	protected void doBind(RequestContext context, DataBinder binder) throws Exception {
		super.doBind(context, binder);
	}

	/**
	 * Reset only happens while the bean has no ServicoOnline, so a bean already bound to a saved
	 * service keeps its main file.
	 */
	public Event resetMainFile(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);
		if (flowBean.getServicoOnline() == null) {
			flowBean.resetMainFile();
		}
		return ok();
	}

	/**
	 * Same guard as resetMainFile: documentoFisico is only reset while no ServicoOnline is
	 * attached.
	 */
	public Event resetDocumentoFisico(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);
		if (flowBean.getServicoOnline() == null) {
			flowBean.resetDocumentoFisico();
		}
		return ok();
	}

	/**
	 * Mirrors initializeFlowBean, so beans created through this factory also carry the siglas.
	 */
	@Override
	public IFlowBean getFlowBeanNewInstance() throws InstantiationException, IllegalAccessException {
		IFlowBean flowBean = super.getFlowBeanNewInstance();
		((FlowBeanWithFiles) flowBean).setSiglasConjuntoForInputFiles(siglasConjuntoForInputFiles);
		return flowBean;
	}

	/**
	 * Uses the "success" event id, the same one the flow definitions branch on for a normal
	 * outcome.
	 */
	protected Event ok() {
		return new Event(this, "success");
	}

	protected IPDFConverter getPdfConverter() {
		return pdfConverter;
	}

	protected PDFBarCodeService getPdfBarCodeService() {
		return pdfBarCodeService;
	}


	/**
	 * Both lists are null-checked here, and item entries without a file are skipped.
	 */
	public void initializeBarCodeAndPDFProps(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);
		if (flowBean.getAddedDocuments() != null) {
			for (FileUploadFormBean f : flowBean.getAddedDocuments()) {
				fillFormBeanPDFValues(f);
			}
		}

		if (flowBean.getItensWithFile() != null) {
			for (FileItemUploadFormBean f : flowBean.getItensWithFile()) {
				if (f.getFile() != null) {
					fillFormBeanPDFValues(f);
				}
			}
		}
	}

	/**
	 * PDF detection goes by the file name. The file data is copied to a temporary file only for
	 * the barcode check, and the finally block deletes that copy whether or not the check throws.
	 * The insert-barcode flag is cleared for every bean, PDF or not.
	 */
	private void fillFormBeanPDFValues(IFileUploadInstrucaoFormBean fileUpload) throws IOException {
		if (fileUpload.getFileInterface() != null && fileUpload.getFileInterface() != null) {
			IFileUpload f = fileUpload.getFileInterface();
			FileEngineHelper fileEngineHelper = getFileEngineHelper();

			if (fileEngineHelper.isPDF(f.getFileName())) {
				fileUpload.setPdfFile(true);
				File tmpFile = fileEngineHelper.createTmpFile(f.getFileName(), f.getFileData());
				try {
					boolean hasBarCode = pdfBarCodeService.hasBarCode(tmpFile);
					fileUpload.setContainsBarCode(hasBarCode);
				} catch (BarCodeDecodeException e) {
					throw new RuntimeException(e);
				} finally {
					FileUtils.deleteQuietly(tmpFile);
				}
			}
		}
		fileUpload.setToInsertBarcode(false);
	}

	/**
	 * Added documents are labelled with their own description in errors, and item files with their
	 * item's description. Unlike initializeBarCodeAndPDFProps, neither list is null-checked here.
	 */
	public void convertDocumentsToPdf(RequestContext context) throws Exception {
		FlowBeanWithFiles flowBean = (FlowBeanWithFiles) getFormObject(context);

		for (IFileUploadInstrucaoFormBean fu : flowBean.getAddedDocuments()) {
			convertToPDF(context, fu, fu.getFileInterface().getDescription());
		}

		for (IFileUploadInstrucaoFormBean fu : flowBean.getItensWithFile()) {
			FileItemUploadFormBean fiup = (FileItemUploadFormBean) fu;
			convertToPDF(context, fu, fiup.getItem().getDescricao());
		}
	}

	/**
	 * The original data is copied to a temporary file and converted into a separate temporary PDF,
	 * which then replaces the form file's content. Marking the file dirty and pointing its
	 * temporary name at the PDF makes later saving use the converted file. Any failure is logged
	 * and recorded as a global form error, and the convert flag stays set.
	 */
	private void convertToPDF(RequestContext context, IFileUploadInstrucaoFormBean fileUpload, String fileDescription) throws Exception {
		if (fileUpload.getFileInterface() != null && fileUpload.getFileInterface() != null
				&& fileUpload.isToConvertToPdf()) {
			FileEngineHelper fileEngineHelper = getFileEngineHelper();

			try { 
				ReplaceableFormFile formFile = (ReplaceableFormFile) ((IFileUploadFormBean) fileUpload.getFileInterface()).getFormFile();
				File tmpFile = fileEngineHelper.createTmpFile(formFile.getFileName(), formFile
						.getFileData());
				try {
					File file = fileEngineHelper.createTmpPDFFile(formFile.getFileName());
					getPdfConverter().toPDF(tmpFile, file);
					formFile.replaceWithFile(file);
					fileUpload.setPdfFile(true);
					fileUpload.setToConvertToPdf(false);
                    fileUpload.getFileInterface().setDirty(true);
                    fileUpload.getFileInterface().setTmpFilename(file.getName());
				} finally {
					FileUtils.deleteQuietly(tmpFile);
				}
			} catch (Exception e) {
                log.warn(e);
				getFormErrors(context).rejectValue(null, "ipdms.webflow.pdfconversion.couldnotconvert",
						new String[]{ fileDescription}, "");
			}
		}
	}

	/**
	 * Binds first so each file's insert flag and barcode location come from the request before
	 * stamping.
	 */
	public Event addBarCodeToFiles(RequestContext context) throws Exception {
		bind(context);

		FlowBeanWithFiles testBean = (FlowBeanWithFiles) getFormObject(context);

		for (IFileUploadInstrucaoFormBean fu : testBean.getAddedDocuments()) {
			addBarCode(context, fu, numeroDocumentoAnexadoGenerator);
		}

		for (IFileUploadInstrucaoFormBean fu : testBean.getItensWithFile()) {
			addBarCode(context, fu, numeroDocumentoItemGenerator);
		}

		return success();
	}

	/**
	 * Each file to be stamped consumes one number from the generator. The location string must
	 * name a PageLocation constant, because valueOf throws otherwise; that error is caught and
	 * reported like any other failure. The stamped temporary copy becomes the form file's content
	 * and is not deleted here.
	 */
	private void addBarCode(RequestContext context, IFileUploadInstrucaoFormBean fileUpload, NumeroDocumentoGenerator generator) throws Exception {

		if (fileUpload.getFileInterface() != null && fileUpload.getFileInterface() != null
				&& fileUpload.isToInsertBarcode()) {
			FileEngineHelper fileEngineHelper = getFileEngineHelper();

			try { 
				ReplaceableFormFile formFile = (ReplaceableFormFile) ((IFileUploadFormBean) fileUpload.getFileInterface()).getFormFile();
				File tmpFile = fileEngineHelper.createTmpFile(formFile.getFileName(), formFile.getFileData());

				pdfBarCodeService.addBarCode(tmpFile, generator.getNext(), new OffSet(
						PageLocation.valueOf(fileUpload.getBarCodeLocation())));

				formFile.replaceWithFile(tmpFile);
                fileUpload.getFileInterface().setDirty(true);
                fileUpload.getFileInterface().setTmpFilename(tmpFile.getName());
			} catch (Exception e) {
				// Every failure, including a bad location, is reported with the PDF-conversion
				// message key and the file's description as its argument.
				Errors formErrors = getFormErrors(context);
				formErrors.rejectValue(null, "ipdms.webflow.pdfconversion.couldnotconvert", new String[] { fileUpload.getFileInterface()
						.getDescription() }, "");
			}
		}
	}

	/**
	 * Each call appends one new sticker and consumes one number from the anexado generator.
	 */
	public void addNewBarCodeStickerDocAnexado(RequestContext context) throws Exception {
		FlowBeanWithFiles bean = (FlowBeanWithFiles) getFormObject(context);
		bean.getDocAnexadoBarcodeStickerList().add(
				getNewBarCodeSticker(numeroDocumentoAnexadoGenerator));
	}

	/**
	 * Each call appends one new sticker and consumes one number from the item generator.
	 */
	public void addNewBarCodeStickerDocItem(RequestContext context) throws Exception {
		FlowBeanWithFiles bean = (FlowBeanWithFiles) getFormObject(context);
		bean.getDocItemBarcodeStickerList().add(
				getNewBarCodeSticker(numeroDocumentoItemGenerator));
	}

	/**
	 * The number is drawn first and encoded as the image text. The image is written as a PNG to a
	 * temporary file from the barcode service's file engine, and the stream is closed in finally
	 * even if writing fails. The bean keeps the text, the image and only the temporary file's
	 * name.
	 */
	private BarCodeStickerBean getNewBarCodeSticker(NumeroDocumentoGenerator generator) throws Exception {
		String qrCodeText = generator.getNext();

		BufferedImage qrCode = pdfBarCodeService.getBarCodeFactory().produceCode(qrCodeText);

		IFileEngine fileEngine = pdfBarCodeService.getFileEngine();
		File tmpFile = fileEngine.createTmpFile("ipdmsqrcode-", "png");
		OutputStream os = new FileOutputStream(tmpFile);
		try {
			ImageIO.write(qrCode, "png", os);
		} finally {
			os.close();
		}

		return new BarCodeStickerBean(qrCodeText, qrCode, tmpFile.getName());
	}

	/**
	 * A new helper is built on every call, and it dereferences pdfBarCodeService, so each
	 * conversion and barcode path needs that service injected.
	 */
	protected FileEngineHelper getFileEngineHelper() {
		return new FileEngineHelper(pdfBarCodeService.getFileEngine());
	}

	public void setNumeroDocumentoAnexadoGenerator(NumeroDocumentoGenerator numeroDocumentoAnexadoGenerator) {
		this.numeroDocumentoAnexadoGenerator = numeroDocumentoAnexadoGenerator;
	}

	public void setNumeroDocumentoItemGenerator(NumeroDocumentoGenerator numeroDocumentoItemGenerator) {
		this.numeroDocumentoItemGenerator = numeroDocumentoItemGenerator;
	}

    /**
     * Read by extractNumeroDocumentoFromFile on every upload, so changing it affects the next
     * upload action.
     */
    public boolean isExtractCodeFromFile() {
        return extractCodeFromFile;
    }

    public void setExtractCodeFromFile(boolean extractCodeFromFile) {
        this.extractCodeFromFile = extractCodeFromFile;
    }
	
	
}
