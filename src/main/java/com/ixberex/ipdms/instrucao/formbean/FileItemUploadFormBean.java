/*
 * Upload bean for one attached-document type, pairing the type with a replaceable upload. Every
 * constructor chains to the three-argument one; when the upload or flag is not given, a new
 * ReplaceableWithTipoFileUploadFormBean and mandatory false are used. documentoFisico always
 * starts false.
 */
package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableWithTipoFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.documento.TipoDocumentoAnexado;

public class FileItemUploadFormBean extends AbstractFileUploadFormBean implements
		Comparable<FileItemUploadFormBean> {
	private static final long serialVersionUID = 8315266185752553072L;

	private IReplaceableFileUploadFormBean file;
	private TipoDocumentoAnexado item;
	private boolean documentoFisico;
	private boolean mandatory;
	
	public FileItemUploadFormBean(TipoDocumentoAnexado item) {
		this(item,new ReplaceableWithTipoFileUploadFormBean());
	}

	public FileItemUploadFormBean(TipoDocumentoAnexado item,IReplaceableFileUploadFormBean fileUploadFormBean) {
		this(item, fileUploadFormBean, false);
	}

	public FileItemUploadFormBean(TipoDocumentoAnexado item,
			IReplaceableFileUploadFormBean fileUploadFormBean, boolean mandatory) {
		this.item = item;
		this.file = fileUploadFormBean;
		// Physical-document mode is never set by a constructor; only setDocumentoFisico turns it
		// on.
		this.documentoFisico = false;
		this.mandatory = mandatory;		
	}

	public FileItemUploadFormBean(TipoDocumentoAnexado tipoDocumento, boolean mandatory) {
		this(tipoDocumento,new ReplaceableWithTipoFileUploadFormBean(), mandatory);
	}

	public TipoDocumentoAnexado getItem() {
		return item;
	}

	public boolean isDocumentoFisico() {
		return documentoFisico;
	}

	public void setDocumentoFisico(boolean documentoFisico) {
		this.documentoFisico = documentoFisico;
	}

	public IReplaceableFileUploadFormBean getFile() {
		return file;
	}

	public void setFile(IReplaceableFileUploadFormBean file) {
		this.file = file;
	}

	@Override
	public IFileUpload getFileInterface() {
		return file;
	}

	/**
	 * Beans sort by the description of their document type. String.valueOf turns a null
	 * description into the text "null", so it sorts among the others instead of throwing. For
	 * example, "Atestado" sorts before "Planta".
	 */
	public int compareTo(FileItemUploadFormBean o) {
		return String.valueOf(this.getItem().getDescricao()).compareTo(String.valueOf(o.getItem().getDescricao()));
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
