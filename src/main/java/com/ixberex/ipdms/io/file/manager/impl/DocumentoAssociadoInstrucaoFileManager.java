/*
 * Handles DocumentoAssociadoInstrucao documents, whose stored files are shown as replaceable beans
 * with their attachment type. Its own save always fills the type and number and persists the
 * document, even with no file. When a file was uploaded, it also records the MD5 hash and file
 * data first, then writes the file and deletes the temporary upload.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IFileUploadWithTipoFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableWithTipoFileUploadFormBean;
import com.ixberex.ipdms.domain.business.documento.NumeroDocumentoGenerator;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.DocumentoAssociadoInstrucao;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class DocumentoAssociadoInstrucaoFileManager extends
		DocumentoFileManager {

	public DocumentoAssociadoInstrucaoFileManager(IFileEngine fileEngine,
			NumeroDocumentoGenerator numeroDocumentoGenerator) {
		super(fileEngine, numeroDocumentoGenerator);
	}

	@Override
	public IFileUpload getFormFile(IEntityWithFile instance) throws IOException {
		if (instance.hasPhysicalFile()) {
			DocumentoAssociadoInstrucao doc = (DocumentoAssociadoInstrucao) instance;
			// The file is wrapped as a simple-file bean with designacao, numeroConteudo as long,
			// and the stored type.
			return ReplaceableWithTipoFileUploadFormBean.getSimpleFileImpl(getFile(instance),
					doc.getDesignacao(),
					doc.getNumeroConteudo().longValue(),
					doc.getTipoDocumentoAnexado());
		} else {
			return new ReplaceableWithTipoFileUploadFormBean();
		}
	}

	@Override
	protected void fillSpecificProperties(Documento documento,
			IFileUpload uploadFormBean) {
		if (uploadFormBean instanceof IFileUploadWithTipoFormBean) {
			IFileUploadWithTipoFormBean t = (IFileUploadWithTipoFormBean) uploadFormBean;
			// Unlike the sibling managers, the cast happens only when a type is present, so
			// another Documento subclass passes through untouched if the form has no type.
			if (t.getTipoDocumentoAnexado() != null) {
				DocumentoAssociadoInstrucao documentoAssociado = (DocumentoAssociadoInstrucao) documento;
				documentoAssociado.setTipoDocumentoAnexado(t.getTipoDocumentoAnexado());
			}
		}
	}

	/**
	 * Preenche o documento com os dados do formulario, salva-o em banco e, caso haja arquivo associado,
	 * salva o arquivo no disco e remove o arquivo temporario.
	 */
	@Override
	public IEntityWithFile save(IEntityWithFile instance, IFileUpload uploadFormBean) throws IOException {
		// The type and number are set before the file check, so they apply on metadata-only saves
		// too.
		Documento documento = (Documento) instance;

		fillSpecificProperties(documento, uploadFormBean);
		setNumeroDocumento(documento, uploadFormBean);

		// A null or empty form counts as having no file: the hash and file fields are then left as
		// they were.
		boolean hasFileAssociated = uploadFormBean != null && !uploadFormBean.isFormFileEmpty();
		if (hasFileAssociated) {
			// Gerar o hash MD5 do arquivo
			documento.setMd5FileHash(generateMD5Hash(uploadFormBean));

			// Preenche os dados do documento
			fillDocumento(documento, uploadFormBean);
		}

        // Salva o documento em banco
		int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		// The document is saved under the logged-in user's id whether or not a file came with it.
		RepositoryFactory.getDocumentoRepository().saveLegacy(documento, currentUser);

		// The disk write and temp cleanup happen only after the database save, and only when a
		// file was uploaded.
		if (hasFileAssociated) {
			// Salvar o arquivo no disco
			savePhysiscalFile(instance, uploadFormBean);

			// Remove o arquivo temporário
			if (uploadFormBean != null && StringUtils.isNotEmpty(uploadFormBean.getTmpFilename())) {
				// The temporary file is removed only when the form names one. A form without a
				// tmpFilename is left alone.
				deleteTmpFile(uploadFormBean);
			}
		}

		// The same instance passed in is returned, now filled and saved.
		return documento;
	}
}
