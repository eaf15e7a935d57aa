/*
 * Downloads documento contents through GetDocumentoFileAction, selecting the file manager for
 * DocumentoAnexadoInstrucao.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoInstrucao;

public class GetDocumentoInstrucaoFileAction extends GetDocumentoFileAction {

	@Override
	protected Class<? extends IEntityWithFile> getType() {
		return DocumentoAnexadoInstrucao.class;
	}
}
