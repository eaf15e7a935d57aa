/*
 * Struts ValidatorForm for adding new documents and selecting saved ones, which the validate code
 * treats as removal. Each request gets five fresh upload slots, and reset rereads the saved
 * documents' selection flags from the request. validate adds checks to the Validator results: each
 * slot needs a description and a file together or neither, a request must upload at least one
 * document or select a saved one, and selected locked documents are rejected.
 */
package com.ixberex.ipdms.comum.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.SimpleFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.VarianteTipoDocumentoAnexado;
import com.ixberex.ipdms.integration.struts.multipart.MultipartValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.validator.ValidatorForm;

public class DocumentosGenericosForm extends ValidatorForm {

	private static final long serialVersionUID = 8529767040222230117L;

	private String retorno;
	
	private String urlAnterior;
	
	private Integer numero;
	
	private Integer nid;

	// campos de upload de novos documentos
	private List<IFileUpload> documentos;

	/**
	 * Set from outside this class; reset skips it when it is null, but validate loops over it and
	 * needs it non-null.
	 */
	private List<SavedDocumentBean> savedDocuments;
	
	// lista de tipos de documento disponiveis 
	private Set<VarianteTipoDocumentoAnexado> tiposDocumento;

	@Override
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		// Five empty beans, so the indexed parameters documentos[0] to documentos[4] always have a
		// target.
		setDocumentos(new ArrayList<IFileUpload>(5));
		for (int i = 0; i < 5; ++i) {
			getDocumentos().add(new SimpleFileUploadFormBean());
		}
		// An unticked checkbox sends no parameter, so selected depends only on whether
		// savedDocuments[i].selected is present. If only savedDocuments[1].selected is sent, index
		// 1 becomes true and every other index false.
		if (savedDocuments != null) {
			for(int i=0; i<savedDocuments.size();i++) {
				savedDocuments.get(i).setSelected(request.getParameter("savedDocuments["+i+"].selected")!=null);
			}
		}
	}

	@Override
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		// Starts from the Validator framework's errors for this form, then appends the custom
		// checks.
		ActionErrors errors = super.validate(mapping, request);
		// checks validation for each file upload form bean
		boolean uploadedAnyDocumento = false;
		// A fully blank slot adds nothing. A description without a file adds documento.vazio, and
		// a file without a description adds descricao.vazia.
		for (IFileUpload documento : documentos) {
			if (StringUtils.isEmpty(documento.getDescription())) {
				if (!documento.isFormFileEmpty()) {// empty description with some file -> error message
					errors.add(null, new ActionMessage("ipdms.documentos.tarefa.descricao.vazia"));
				}
			} else {
				if (documento.isFormFileEmpty()) {// some description with empty file -> error message
					errors.add(null, new ActionMessage("ipdms.documentos.tarefa.documento.vazio"));
				} else { // all new documents are filled
					uploadedAnyDocumento = true;
				}
			}
			// The format check runs separately from the description check, so one slot can produce
			// two errors.
			if (!documento.isFormFileEmpty() && !documento.isValidFormFile()) {
				MultipartValidationUtils.validate(null, "Documento", documento, errors);
			}
		}
		// With no complete new upload, at least one saved document must be selected; otherwise
		// nenhumaaccao is reported.
		if (!uploadedAnyDocumento) { //nao foi submetido nenhum documento novo, deve ser porque removeu algum existente então...
			boolean anyDeleted = false;
			for(SavedDocumentBean document : savedDocuments) {
				if (document.isSelected()) {
					anyDeleted=true;
					break;
				}
			}
			if (!anyDeleted) {
				errors.add(null, new ActionMessage("ipdms.documentos.tarefa.nenhumaaccao"));
			}
		}
		// Each selected locked document adds its own message naming its designation, even when
		// other errors already exist.
		for(SavedDocumentBean document : savedDocuments) {
			if (document.isSelected() && document.getDocument().isLocked()) {
				errors.add(null, new ActionMessage("ipdms.documentos.remocaodocumento.lock",new Object[] {document.getDocument().getDesignacao()}));
			}
		}
		return errors;
	}

	public Integer getNumero() {
		return numero;
	}

	public String getRetorno() {
		return retorno;
	}

	public void setNumero(Integer numero) {
		this.numero = numero;
	}

	public void setRetorno(String retorno) {
		this.retorno = retorno;
	}

	/**
	 * Falls back to retorno while urlAnterior is null.
	 */
	public String getUrlAnterior() {
		return urlAnterior==null?getRetorno():urlAnterior;
	}

	public void setUrlAnterior(String urlAnterior) {
		this.urlAnterior = urlAnterior;
	}

	public List<SavedDocumentBean> getSavedDocuments() {
		return savedDocuments;
	}

	public void setSavedDocuments(List<SavedDocumentBean> antigos) {
		this.savedDocuments = antigos;
	}
	
	public List<IFileUpload> getDocumentos() {
		return documentos;
	}

	public void setDocumentos(List<IFileUpload> documentos) {
		this.documentos = documentos;
	}

	public Set<VarianteTipoDocumentoAnexado> getTiposDocumento() {
		return tiposDocumento;
	}

	public void setTiposDocumento(Set<VarianteTipoDocumentoAnexado> tiposDocumento) {
		this.tiposDocumento = tiposDocumento;
	}

	public Integer getNid() {
		return nid;
	}

	public void setNid(Integer nid) {
		this.nid = nid;
	}
}
