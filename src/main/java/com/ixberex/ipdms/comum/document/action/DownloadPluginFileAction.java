/*
 * Serves an editable document file as a download, taken either from a stored document version or
 * built as a new document from a template. Both paths find the source file, get an IDocumentFiller
 * for it from the DocumentFillerFactory bean, and feed it the ServicoOnline data, dynamic form
 * instances, the flow bean and a set of metadata (document, service, nid, template, file name and
 * the logged user's info). The filler then saves the result into a temporary file through
 * fileEngineHelper, and that temporary file is what gets streamed. The download file name is set
 * on the response before the stream info is built. fileEngineHelper is only assigned in
 * initializeSpringBeans, so that hook must run before getStreamInfo.
 */
package com.ixberex.ipdms.comum.document.action;

import com.ixberex.ipdms.comum.document.filler.DocumentFillerFactory;
import com.ixberex.ipdms.comum.document.filler.IDocumentFiller;
import com.ixberex.ipdms.comum.document.filler.util.DocumentFillerHelper;
import com.ixberex.ipdms.comum.exception.NullableFieldFromRequestException;
import com.ixberex.ipdms.domain.ServicoOnlineHelper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateBase;
import com.ixberex.ipdms.instrucao.formbean.FlowBeanUtil;
import com.ixberex.ipdms.instrucao.formbean.IFlowBean;
import com.ixberex.ipdms.integration.kcms.IpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringBeanHelper;
import com.ixberex.ipdms.integration.spring.web.SpringDownloadAction;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.helper.FileEngineHelper;
import com.ixberex.ipdms.io.file.manager.impl.DocumentoFileManager;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.modules.templates.util.TemplateHelper;
import com.ixberex.ipdms.persistence.exception.ContentNotFoundException;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;
import com.ixberex.ipdms.utils.ResponseUtils;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * <p><b>Tipo:</b> Struts Action</p>.
 * <p><b>Pacote:</b> com.ixberex.ipdms.comum.document.action</p>
 * <p><b>Descrição:</b> Action do servlet responsável por fornecer o
 * conteúdo do plugin para iniciar a aplicação de edição para o utilizador.</p>
 *
 * <br/>Este Action estende o {@link SpringDownloadAction} pois necessitamos
 * injetar um componente {@link IFileEngine} no mesmo para ser usado
 * através do {@link FileEngineHelper}.
 */
public class DownloadPluginFileAction extends SpringDownloadAction {

	private static final Log	log	= LogFactory.getLog(DownloadPluginFileAction.class);

	/**
	 * Componente do tipo {@link FileEngineHelper} criado com um {@link IFileEngine},
     * através do método {@link #initializeSpringBeans(SpringBeanHelper)}, e que é usado para
     * criar ficheiros directamente para a TMP configurada no sistema.
	 */
	private FileEngineHelper fileEngineHelper;

	/**
	 * Método que tem por responsabilidade injectar um componente de Engine no {@link #fileEngineHelper}
	 * que é usado directamente na TMP configurada no sistema.
	 *
	 * @see com.ixberex.ipdms.integration.spring.web.SpringAction#initializeSpringBeans(com.ixberex.ipdms.integration.spring.SpringBeanHelper)
	 */
	@Override
	protected void initializeSpringBeans(SpringBeanHelper beanHelper) {
		// The base class initialises its own Spring-backed state first; this override only adds
		// the file engine on top of it.
		super.initializeSpringBeans(beanHelper);
		// The engine is looked up by the bean name "defaultFileEngine", and the cast fails if that
		// bean is not an IFileEngine.
		IFileEngine fileEngine = (IFileEngine) beanHelper.getBeanByName("defaultFileEngine");
		fileEngineHelper = new FileEngineHelper(fileEngine);
	}

	/**
	 * Método que tem por responsabilidade definir a resposta para ser enviado para o utilizador,
     * que neste caso é um {@link FileStreamInfo} de um ficheiro existente ou a criar.
	 *
	 * @see org.apache.struts.actions.DownloadAction#getStreamInfo(
	 * org.apache.struts.action.ActionMapping,
	 * org.apache.struts.action.ActionForm,
	 * javax.servlet.http.HttpServletRequest,
	 * javax.servlet.http.HttpServletResponse)
	 */
	protected StreamInfo getStreamInfo(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Resolved from "servicoOnlineId" on every request, but only the new-document path uses
		// it; the stored-document path takes the service from the document itself.
		ServicoOnline so = ServicoOnlineHelper.getFromRequest(request, "servicoOnlineId");

		// nid is required in both paths: a missing or empty value stops the request before
		// anything is loaded.
		String nid = request.getParameter("nid");
		if(StringUtils.isEmpty(nid)) {
			throw new NullableFieldFromRequestException("nid");
		}

		// NumberUtils.toInt yields 0 for a missing or non-numeric value, so "abc" counts as 0 and
		// leads to the template path.
		int ncDocumento = NumberUtils.toInt(request.getParameter("ncDocumento"));
		int vcDocumento = NumberUtils.toInt(request.getParameter("vcDocumento"));

		// Both numbers must be positive to load a stored version; for example ncDocumento=12 with
		// vcDocumento=0 falls through and builds a new document from the template.
		if(ncDocumento > 0 && vcDocumento > 0) {
			DocumentoTemplateBase documento = loadDocumento(ncDocumento, vcDocumento);
			log.debug("Loading a previous saved document: " + ncDocumento + ":" + vcDocumento);

			// The download name is set before the filler runs, so it is already on the response
			// when the file content is streamed.
			setContentDisposition(response, documento);

			return getExistingDocumentStreamInfo(documento, nid);
		}
		log.debug("Creating a new document.");

		// Reached only when no stored version was requested; the template comes from the
		// "templateId" parameter.
		Template template = TemplateHelper.getFromRequest(request, "templateId");

		setContentDisposition(response, template);

		return getNewDocumentFromTemplate(template, so, nid);
	}

	/**
	 * Looks up the factory bean by type on each call instead of keeping it in a field.
	 */
	private DocumentFillerFactory getFactory() {
		return (DocumentFillerFactory) getSpringUniqueBeanByType(DocumentFillerFactory.class);
	}

	private StreamInfo getNewDocumentFromTemplate(Template template, ServicoOnline so, String nid) throws IOException {
		// The template's own file is the source; the filler works from it, and the output goes to
		// a separate temporary file in getFileStreamInfo.
		File file = FileManagerFactory.get(Template.class).getFile(template);
		IDocumentFiller filler = this.getFactory().getFiller(file);

		// adicionar informação do template para o filler.
		Documento newDocTemplate = getNewTemplateDoc(template);
		// The unsaved document built from the template goes in first, so its number is available
		// to the filler alongside the service data added next.
		filler.fillWith(newDocTemplate);

		// adicional informação do serviço online
		fillWithServicoOnline(filler, so);

		// adicionar meta-dados
		DocumentFillerHelper.addDocumentoMetaData(filler, newDocTemplate);
		DocumentFillerHelper.addServicoOnlineMetaData(filler, so);
		DocumentFillerHelper.addNidMetaData(filler, nid);
		DocumentFillerHelper.addTemplateMetaData(filler, template);
		// The metadata file name keeps only the template's extension; for example a template file
		// "modelo.docx" gives "newTemplateFile.docx".
		DocumentFillerHelper.addFilenameMetaData(filler, "newTemplateFile." + FilenameUtils.getExtension(file.getName()));
		DocumentFillerHelper.fillWithOrganicaColaborador(filler, IpdmsSessionContext.getLoggedColaboradorInfo());

		return getFileStreamInfo(filler, file);
	}

	private Documento getNewTemplateDoc(Template template) {
		// Builds a document object only to carry the template and a document number; nothing here
		// stores it.
		DocumentoTemplate newDoc = new DocumentoTemplate();
		newDoc.setDocumentTemplate(template);

		// The cast assumes FileManagerFactory returns a DocumentoFileManager for a
		// DocumentoTemplate.
		DocumentoFileManager docFileManager = (DocumentoFileManager) FileManagerFactory.get(newDoc);
		newDoc.setNumeroDocumento(docFileManager.getNextNumeroDocumento(newDoc));

		return newDoc;
	}

	private StreamInfo getExistingDocumentStreamInfo(DocumentoTemplateBase documento, String nid) throws IOException {
		// The stored document's file is the source; as in the template path, the filled output is
		// written to a temporary file.
		File file = FileManagerFactory.get(DocumentoTemplate.class).getFile(documento);

		IDocumentFiller filler = this.getFactory().getFiller(file);

		// Uses the service attached to the stored document, not the servicoOnlineId parameter from
		// the request.
		fillWithServicoOnline(filler, documento.getServicoOnline());

		// adicionar meta-dados
		DocumentFillerHelper.addDocumentoMetaData(filler, documento);
		DocumentFillerHelper.addServicoOnlineMetaData(filler, documento.getServicoOnline());
		DocumentFillerHelper.addNidMetaData(filler, nid);
		DocumentFillerHelper.addTemplateMetaData(filler, documento.getDocumentTemplate());
		// Unlike the template path, the metadata keeps the stored file's real name.
		DocumentFillerHelper.addFilenameMetaData(filler, file.getName());
		DocumentFillerHelper.fillWithOrganicaColaborador(filler, IpdmsSessionContext.getLoggedColaboradorInfo());

		return this.getFileStreamInfo(filler, file);
	}

	private void fillWithServicoOnline(IDocumentFiller filler, ServicoOnline servicoOnline) {
		// servicoOnline must not be null, because its id is read before anything is filled.
		log.debug("Adding servicoonline "  + servicoOnline.getId() + " to filler");
		filler.fillWith(servicoOnline);

		log.debug("Adding dynamic fields to the filler for the servicoonline " + servicoOnline.getId());
        // Dynamic form instances are collected twice: once from the service's log entries, and
        // once directly from the service.
        filler.fillWith(RepositoryFactory.getDynamicFormInstanceRepository().getAllBySoLogList(servicoOnline.getLogEntries()));
        filler.fillWith(RepositoryFactory.getDynamicFormInstanceRepository().getByServicoOnline(servicoOnline));

        log.debug("Trying to load ServicoOnline " + servicoOnline.getId() + " formBean to add also to filler");
		try {
			// Any exception while building or loading the flow bean is caught, so a service
			// without a usable flow bean still gets the data already filled above.
			IFlowBean flowBean = FlowBeanUtil.getInstance().instantiateAndLoadFlowBean(servicoOnline);
			filler.fillWith(flowBean);
		} catch (Exception e) {
			// a failure loading the FlowBean is only logged, the document is still produced
			log.info("There was an error loading FlowBean of servicooline " + servicoOnline.getId(), e);
		}
	}

	private StreamInfo getFileStreamInfo(IDocumentFiller filler, File originalFile) throws IOException {
		// The temporary file is named after the source file so its extension is kept.
		File tempFile = fileEngineHelper.createTmpFile(originalFile.getName());
		filler.save(tempFile);
		log.info("Filler saved template file into " + tempFile.getAbsolutePath());

		// The content type is taken from the source file, while the bytes streamed are the filled
		// temporary copy.
		return new FileStreamInfo(ResponseUtils.getContentType(originalFile), tempFile);
	}

	private DocumentoTemplateBase loadDocumento(int numeroConteudo, int versaoConteudo) {
		// A missing version ends in ContentNotFoundException; a found document that is not a
		// DocumentoTemplateBase fails at the cast below.
		Documento documento = RepositoryFactory.getDocumentoRepository().get(numeroConteudo, versaoConteudo);
		if(documento == null) {
			throw new ContentNotFoundException(numeroConteudo, versaoConteudo, Documento.class);
		}

		return (DocumentoTemplateBase)documento;
	}

	private void setContentDisposition(HttpServletResponse response, Documento documento) {
		// The base name joins document number and content version, for example number 42 and
		// version 3 give "42_3"; the project's FilenameUtils then joins it with the stored
		// extension.
		String filename = com.ixberex.ipdms.io.util.FilenameUtils.getFilename(documento.getNumeroDocumento() + "_" + documento.getVersaoConteudo(), documento.getExtensao());
		ResponseUtils.setDownloadedFileName(response, filename);
	}

	private void setContentDisposition(HttpServletResponse response, Template template) {
		// A new document is always offered as "newFile" with the extension of the template's
		// original file name, for example "oficio.odt" gives the odt extension.
		String filename = com.ixberex.ipdms.io.util.FilenameUtils.getFilename("newFile", com.ixberex.ipdms.io.util.FilenameUtils.getExtension(template.getNomeOriginalFicheiro()));
		ResponseUtils.setDownloadedFileName(response, filename);
	}
}
