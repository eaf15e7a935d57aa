package com.ixberex.ipdms.services.document;

import com.ixberex.ipdms.domain.entity.ColaboradorInfo;
import com.ixberex.ipdms.domain.entity.documento.Documento;

import java.io.File;
import java.util.List;

/**
 * Groups together the export and import operations of a bundle.
 *
 * See {@link Documento} 
 */
public interface DocumentsAsBundle {

	/**
	 * Turns a list of {@link Documento} into a bundle with:
	 * <ul>
	 * <li><b>n</b> number of pdf documents
	 * <li>one xml file with descriptive metadata of documents
	 * <li>the signature of the user, if any
	 * </ul>
	 * 
	 * All of this is packed into a zip file. It is expected that this method receives <b>ALL</b> descriptive Documento to pack.
	 * 
	 * @param documentos
	 *            the documents to be exported.
	 * @param user
	 *            the user who is requesting the export
	 * @return a bundle file (zip file) with all the references given as input, their metadata and user info.
	 */
	File exportToBundle(List<Documento> documentos, ColaboradorInfo user) throws Exception;

	/**
	 * Imports the documents that are inside a bundle to the system. This method checks if the bundle is valid or not.
	 * 
	 * @param bundle
	 *            the bundle to import <b>from</b>
	 * @return the result of the import, containing documents added, failed or state of metadata
	 */
	ImportBundleResult importBundle(File bundle);

}
