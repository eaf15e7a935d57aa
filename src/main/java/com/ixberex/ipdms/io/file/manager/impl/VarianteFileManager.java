/*
 * Keeps the instruction file attached to a Variante. The stored copy is named after the variant's
 * content number, and it is exposed as a replaceable form with a webapp-relative path. On save,
 * the code either clears the file name or records the new one and writes the file. Both save paths
 * persist through saveLegacy with the logged-in user's id, which is read from the Spring session
 * context bean.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.Variante;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.common.AbstractFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

public class VarianteFileManager extends AbstractFileManager {
	public VarianteFileManager(final IFileEngine fileEngine) {
		super(fileEngine);
	}

	@Override
	protected String getFilename(IEntityWithFile instance) {
		final Variante variante = (Variante) instance;
		// The name is keyed by the content number rather than an id; for example, content number
		// 15 with "instr.doc" builds it from "15" and the doc extension.
		return FilenameUtils.getFilename(variante.getNumeroConteudo().toString(),
				FilenameUtils.getExtension(variante.getTemplateInstrucaoFile()));
	}

	@Override
	public IFileUpload getFormFile(final IEntityWithFile instance)
			throws IOException {
		
		if (instance.hasPhysicalFile()) {
			final Variante variante = (Variante) instance;
			// The path comes from the same getFilename result, and the content number is passed as
			// an int through intValue.
			return ReplaceableFileUploadFormBean.getWebappFileImpl(getFile(instance),
					getWebappRelativePath(getFilename(instance)),
					variante.getTemplateInstrucaoFile(),
					variante.getNumeroConteudo().intValue());
		} else {
			return new ReplaceableFileUploadFormBean();
		}
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final IFileUpload uploadFormBean)
			throws IOException {
		final Variante variante = (Variante) instance;
		final IReplaceableFileUploadFormBean uploadForm = (IReplaceableFileUploadFormBean)uploadFormBean;
		// The user id is read once before branching, because both branches call saveLegacy with
		// it.
		final int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();

		// Same rule as for modules: an empty form, or a delete request without a new file, nulls
		// templateInstrucaoFile and writes nothing to disk. If the form is both marked for delete
		// and dirty, the new file is stored.
		if (uploadForm.isFormFileEmpty() || (uploadForm.isToDelete() && !uploadForm.isDirty())) {
			variante.setTemplateInstrucaoFile(null);
			RepositoryFactory.getVarianteRepository().saveLegacy(variante, currentUser);

		} else {
			// Set before savePhysiscalFile, because getFilename takes the extension from
			// templateInstrucaoFile.
			variante.setTemplateInstrucaoFile(uploadForm.getFormFile().getFileName());
			RepositoryFactory.getVarianteRepository().saveLegacy(variante, currentUser);
			savePhysiscalFile(instance, uploadForm);
		}
		
		return variante;
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final File file) throws IOException {
		final Variante variante = (Variante) instance;

		// The file's own name is recorded, so its extension decides the stored name.
		variante.setTemplateInstrucaoFile(file.getName());
		// The user is looked up only here, after the name is set and just before saveLegacy.
		final int currentUser = SpringAppContext.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();
		RepositoryFactory.getVarianteRepository().saveLegacy(variante, currentUser);

		savePhysiscalFile(instance, file);

		return variante;
	}
}
