/*
 * Keeps a Modulo's icon file. The stored copy is named after the module id and exposed as a
 * replaceable form with a webapp-relative path. On save, the code either clears the icon name or
 * records the new name and writes the file. It extends AbstractFileManager directly, so no
 * numbering or hashing applies.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.comum.formbean.upload.IReplaceableFileUploadFormBean;
import com.ixberex.ipdms.comum.formbean.upload.ReplaceableFileUploadFormBean;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.Modulo;
import com.ixberex.ipdms.io.file.common.AbstractFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

public class ModuloFileManager extends AbstractFileManager {
	public ModuloFileManager(final IFileEngine fileEngine) {
		super(fileEngine);
	}

	@Override
	protected String getFilename(IEntityWithFile instance) {
		final Modulo modulo = (Modulo) instance;
		// The name is built from the id plus the extension of the icon name; id 7 with "logo.png"
		// builds it from "7" and the png extension. Changing the icon's extension therefore
		// changes the stored name.
		return FilenameUtils.getFilename(String.valueOf(modulo.getId()),
				FilenameUtils.getExtension(modulo.getIconFilename()));
	}

	@Override
	public IFileUpload getFormFile(final IEntityWithFile instance)
			throws IOException {
		
		if (instance.hasPhysicalFile()) {
			final Modulo modulo = (Modulo) instance;
			// The file and its webapp-relative path both come from the same getFilename result,
			// and 0L fills the last argument.
			return ReplaceableFileUploadFormBean.getWebappFileImpl(getFile(instance),
					getWebappRelativePath(getFilename(instance)),
					modulo.getIconFilename(), 0L);
		} else {
			return new ReplaceableFileUploadFormBean();
		}
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final IFileUpload uploadFormBean)
			throws IOException {
		final Modulo moduloToSave = (Modulo) instance;
		final IReplaceableFileUploadFormBean uploadForm = (IReplaceableFileUploadFormBean)uploadFormBean;

		// An empty form, or a delete request with no new file chosen (toDelete and not dirty),
		// clears the icon name and writes no file. A form marked for delete that is also dirty
		// falls to the else branch, so the new file is stored.
		if (uploadForm.isFormFileEmpty()
				|| (uploadForm.isToDelete() && !uploadForm.isDirty())) {
			// Only the name is nulled; this method removes no physical file.
			moduloToSave.setIconFilename(null);
			RepositoryFactory.getModuloRepository().save(moduloToSave);

		} else {
			// Set before savePhysiscalFile, because getFilename takes its extension from this
			// name.
			moduloToSave.setIconFilename(uploadFormBean.getFileName());
			RepositoryFactory.getModuloRepository().save(moduloToSave);

			savePhysiscalFile(instance, uploadForm);
		}
		
		return moduloToSave;
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final File file) throws IOException {
		final Modulo moduloToSave = (Modulo)instance;

		// The name comes from the file on disk; for example, /tmp/x/logo.png gives logo.png.
		moduloToSave.setIconFilename(file.getName());
		RepositoryFactory.getModuloRepository().save(moduloToSave);

		savePhysiscalFile(instance, file);

		return moduloToSave;
	}

}
