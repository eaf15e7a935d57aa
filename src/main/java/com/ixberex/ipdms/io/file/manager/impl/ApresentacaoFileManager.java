/*
 * Manages the single presentation file of an Apresentacao entity. The upload save either clears
 * the file fields or records the new name and extension and writes the file, and it persists the
 * entity last in both cases. The File save always records the file's name, writes it, then
 * persists. getFormFile exposes a stored file as a replaceable webapp-file bean.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.Apresentacao;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.common.AbstractFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

public class ApresentacaoFileManager extends AbstractFileManager {

	public ApresentacaoFileManager(IFileEngine fileEngine) {
		super(fileEngine);
	}

	@Override
	protected String getFilename(IEntityWithFile instance) {
		// The base name is always "apresentacao" and only the extension varies, so the stored file
		// can only be found while the extension field is set.
		return FilenameUtils.getFilename("apresentacao",
				((Apresentacao) instance).getExtension());
	}

	@Override
	public IFileUpload getFormFile(IEntityWithFile instance) throws IOException {
		if (instance.hasPhysicalFile()) {
			Apresentacao apresentacao = (Apresentacao) instance;

			// The bean gets the physical file, its webapp-relative path under the computed name,
			// and the user-facing name kept in the entity's filename field.
			return ReplaceableFileUploadFormBean.getWebappFileImpl(getFile(instance),
					getWebappRelativePath(getFilename(instance)), apresentacao.getFilename(), 0L);
		} else {
			return new ReplaceableFileUploadFormBean();
		}
	}

	@Override
	public IEntityWithFile save(IEntityWithFile instance,
			IFileUpload uploadFormBean) throws IOException {
		Apresentacao apresentacao = (Apresentacao) instance;

		IReplaceableFileUploadFormBean uploadForm = (IReplaceableFileUploadFormBean) uploadFormBean;
		// The fields are cleared when there is no upload, or when the form is flagged for deletion
		// and isDirty is false. A flagged form with isDirty true takes the else branch.
		if (uploadForm.isFormFileEmpty() || (uploadForm.isToDelete() && !uploadForm.isDirty())) {
			apresentacao.setFilename(null);
			apresentacao.setExtension(null);
		} else {
			// In this path filename holds the form's description, while the extension is taken
			// from the uploaded file's name.
			apresentacao.setFilename(uploadFormBean.getDescription());
			apresentacao.setExtension(FilenameUtils.getExtension(uploadFormBean.getFileName()));

			// Salvar o arquivo no disco
			savePhysiscalFile(apresentacao, uploadFormBean);
		}

		// Persistir em banco
		RepositoryFactory.getApresentacaoRepository().save(apresentacao);

		return apresentacao;
	}

	@Override
	public IEntityWithFile save(IEntityWithFile instance, File file)
			throws IOException {
		Apresentacao apresentacao = (Apresentacao) instance;

		String originalFilename = file.getName();
		// Here filename holds the file's real name, so a name like "slides.pptx" gives extension
		// "pptx".
		apresentacao.setFilename(originalFilename);
		apresentacao.setExtension(FilenameUtils.getExtension(originalFilename));

		// Salvar o arquivo no disco
		savePhysiscalFile(instance, file);

		// Persistir em banco
		RepositoryFactory.getApresentacaoRepository().save(apresentacao);

		return apresentacao;
	}
}
