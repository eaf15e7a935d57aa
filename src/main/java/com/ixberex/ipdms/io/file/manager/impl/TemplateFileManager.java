/*
 * Keeps the file behind a Template. The stored copy is named by template id, the form shows the
 * original file name, and the upload save writes a new copy only when the form holds a changed
 * file. The file-based save always records the given file's name and stores that file.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.io.file.common.AbstractFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.modules.templates.domain.Template;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

public class TemplateFileManager extends AbstractFileManager {
	public TemplateFileManager(final IFileEngine fileEngine) {
		super(fileEngine);
	}

	@Override
	protected String getFilename(IEntityWithFile instance) {
		final Template t = (Template) instance;
		// The name is built from the id plus the extension of the original file name; for example,
		// id 9 with "carta.docx" builds it from "9" and the docx extension.
		return FilenameUtils.getFilename(String.valueOf(t.getId()),
				FilenameUtils.getExtension(t.getNomeOriginalFicheiro()));
	}

	@Override
	public IFileUpload getFormFile(final IEntityWithFile instance)
			throws IOException {

		if (instance.hasPhysicalFile()) {
			final Template template = (Template) instance;
			// The template id fills the last argument; with no physical file, an empty form is
			// returned instead.
			return ReplaceableFileUploadFormBean.getSimpleFileImpl(getFile(instance),
					template.getNomeOriginalFicheiro(),
					template.getId());
		} else {
			return new ReplaceableFileUploadFormBean();
		}
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final IFileUpload uploadFormBean)
			throws IOException {
		final Template template = (Template) instance;
		final IReplaceableFileUploadFormBean uploadForm = (IReplaceableFileUploadFormBean)uploadFormBean;

		// An empty or unchanged form only re-saves the template, keeping nomeOriginalFicheiro and
		// the stored file untouched.
		if (uploadForm.isFormFileEmpty() || !uploadForm.isDirty()) {
			RepositoryFactory.getTemplateRepository().save(template);

		} else {
			// Set before savePhysiscalFile, because getFilename derives the extension from this
			// name.
			template.setNomeOriginalFicheiro(uploadForm.getFormFile().getFileName());
			RepositoryFactory.getTemplateRepository().save(template);

			savePhysiscalFile(instance, uploadForm);
		}

		return template;
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final File file) throws IOException {
		final Template template = (Template) instance;

		// The on-disk file's own name becomes the original name, so its extension decides the
		// stored name.
		template.setNomeOriginalFicheiro(file.getName());
		RepositoryFactory.getTemplateRepository().save(template);

		savePhysiscalFile(instance, file);

		return template;
	}

}
