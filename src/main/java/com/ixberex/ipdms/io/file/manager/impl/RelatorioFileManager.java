/*
 * Keeps the file attached to a Relatorio. It is stored under the report id, exposed as a
 * replaceable form, and rewritten on save only when the form holds a new file. An unchanged or
 * empty form just re-saves the entity and leaves its file name as it was.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.Relatorio;
import com.ixberex.ipdms.io.file.common.AbstractFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

public class RelatorioFileManager extends AbstractFileManager {
	public RelatorioFileManager(final IFileEngine fileEngine) {
		super(fileEngine);
	}

	@Override
	protected String getFilename(IEntityWithFile instance) {
		final Relatorio r = (Relatorio) instance;
		// The name is built from the id plus the extension of nomeficheiro; for example, id 3 with
		// "mensal.jasper" builds it from "3" and that extension.
		return FilenameUtils.getFilename(String.valueOf(r.getId()),
				FilenameUtils.getExtension(r.getNomeficheiro()));
	}

	@Override
	public IFileUpload getFormFile(final IEntityWithFile instance)
			throws IOException {
		
		if (instance.hasPhysicalFile()) {
			final Relatorio relatorio = (Relatorio) instance;
			// The report id fills the last argument.
			return ReplaceableFileUploadFormBean.getSimpleFileImpl(getFile(instance),
					relatorio.getNomeficheiro(),
					relatorio.getId());
		} else {
			return new ReplaceableFileUploadFormBean();
		}
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final IFileUpload uploadFormBean)
			throws IOException {
		final Relatorio relatorio = (Relatorio) instance;
		final IReplaceableFileUploadFormBean uploadForm = (IReplaceableFileUploadFormBean)uploadFormBean;

		// When the form is empty or not dirty, the record is saved as is, and nomeficheiro keeps
		// its current value; this method has no delete branch.
		if (uploadForm.isFormFileEmpty() || !uploadForm.isDirty()) {
			RepositoryFactory.getRelatorioRepository().save(relatorio);

		} else {
			// The name is read from the inner form file and set before savePhysiscalFile, so
			// getFilename sees the new extension.
			relatorio.setNomeficheiro(uploadForm.getFormFile().getFileName());
			RepositoryFactory.getRelatorioRepository().save(relatorio);

			savePhysiscalFile(instance, uploadForm);
		}

		return relatorio;
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final File file) throws IOException {
		final Relatorio relatorio = (Relatorio) instance;

		// The on-disk file's name becomes nomeficheiro before the entity is saved and the file
		// copied.
		relatorio.setNomeficheiro(file.getName());
		RepositoryFactory.getRelatorioRepository().save(relatorio);

		savePhysiscalFile(instance, file);

		return relatorio;
	}
}
