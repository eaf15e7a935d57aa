/*
 * Downloads documento contents using GetDocumentoFileAction's lookups and access check, with the
 * file manager for DocumentoAssociadoInstrucao.
 */
package com.ixberex.ipdms.io.action;

import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;

public class GetDocumentoAssociacaoFileAction extends GetDocumentoFileAction {

	@Override
	protected Class<? extends IEntityWithFile> getType() {
		return DocumentoAssociadoInstrucao.class;
	}
}
