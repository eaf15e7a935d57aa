/*
 * Upload bean tied to a Template. It holds a selectable upload and the id of the document
 * generated from it; the two-argument constructor sets that id to 0. getFileInterface hands out
 * the same upload object that getFile returns.
 */
package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.modules.templates.domain.Template;

public class FileTemplateFormBean extends AbstractFileUploadFormBean {
	private static final long serialVersionUID = 8315266185752553072L;

	private ISelectableFileUploadFormBean file;
	private Template template;
	private int idDocumentoGerado;

	public FileTemplateFormBean(ISelectableFileUploadFormBean file, Template template) {
		this(file, template, 0);
	}

	public FileTemplateFormBean(ISelectableFileUploadFormBean file, Template template, int idDocumentoGerado) {
		this.file = file;
		this.template = template;
		this.idDocumentoGerado = idDocumentoGerado;
	}

	public ISelectableFileUploadFormBean getFile() {
		return file;
	}

	public Template getTemplate() {
		return template;
	}

	public int getIdDocumentoGerado() {
		return idDocumentoGerado;
	}

	public void setIdDocumentoGerado(int idDocumentoGerado) {
		this.idDocumentoGerado = idDocumentoGerado;
	}

	@Override
	public IFileUpload getFileInterface() {
		return file;
	}


}
