/*
 * Struts form used to emit a document from a template: it holds the chosen document and servico
 * online, a file upload, and the list of documents to choose from. Every reset replaces the upload
 * holder and rebuilds that list. The servico online number and template id come from the form's
 * own fields when both are set, and otherwise from the "ncServicoOnline" and "templateId" request
 * parameters. The list merges two repository queries into DocumentoWrapper objects and is stored
 * both on the form and as the "documentos" request attribute.
 */
package com.ixberex.ipdms.modules.templates.action.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.SimpleFileUploadFormBean;
import com.ixberex.ipdms.comum.wrapper.documento.DocumentoWrapper;
import com.ixberex.ipdms.domain.entity.ServicoOnline;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateInstrucao;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

public class EmitirTemplateForm extends ValidatorForm {
	
	private static final long serialVersionUID = 7331195346961884460L;
	
	private Integer ncDocumento;
	private String numeroDocumento;
	private String extensaoDocumento;
	
	private Integer ncServicoOnline;
	
	private Integer nid;
	
	private Template template;
	
	private IFileUpload uploadFile;
	
	/**
	 * Filled only by initializeDocumentsList; if neither source supplies both ids, it keeps its
	 * previous value.
	 */
	private List<DocumentoWrapper> documentos;

	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		
		// A fresh upload holder on every reset keeps a file from an earlier submission from
		// carrying over.
		this.uploadFile = new SimpleFileUploadFormBean();
		
		this.initializeDocumentsList(request);
	}
	
	/**
	 * The form fields win when ncServicoOnline is set and the template id is positive. Otherwise
	 * both request parameters must be present, and NumberUtils maps unparsable text to 0, e.g.
	 * "abc" becomes 0.
	 */
	public void initializeDocumentsList(HttpServletRequest request) {
		// Verifica se existe servico on line e template
		if (this.getNcServicoOnline() != null && this.getTemplate().getId() > 0) {
			initializeDocumentsList(request, this.getNcServicoOnline(), this.getTemplate().getId());
		} else {
			// Verifica se existe o ncServivoOnline e um id de template...
			if (request.getParameter("ncServicoOnline") != null && request.getParameter("templateId") != null) {
				int ncServico = NumberUtils.toInt(request.getParameter("ncServicoOnline"));
				long templateId = NumberUtils.toLong(request.getParameter("templateId"));
				initializeDocumentsList(request, ncServico, templateId);
			}
		}
	}
	
	/**
	 * The servico online is fetched with getLatest for the given number, and the template by its
	 * id; both are then passed to the entity-based overload.
	 */
	private void initializeDocumentsList(HttpServletRequest request, int servicoOnlineId, long templateId) {
		ServicoOnline servicoOnline = RepositoryFactory.getServicoOnlineRepository().getLatest(servicoOnlineId);
		Template template = RepositoryFactory.getTemplateRepository().get(templateId);
		initializeDocumentsList(request, servicoOnline, template);
	}
	
	/**
	 * Callers that already hold the entities can use this overload directly; the result is written
	 * to the form and to the request so the page can read either.
	 */
	public void initializeDocumentsList(HttpServletRequest request, ServicoOnline servicoOnline, Template template) {
		List<DocumentoWrapper> documentos = getDocumentsOfServicoOnline(servicoOnline, template);
		
		this.setDocumentos(documentos);
		
		request.setAttribute("documentos", documentos);
	}
	
	/**
	 * DocumentoTemplate results come first, then DocumentoTemplateInstrucao results; an empty or
	 * null query result is skipped, so the list returned may be empty but is never null.
	 */
	private List<DocumentoWrapper> getDocumentsOfServicoOnline(ServicoOnline servicoOnline, Template template) {
		List<DocumentoWrapper> filteredDocuments = new ArrayList<DocumentoWrapper>();
		
		// Sobre um Servico On Line
		List<DocumentoTemplate> documentos = RepositoryFactory.getDocumentoRepository().getByServicoOnlineAndTemplate(servicoOnline, template);
		if (CollectionUtils.isNotEmpty(documentos)) {
			for (DocumentoTemplate documento : documentos) {
				filteredDocuments.add(DocumentoWrapper.valueOf(documento));
			}
		}
		
		// Sobre uma Instrucao de um servico online
		List<DocumentoTemplateInstrucao> documentosTemplate = RepositoryFactory.getDocumentoRepository().getDocsTemplateInstrucaoByServicoOnlineAndTemplate(servicoOnline, template);
		if (CollectionUtils.isNotEmpty(documentosTemplate)) {
			for (DocumentoTemplateInstrucao documento : documentosTemplate) {
				filteredDocuments.add(DocumentoWrapper.valueOf(documento));
			}
		}
		
		return filteredDocuments;
	}

	
	public Integer getNcDocumento() {
		return ncDocumento;
	}

	
	public void setNcDocumento(Integer ncDocumento) {
		this.ncDocumento = ncDocumento;
	}

	
	public Integer getNcServicoOnline() {
		return ncServicoOnline;
	}

	
	public void setNcServicoOnline(Integer ncServicoOnline) {
		this.ncServicoOnline = ncServicoOnline;
	}

	
	public IFileUpload getUploadFile() {
		return uploadFile;
	}

	
	public void setUploadFile(IFileUpload uploadFile) {
		this.uploadFile = uploadFile;
	}


	
	public List<DocumentoWrapper> getDocumentos() {
		return documentos;
	}


	
	public void setDocumentos(List<DocumentoWrapper> documentos) {
		this.documentos = documentos;
	}


	
	public String getNumeroDocumento() {
		return numeroDocumento;
	}


	
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}


	
	public String getExtensaoDocumento() {
		return extensaoDocumento;
	}


	
	public void setExtensaoDocumento(String extensaoDocumento) {
		this.extensaoDocumento = extensaoDocumento;
	}


	
	public Template getTemplate() {
		return template;
	}


	
	/**
	 * initializeDocumentsList reads this template's id whenever ncServicoOnline is set, so set
	 * both together.
	 */
	public void setTemplate(Template template) {
		this.template = template;
	}


	
	public Integer getNid() {
		return nid;
	}


	
	public void setNid(Integer nid) {
		this.nid = nid;
	}
}
