/*
 * Document manager for DocumentoTemplateInstrucao entities. It names stored files by content
 * number, exposes them through a selectable form that carries the attached-document type, and
 * copies that type back on save. Its fillDocumento takes both the designation and the filename
 * from the form's description, using the uploaded file's name only for the extension. Numbering
 * uses the inherited generator.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean;
import com.ixberex.ipdms.comum.formbean.upload.SelectableWithTipoFileUploadForm;
import com.ixberex.ipdms.domain.business.documento.NumeroDocumentoGenerator;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoTemplateInstrucao;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;

import java.io.IOException;

public class DocumentoTemplateIntrucaoFileManager extends
		DocumentoFileManager {
	public DocumentoTemplateIntrucaoFileManager(
			final IFileEngine fileEngine,
			final NumeroDocumentoGenerator numeroDocumentoGenerator) {
		super(fileEngine, numeroDocumentoGenerator);
	}

	@Override
	protected String getFilename(IEntityWithFile instance) {
		
		final DocumentoTemplateInstrucao t = (DocumentoTemplateInstrucao) instance;
		// The stored name is built from numeroConteudo and the extension of nomeFicheiro. For
		// example, content number 40 with "guia.pdf" builds a name from "40" and the pdf
		// extension.
		return FilenameUtils.getFilename(
				String.valueOf(t.getNumeroConteudo()),
				FilenameUtils.getExtension(t.getNomeFicheiro()));
	}
	
	@Override
	public IFileUpload getFormFile(final IEntityWithFile instance)
			throws IOException {
		
		// With no physical file, an empty SelectableWithTipoFileUploadForm is returned.
		if (instance.hasPhysicalFile()) {
			final DocumentoTemplateInstrucao doc = (DocumentoTemplateInstrucao) instance;
			return SelectableWithTipoFileUploadForm.getUploadFileImpl(
					getFile(instance), doc.getDesignacao(),
					doc.getNumeroConteudo().longValue(), doc.getTipoDocumentoAnexado());
		} else{
			return new SelectableWithTipoFileUploadForm();
		}
	}
	
	@Override
	protected void fillSpecificProperties(Documento documento, IFileUpload uploadFormBean) {	
		
		final DocumentoTemplateInstrucao docAnexado = (DocumentoTemplateInstrucao)documento;
		// Only forms implementing IFileUploadWithTipoFormBean carry a type, and a null type is
		// skipped, so this method never clears an existing tipoDocumentoAnexado.
		if(uploadFormBean instanceof IFileUploadWithTipoFormBean) {         
            final IFileUploadWithTipoFormBean t = (IFileUploadWithTipoFormBean) uploadFormBean;
            if(t.getTipoDocumentoAnexado() != null){
            	docAnexado.setTipoDocumentoAnexado(t.getTipoDocumentoAnexado());
            }            
        }
	}
	
	@Override
	protected void fillDocumento(final Documento documento, final IFileUpload uploadFormBean) {
		documento.setComentario(uploadFormBean.getComment());
		documento.setDesignacao(uploadFormBean.getDescription());
		// The filename comes from the description, not from getFileName; the real file name only
		// feeds the extension on the next line.
		documento.setFilename(uploadFormBean.getDescription());
		documento.setExtensao(FilenameUtils.getExtension(uploadFormBean.getFileName()));
	}
	

}
