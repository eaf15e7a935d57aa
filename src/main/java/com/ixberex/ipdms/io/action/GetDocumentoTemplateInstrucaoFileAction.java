/*
 * Downloads documento contents through GetDocumentoFileAction, selecting the file manager for
 * DocumentoTemplateInstrucao.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateInstrucao;

public class GetDocumentoTemplateInstrucaoFileAction extends GetDocumentoFileAction {

	@Override
	protected Class<? extends IEntityWithFile> getType() {
		return DocumentoTemplateInstrucao.class;
	}
}
