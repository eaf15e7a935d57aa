package com.ixberex.ipdms.instrucao.formbean;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.utils.barcode.IBarCodeFileUpload;

import java.io.Serializable;

/**
 * Interface to define non-common methods between
 *  
 * @see FileUploadFormBean
 * @see FileItemUploadFormBean
 * 
 *
 */
public interface IFileUploadInstrucaoFormBean extends Serializable, IBarCodeFileUpload{

	/**
	 * Implemented by both upload bean types, so the main-file logic in FlowBeanWithFiles can treat
	 * added documents and file items alike.
	 */
	boolean isMainFile();
	
	void setMainFile(boolean mainFile);
	
	IFileUpload getFileInterface();

}
