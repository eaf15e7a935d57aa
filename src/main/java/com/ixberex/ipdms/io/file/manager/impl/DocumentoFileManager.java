/*
 * Stores uploaded or on-disk files for Documento entities. It fills the entity's metadata, assigns
 * a document number, records an MD5 hash of the content, saves the entity with the logged-in
 * user's id and then writes the physical file. The upload save runs these steps in a fixed order:
 * fillDocumento, the fillSpecificProperties hook, setNumeroDocumento, hashing, the repository
 * save, the file write and temp-file cleanup. Subclasses change per-type behaviour by overriding
 * fillDocumento, fillSpecificProperties and getNextNumeroDocumento.
 */
package com.ixberex.ipdms.io.file.manager.impl;

import com.ixberex.agora.io.file.upload.IFileUpload;
import com.ixberex.ipdms.domain.business.HashBuilderHelper;
import com.ixberex.ipdms.domain.business.documento.NumeroDocumentoGenerator;
import com.ixberex.ipdms.domain.entity.IEntityWithFile;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.integration.kcms.IIpdmsSessionContext;
import com.ixberex.ipdms.integration.spring.SpringAppContext;
import com.ixberex.ipdms.io.file.common.AbstractConteudoFileManager;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.util.FilenameUtils;
import com.ixberex.ipdms.persistence.repository.RepositoryFactory;

import java.io.File;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public abstract class DocumentoFileManager extends AbstractConteudoFileManager {

	/**
	 * Shared with subclasses through getNumeroDocumentoGenerator; the default
	 * getNextNumeroDocumento calls its no-argument getNext.
	 */
	private final NumeroDocumentoGenerator numeroDocumentoGenerator;

	public DocumentoFileManager(final IFileEngine fileEngine,
			final NumeroDocumentoGenerator numeroDocumentoGenerator) {
		super(fileEngine);
		this.numeroDocumentoGenerator = numeroDocumentoGenerator;
	}

	protected NumeroDocumentoGenerator getNumeroDocumentoGenerator() {
		return numeroDocumentoGenerator;
	}

	@Override
	protected String getExtension(final IEntityWithFile instance) {
		// The cast requires every instance handed to this manager to be a Documento; any other
		// type throws ClassCastException.
		final Documento doc = (Documento) instance;
		return doc.getExtensao();
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final IFileUpload uploadFormBean)
			throws IOException {
		final Documento documento = (Documento) instance;

		fillDocumento(documento, uploadFormBean);

		// Runs before setNumeroDocumento, so an override that reads the document number sees the
		// value the entity held on entry, not a newly generated one.
		fillSpecificProperties(documento, uploadFormBean);

		setNumeroDocumento(documento, uploadFormBean);

		// The hash comes from the upload's file data, because the physical copy is only written
		// further down.
		documento.setMd5FileHash(generateMD5Hash(uploadFormBean));

		final int currentUser = SpringAppContext
				.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();

		RepositoryFactory.getDocumentoRepository().saveLegacy(documento, currentUser);

		savePhysiscalFile(instance, uploadFormBean);

		// remove tmp file if needed
		if (StringUtils.isNotEmpty(uploadFormBean.getTmpFilename())) {
			deleteTmpFile(uploadFormBean);
		}

		return documento;
	}

	/**
	 * Keeps a number the entity already has. Otherwise it takes the number typed on the form, and
	 * only if that is also empty does it ask getNextNumeroDocumento. Example: entity "" and form
	 * "D-5" gives "D-5"; both empty gives the generator's next value.
	 */
	protected void setNumeroDocumento(final Documento documento,
			final IFileUpload uploadFormBean) {
		if (StringUtils.isEmpty(documento.getNumeroDocumento())) {
			if (StringUtils.isNotEmpty(uploadFormBean.getNumeroDocumento())) {
				documento.setNumeroDocumento(uploadFormBean.getNumeroDocumento());
			} else {
				documento.setNumeroDocumento(getNextNumeroDocumento(documento));
			}
		}
	}

	protected String generateMD5Hash(final IFileUpload uploadFormBean) throws IOException {
		return HashBuilderHelper.getFileMd5HashString(uploadFormBean.getFileData());
	}

	protected String generateMD5Hash(final File file) throws IOException {
		return HashBuilderHelper.getFileMd5HashString(file);
	}

	@Override
	public IEntityWithFile save(final IEntityWithFile instance, final File file)
			throws IOException {
		// Passing a null extension leaves the entity's current extension unchanged.
		return save(instance, file, null);
	}

	/**
	 * Unlike the upload path, this skips fillDocumento, fillSpecificProperties and any form
	 * number. Only the number (when empty), the extension (when given) and the hash are set before
	 * saving.
	 */
	public IEntityWithFile save(final IEntityWithFile instance, final File file,
			final String fileExtension) throws IOException {
		final Documento documento = (Documento) instance;

		if (StringUtils.isEmpty(documento.getNumeroDocumento())) {
			documento.setNumeroDocumento(getNextNumeroDocumento(documento));
		}

		if (StringUtils.isNotEmpty(fileExtension)) {
			documento.setExtensao(fileExtension);
		}

		documento.setMd5FileHash(generateMD5Hash(file));

		final int currentUser = SpringAppContext
				.getUniqueBeanByType(IIpdmsSessionContext.class).getCurrentUserLogged();

		RepositoryFactory.getDocumentoRepository().saveLegacy(documento, currentUser);

		savePhysiscalFile(instance, file);

		return documento;
	}

	protected void fillDocumento(final Documento documento, final IFileUpload uploadFormBean) {
		documento.setComentario(uploadFormBean.getComment());
		documento.setDesignacao(uploadFormBean.getDescription());
		documento.setFilename(uploadFormBean.getFileName());
		// The extension is always derived from the uploaded file's name, and getExtension later
		// returns this stored value.
		documento.setExtensao(FilenameUtils.getExtension(uploadFormBean.getFileName()));
	}

	protected void fillSpecificProperties(final Documento documento,
			final IFileUpload uploadFormBean) {

	}

	/**
	 * por defeito, sem a variante
	 */
	public String getNextNumeroDocumento(final Documento documento) {
		// The document argument is unused here; subclasses override this method to pick a sequence
		// from the document.
		return getNumeroDocumentoGenerator().getNext();
	}

}
