/*
 * Document manager for DocumentoTemplate entities. It exposes a stored file as a simple upload
 * form, titles each document after its number, and chooses the number sequence from the template's
 * type or from the template itself. The inherited save flow calls both the title hook and the
 * numbering.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.SimpleFileUploadFormBean;
import com.ixberex.ipdms.domain.business.documento.NumeroDocumentoGenerator;
import com.ixberex.ipdms.domain.business.documento.impl.TipoTemplateNumeroGenerator;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplate;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.modules.templates.domain.TipoTemplate;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class DocumentoTemplateFileManager extends DocumentoFileManager {
	public DocumentoTemplateFileManager(
			final IFileEngine fileEngine,
			final NumeroDocumentoGenerator numeroDocumentoGenerator) {
		super(fileEngine, numeroDocumentoGenerator);
	}

	@Override
	public IFileUpload getFormFile(final IEntityWithFile instance)
			throws IOException {
		
		// Without a physical file, an empty form bean is returned instead of one that wraps a
		// file.
		if (instance.hasPhysicalFile()) {
			final DocumentoTemplate doc = (DocumentoTemplate) instance;
			return SimpleFileUploadFormBean.getSimpleFileImpl(
					getFile(instance), doc.getDesignacao(),
					doc.getComentario(), doc.getNumeroConteudo().longValue());
		} else{
			return new SimpleFileUploadFormBean();
		}
	}
	
	/**
	 * In the upload save this runs before setNumeroDocumento, so the title reads "Documento "
	 * followed by the number the entity already carries at that moment.
	 */
	@Override
	protected void fillSpecificProperties(Documento documento, IFileUpload uploadFormBean) {	
		((DocumentoTemplate)documento).setTitulo("Documento "+documento.getNumeroDocumento());		
	}
	
	@Override
	public String getNextNumeroDocumento(final Documento documento) {
		
		DocumentoTemplate template = (DocumentoTemplate)documento;

		TipoTemplate tipoTemplate = template.getDocumentTemplate().getTipoTemplate();
		
		// A type with its own sequence id gets a dedicated TipoTemplateNumeroGenerator. Otherwise
		// the shared generator is keyed by the template id; for example, id 12 calls
		// getNext("12").
		if(StringUtils.isNotEmpty(tipoTemplate.getIdSequencia())) {
			return (new TipoTemplateNumeroGenerator(tipoTemplate)).getNext();
		}		
		
		return getNumeroDocumentoGenerator().getNext(String.valueOf(template.getDocumentTemplate().getId()));
	}	
	

}
