/*
 * Exports documents as a zip bundle and imports such a bundle back into the system. Export builds
 * XML metadata from each document's file, process type and signer fields, and adds the user's
 * signature if one is present. It zips these files and saves an ExportBundle record holding the
 * bundle UUID and the MD5 hash of the XML. Import extracts the XML, requires that UUID to be
 * registered and the hash to match, then saves each listed file as the latest version of its
 * document. It finally records an ImportBundle linked to the export record, so the export
 * repository is the shared state that connects the two operations.
 */
package com.ixberex.ipdms.services.document.impl;

import com.ixberex.ipdms.domain.DocumentoHelper;
import com.ixberex.ipdms.domain.business.HashBuilderHelper;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;
import com.ixberex.ipdms.domain.entity.documento.ExportBundle;
import com.ixberex.ipdms.domain.entity.documento.ImportBundle;
import com.ixberex.ipdms.domain.entity.dynamic.IGenericFieldInstance;
import com.ixberex.ipdms.io.file.FileManagerFactory;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.io.file.manager.impl.DocumentoFileManager;
import com.ixberex.ipdms.io.util.ZipHelper;
import com.ixberex.ipdms.persistence.repository.IDocumentoRepository;
import com.ixberex.ipdms.persistence.repository.IDynamicFieldInstanceRepository;
import com.ixberex.ipdms.persistence.repository.IExportBundleRepository;
import com.ixberex.ipdms.persistence.repository.IPersistentEntityRepository;
import com.ixberex.ipdms.persistence.repository.IVarianteRepository;
import com.ixberex.ipdms.services.document.DocumentsAsBundle;
import com.ixberex.ipdms.services.document.ImportBundleResult;
import com.ixberex.ipdms.services.document.util.BundleHelper;
import com.ixberex.ipdms.services.document.xmlpojos.BundleFileBuilder;
import com.ixberex.ipdms.services.document.xmlpojos.BundleFileMetadata;
import com.ixberex.ipdms.services.document.xmlpojos.BundleMetadata;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles all export and import operations of a bundle.
 *
 */
public class DocumentsAsBundleImpl implements DocumentsAsBundle {

	private static final Log log = LogFactory.getLog(DocumentsAsBundleImpl.class);

	/**
	 * Extension given to the file manager when each imported file is saved.
	 */
	private static final String UPLOAD_EXTENSION = "pdf";

	private final IFileEngine fileEngine;
	private final IExportBundleRepository exportRepository;
	private final IPersistentEntityRepository<ImportBundle, Long> importRepository;
	private final IDocumentoRepository documentoRepository;
	private final IVarianteRepository varianteRepository;
	private final IPDFConverter pdfConverter;

	private final IDynamicFieldInstanceRepository fieldInstanceRepository;

	public DocumentsAsBundleImpl(IFileEngine fileManager, IPDFConverter pdfConverter, IExportBundleRepository exportRepository,
			IDocumentoRepository documentoRepository, IVarianteRepository varianteRepository, IPersistentEntityRepository<ImportBundle, Long> importRepository, IDynamicFieldInstanceRepository fieldInstanceRepository) {
		this.fileEngine = fileManager;
		this.pdfConverter = pdfConverter;
		this.exportRepository = exportRepository;
		this.documentoRepository = documentoRepository;
		this.varianteRepository = varianteRepository;
		this.importRepository = importRepository;
		this.fieldInstanceRepository = fieldInstanceRepository;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public File exportToBundle(List<Documento> documentos, ColaboradorInfo user) throws Exception {
		// Null or empty input is reported as NullPointerException, not as
		// EmptyServiceArgumentException.
		if (documentos == null || documentos.isEmpty()) throw new NullPointerException("Cannot execute service without any Documento");
		if (user == null) throw new NullPointerException("Cannot execute without a user");

		// build the XML
		BundleFileBuilder xmlBuilder = new BundleFileBuilder();
		xmlBuilder.addUser(user.getLogin());
		xmlBuilder.addUserName(user.getTitulo());
		xmlBuilder.addUserFuncao(user.getFuncaoPrincipal());
		// The variant lookup and the field-instance query run for every document, even one whose
		// file is null. A document without a file is left out of the XML but remains in the list
		// passed to createEntry.
		for (Documento documento : documentos) {

			// get used file
			File file = FileManagerFactory.get(documento).getFile(documento);

			// get used variant
			String tipoProcesso = varianteRepository.getLatest(documento.getServicoOnline().getVariante()).getTitulo();

			List<IGenericFieldInstance> fieldInstances = fieldInstanceRepository.getAllToSignerByUserAndServicoOnline(documento.getServicoOnline(), user);
			// add document to bundle
			if (file != null) {
				xmlBuilder.addFile(documento, file, tipoProcesso, fieldInstances);
			}
		}

		// get signer signature
		File signatureFile = null;
		// Only the signature filename goes into the XML. The signature file itself is handed to
		// createBundle to be packed into the zip.
		if (StringUtils.isNotEmpty(user.getSignatureFilename())) {
			signatureFile = FileManagerFactory.get(user).getFile(user);
			xmlBuilder.addSignature(user.getSignatureFilename());// placeholder
																	// to add to
																	// XML, file
																	// is added
																	// at
																	// a
																	// later
																	// step
		}

		// create metadata xml
		BundleMetadata bundleMetadata = xmlBuilder.toBundleMetadata();
		// The XML must exist on disk before the bundle is built, because createBundle packs it and
		// createEntry hashes this same file.
		File xmlMetadata = BundleHelper.createXmlFile(fileEngine, bundleMetadata);

		// create bundle
		File bundle = BundleHelper.createBundle(fileEngine, xmlMetadata, bundleMetadata, signatureFile, pdfConverter);

		//save to database
		ExportBundle dbEntry = createEntry(bundleMetadata, xmlMetadata, documentos);
		// This saved record is what importBundle later finds by UUID, and its hash is the
		// reference that checkValidBundle compares against.
		exportRepository.save(dbEntry);

		return bundle;
	}

	@Override
	public ImportBundleResult importBundle(File bundle) {
		// A null bundle is the only input that throws; every other failure is reported through the
		// result flags.
		if (bundle == null) throw new NullPointerException("Cannot import from empty bundle");

		// create result object
		ImportBundleResult result = new ImportBundleResult();
		BundleMetadata metadata = null;

		// extract and validate
		try {
			// Any exception while extracting, parsing or validating sets invalidMetadata and
			// returns at once, with no imported files and importError still false.
			File metadataFile = BundleHelper.extractMetadata(fileEngine, bundle);
			metadata = BundleHelper.fileToMetadata(metadataFile);
			checkValidBundle(metadataFile, metadata);
		} catch (Exception e) {
			log.error(e);
			result.setInvalidMetadata(true);
			return result;// stop here if error occurs
		}

		// import documents
		try {
			// Files are saved one by one in metadata order. If the third of five fails, the first
			// two stay in the result list, importError is set and no ImportBundle record is saved.
			for (BundleFileMetadata fileMeta : metadata.getFiles()) {
				File file = ZipHelper.unzipFileFromZip(fileEngine, bundle, fileMeta.getFileName());
				Documento doc = processFile(fileMeta, file);
				result.addImportedFile(doc);
			}

			// create entry on database
			ImportBundle importEntry = new ImportBundle();
			// The UUID was already confirmed as registered in checkValidBundle, so this lookup
			// finds the same export record.
			importEntry.setBundle(exportRepository.loadByUUID(metadata.getUuid()));
			importEntry.setImportDate(Calendar.getInstance());
			importEntry.setDetail(DocumentoHelper.getDetailOfList(result.getImportedFiles()));
			importRepository.save(importEntry);

		} catch (Exception e) {
			log.error(e);
			result.setImportError(true);
		}

		return result;
	}

	/**
	 * Imports a pdf file of a {@link Documento} to the system.
	 */
	private Documento processFile(BundleFileMetadata fileMetadata, File file) throws IOException {
		// get documento
		Documento doc = documentoRepository.getLatest(fileMetadata.getNumeroConteudo());

		// get file manager
		DocumentoFileManager fileManager = (DocumentoFileManager) FileManagerFactory.get(doc);

		// save the file and return it
		return (Documento) fileManager.save(doc, file, UPLOAD_EXTENSION);
	}

	/**
	 * Checks if the XML file is valid or not by searching the UUID on database AND checking hash
	 */
	private void checkValidBundle(File metadataFile, BundleMetadata metadata) throws IllegalArgumentException, IOException {
		// There are two checks in order: the UUID must be registered, then the MD5 of the
		// extracted XML must equal the hash stored at export. Any edit to the XML changes the hash
		// and makes the bundle invalid.
		ExportBundle entry = exportRepository.loadByUUID(metadata.getUuid());// see if bundle is registered on DB
		if (entry == null)
			throw new IllegalArgumentException("Bundle not registered in system! Uuid given: " + metadata.getUuid());

		String newHash = getXmlHash(metadataFile);
		if (!entry.getHash().equals(newHash))
			throw new IllegalArgumentException("Metadata file was changed! Bundle is invalid (hash does not check out)");
	}

	/**
	 * Computes the hash of the XML file as an MD5 string
	 */
	private String getXmlHash(File xmlMetadataFile) throws IOException {
		return HashBuilderHelper.getFileMd5HashString(xmlMetadataFile);
	}

	/**
	 * Creates a {@link ExportBundle} to be saved as traceability
	 */
	private ExportBundle createEntry(BundleMetadata bundleXml, File xmlMetadata, List<Documento> documentos) throws IOException {
		ExportBundle entry = new ExportBundle();
		entry.setUuid(bundleXml.getUuid());
		// The count comes from the files in the metadata, so documents without a file are not
		// counted. For example, three documents with one missing file give a count of 2.
		entry.setNumberOfDocuments(bundleXml.getFiles().size());
		entry.setExportDate(Calendar.getInstance());
		entry.setExportUser(bundleXml.getExportuser());
		entry.setHash(getXmlHash(xmlMetadata));
		// The detail is built from the full input list, including documents whose file was null.
		entry.setDetail(DocumentoHelper.getDetailOfList(documentos));
		return entry;
	}

}
