/*
 * Builds bundle files with BundleHelper and imports them through the started application's
 * documentsAsBundle service, with each import in its own transaction. The test first imports a
 * bundle whose uuid was never recorded. It then records an export for one metadata and imports a
 * bundle that reuses that uuid with a different user. Both imports must report invalid metadata.
 */
package com.ixberex.ipdms.services.document;

import static org.junit.Assert.assertTrue;

import com.ixberex.ipdms.StartedWebApp;
import com.ixberex.ipdms.domain.business.HashBuilderHelper;
import com.ixberex.ipdms.domain.business.pdf.IPDFConverter;
import com.ixberex.ipdms.domain.entity.documento.ExportBundle;
import com.ixberex.ipdms.io.file.engine.IFileEngine;
import com.ixberex.ipdms.persistence.repository.IExportBundleRepository;
import com.ixberex.ipdms.services.document.util.BundleHelper;
import com.ixberex.ipdms.services.document.xmlpojos.BundleFileBuilder;
import com.ixberex.ipdms.services.document.xmlpojos.BundleMetadata;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Importing a document bundle through the start's documentsAsBundle: a bundle that this
 * installation did not export, or whose metadata changed since, is refused.
 */
public class DocumentsAsBundleTest {

	/**
	 * JUnit makes a new instance for each test method, so these bean lookups are repeated for each
	 * test.
	 */
	private final DocumentsAsBundle service = (DocumentsAsBundle) StartedWebApp.bean("documentsAsBundle");
	private final IFileEngine files = (IFileEngine) StartedWebApp.bean("bundleFileEngine");
	private final TransactionTemplate transaction = new TransactionTemplate(
			(PlatformTransactionManager) StartedWebApp.bean("transactionManager"));

	/**
	 * Metadata naming a single user; the uuid is whatever the builder assigns, so a test that
	 * needs two metadata objects to share a uuid copies it explicitly.
	 */
	private static BundleMetadata metadata(String user) {
		BundleFileBuilder builder = new BundleFileBuilder();
		builder.addUser(user);
		return builder.toBundleMetadata();
	}

	/**
	 * Writes the metadata as XML through the bundle file engine and packs that file with the
	 * metadata into a bundle, using the started application's PDF converter.
	 */
	private File bundle(BundleMetadata metadata) throws Exception {
		return BundleHelper.createBundle(files, BundleHelper.createXmlFile(files, metadata), metadata, null,
				(IPDFConverter) StartedWebApp.bean("pdfConverter"));
	}

	/**
	 * Stores an ExportBundle as an export of this metadata would leave it: its uuid, export user
	 * and current date, and an MD5 hash taken over a freshly written XML file of the same
	 * metadata.
	 */
	private void register(BundleMetadata metadata) throws Exception {
		final ExportBundle exported = new ExportBundle();
		exported.setUuid(metadata.getUuid());
		exported.setExportDate(Calendar.getInstance());
		exported.setExportUser(metadata.getExportuser());
		exported.setHash(HashBuilderHelper.getFileMd5HashString(BundleHelper.createXmlFile(files, metadata)));
		// The save runs and commits in its own transaction before any import, which runs in a
		// separate transaction and so sees the stored record.
		transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				((IExportBundleRepository) StartedWebApp.bean("exportBundleRepository")).save(exported);
				return null;
			}
		});
	}

	private ImportBundleResult importing(final File bundle) {
		return (ImportBundleResult) transaction.execute(new TransactionCallback() {
			public Object doInTransaction(TransactionStatus status) {
				return service.importBundle(bundle);
			}
		});
	}

	@Test
	public void aBundleNotExportedHereOrWithChangedMetadataIsInvalid() throws Exception {
		assertTrue(importing(bundle(metadata("rita"))).isInvalidMetadata());

		BundleMetadata exported = metadata("rita");
		register(exported);
		BundleMetadata changed = metadata("ana");
		// Same uuid as the registered export but user "ana" instead of "rita", so the metadata XML
		// differs from the one whose hash was stored.
		changed.setUuid(exported.getUuid());
		assertTrue(importing(bundle(changed)).isInvalidMetadata());
	}
}
