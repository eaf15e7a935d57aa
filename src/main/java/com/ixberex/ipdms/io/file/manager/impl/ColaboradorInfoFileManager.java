/*
 * Stores a collaborator's signature file. The disk name is computed from numeroConteudo and the
 * extension of signatureFilename, so both save methods first set signatureFilename, then persist
 * the entity with saveLegacy under the logged-in user's id, and only then write the file. The
 * upload save can also clear the signature, which only updates the database. getFormFile turns a
 * stored signature into a replaceable webapp-file bean.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.common.AbstractFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

public class ColaboradorInfoFileManager extends AbstractFileManager {

	public ColaboradorInfoFileManager(IFileEngine fileEngine) {
		super(fileEngine);
	}

	@Override
	protected String getFilename(IEntityWithFile instance) {
		ColaboradorInfo info = (ColaboradorInfo) instance;
		// toString is called on numeroConteudo, so it must be non-null. A signature named
		// "sig.png" gives a stored name made from that number and "png".
		return FilenameUtils.getFilename(info.getNumeroConteudo().toString(), FilenameUtils.getExtension(info.getSignatureFilename()));
	}

	@Override
	public IFileUpload getFormFile(IEntityWithFile instance) throws IOException {
		if (instance.hasPhysicalFile()) {
			ColaboradorInfo info = (ColaboradorInfo) instance;

			// numeroConteudo is narrowed to int for the bean.
			return ReplaceableFileUploadFormBean.getWebappFileImpl(getFile(instance),
					getWebappRelativePath(getFilename(instance)), info.getSignatureFilename(), info.getNumeroConteudo().intValue());
		} else {
			return new ReplaceableFileUploadFormBean();
		}
	}

	@Override
	public IEntityWithFile save(IEntityWithFile instance, IFileUpload uploadFormBean)
			throws IOException {
		ColaboradorInfo colaboradorToSave = (ColaboradorInfo) instance;
		IReplaceableFileUploadFormBean uploadForm = (IReplaceableFileUploadFormBean) uploadFormBean;

		// The current user id comes from the session context bean and is passed to saveLegacy in
		// both branches below.
		int currentUser = SpringAppContext
				.getUniqueBeanByType(IIpdmsSessionContext.class)
				.getCurrentUserLogged();

		// Atualizar o banco apenas com o signatureFilename. Depois, salvar o arquivo no disco, via fileEngine, com o
		// nome fixo gerado pela entidade.
		if (uploadForm.isFormFileEmpty() ||
				(uploadForm.isToDelete() && !uploadForm.isDirty())) {
			// This branch runs on an empty upload, or on a deletion request where isDirty is
			// false. Only the name is cleared and persisted, and nothing is written to disk here.
			colaboradorToSave.setSignatureFilename(null);
			RepositoryFactory.getColaboradorRepository().saveLegacy(colaboradorToSave, currentUser);

		} else {
			// The uploaded file's own name is stored, not the description. Because it is set
			// before the file is written, getFilename already sees the new extension.
			colaboradorToSave.setSignatureFilename(uploadFormBean.getFileName());
			RepositoryFactory.getColaboradorRepository().saveLegacy(colaboradorToSave, currentUser);

            // Salvar o arquivo no disco
            savePhysiscalFile(instance, uploadForm);
        }

        return colaboradorToSave;
    }

	@Override
	public IEntityWithFile save(IEntityWithFile instance, File file)
			throws IOException {
		// Unlike the upload variant, this path has no clearing branch: a file is always recorded
		// and written.
		ColaboradorInfo colaboradorToSave = (ColaboradorInfo) instance;

		// Atualizar o banco apenas com o signatureFilename. Depois, salvar o arquivo no disco, via fileEngine, com o
		// nome fixo gerado pela entidade.
		colaboradorToSave.setSignatureFilename(file.getName());

		int currentUser = SpringAppContext
				.getUniqueBeanByType(IIpdmsSessionContext.class)
				.getCurrentUserLogged();

		// The entity is saved before the disk write, so a failed write leaves the new
		// signatureFilename already sent to the repository.
		RepositoryFactory.getColaboradorRepository().saveLegacy(colaboradorToSave, currentUser);

		// Salvar o arquivo no disco
		savePhysiscalFile(instance, file);

		return colaboradorToSave;
	}

}
