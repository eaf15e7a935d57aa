/*
 * Adapts the generic DocumentoFileManager to DocumentoAnexadoTramitacao attachments. getFormFile
 * builds a selectable bean with the stored attachment type, and fillSpecificProperties carries the
 * form's chosen type onto the document. Everything else is inherited.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean;
import com.ixberex.ipdms.comum.formbean.upload.SelectableWithTipoFileUploadForm;
import com.ixberex.ipdms.domain.business.documento.NumeroDocumentoGenerator;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAnexadoTramitacao;
import com.ixberex.ipdms.io.file.engine.IFileEngine;

import java.io.IOException;

public class DocumentoAnexadoTramitacaoFileManager extends DocumentoFileManager {

	public DocumentoAnexadoTramitacaoFileManager(IFileEngine fileEngine,
			NumeroDocumentoGenerator numeroDocumentoGenerator) {
		super(fileEngine, numeroDocumentoGenerator);
	}

	@Override
	public IFileUpload getFormFile(IEntityWithFile instance) throws IOException {
		if (instance.hasPhysicalFile()) {
			DocumentoAnexadoTramitacao doc = (DocumentoAnexadoTramitacao) instance;
			// numeroConteudo is widened to long for the bean and must not be null.
			return SelectableWithTipoFileUploadForm.getUploadFileImpl(getFile(instance),
					doc.getDesignacao(),
					doc.getNumeroConteudo().longValue(),
					doc.getTipoDocumentoAnexado());
		} else {
			return new SelectableWithTipoFileUploadForm();
		}
	}

	@Override
	protected void fillSpecificProperties(Documento documento,
			IFileUpload uploadFormBean) {
		// The cast happens before the instanceof check, so any other Documento subclass fails here
		// regardless of the form's contents.
		DocumentoAnexadoTramitacao documentoAnexado = (DocumentoAnexadoTramitacao) documento;
		if (uploadFormBean instanceof IFileUploadWithTipoFormBean) {
			IFileUploadWithTipoFormBean t = (IFileUploadWithTipoFormBean) uploadFormBean;
			// The type is only copied when present: a null type or a form without one keeps the
			// document's existing value.
			if (t.getTipoDocumentoAnexado() != null) {
				documentoAnexado.setTipoDocumentoAnexado(t.getTipoDocumentoAnexado());
			}
		}
	}

}
