package com.ixberex.ipdms.services.document;

import com.ixberex.ipdms.domain.entity.documento.Documento;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds info of the result of importing a bundle to the system.
 *
 */
public class ImportBundleResult implements Serializable {

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = 5675332166970719236L;
	/**
	 * flag indicating if the import was stopped due to metadata being invalid
	 */
	private boolean invalidMetadata;
	/**
	 * flag indicating if there was an error trying to import a file
	 */
	private boolean importError;

	private List<Documento> importedFiles;

	/**
	 * Starts with both flags false and an empty list, so addImportedFile works without calling
	 * setImportedFiles.
	 */
	public ImportBundleResult() {
		invalidMetadata = false;
		importError = false;
		importedFiles = new ArrayList<Documento>();
	}

	public boolean isInvalidMetadata() {
		return invalidMetadata;
	}

	public void setInvalidMetadata(boolean invalidMetadata) {
		this.invalidMetadata = invalidMetadata;
	}

	public boolean isImportError() {
		return importError;
	}

	public void setImportError(boolean importError) {
		this.importError = importError;
	}

	/**
	 * Returns the live list, so changes made through it alter this result.
	 */
	public List<Documento> getImportedFiles() {
		return importedFiles;
	}

	/**
	 * Replaces the list that addImportedFile appends to; a null list makes later adds throw
	 * NullPointerException.
	 */
	public void setImportedFiles(List<Documento> importedFiles) {
		this.importedFiles = importedFiles;
	}

	public void addImportedFile(Documento d) {
		importedFiles.add(d);
	}

}
