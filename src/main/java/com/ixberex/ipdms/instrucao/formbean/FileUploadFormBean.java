/*
 * Upload bean around a selectable upload. The no-argument constructor creates a
 * SelectableWithTipoFileUploadForm, while the other one uses the upload it is given.
 * getFileInterface returns the same object as getFile.
 */
package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.ISelectableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.SelectableWithTipoFileUploadForm;

public class FileUploadFormBean extends AbstractFileUploadFormBean {
	private static final long serialVersionUID = -2054550508003396183L;
	private ISelectableFileUploadFormBean file;

	public FileUploadFormBean() {
		file = new SelectableWithTipoFileUploadForm();
	}

	public FileUploadFormBean(ISelectableFileUploadFormBean file) {
		this.file = file;
	}

	public ISelectableFileUploadFormBean getFile() {
		return file;
	}


	@Override
	public IFileUpload getFileInterface() {
		return file;
	}
}
