/*
 * Root object of a bundle's metadata.xml, holding a UUID, the export date and user, the user's
 * name and funcao, the signature image entry name, and one BundleFileMetadata per zipped document.
 */
package com.ixberex.ipdms.services.document.xmlpojos;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BundleMetadata {
	private UUID uuid;
	private String exportdate;
	private String exportuser;
	/**
	 * Entry name of the signature inside the zip, set by BundleFileBuilder.addSignature as
	 * signature.<extension>.
	 */
	private String signatureImageFile;
	private String funcaoUtilizador;
	private String nomeUtilizador;
	
	/**
	 * Implicit list, so each entry appears as a BundleFileMetadata element directly under the
	 * root; fileToMetadata registers the same alias when reading it back.
	 */
	@XStreamImplicit(itemFieldName = "BundleFileMetadata")
    private List<BundleFileMetadata> files;
	
	public BundleMetadata(){
		// Initialised empty so that addFile and getFiles().add work on a fresh instance.
		this.files = new ArrayList<BundleFileMetadata>();
	}
	
	public UUID getUuid() {
		return uuid;
	}
	
	public void setUuid(UUID uuid) {
		this.uuid = uuid;
	}
	
	public String getExportdate() {
		return exportdate;
	}
	
	public void setExportdate(String creation) {
		this.exportdate = creation;
	}
	
	public String getExportuser() {
		return exportuser;
	}
	
	public void setExportuser(String creator) {
		this.exportuser = creator;
	}
	
	public List<BundleFileMetadata> getFiles() {
		return files;
	}
	
	public void setFiles(List<BundleFileMetadata> files) {
		this.files = files;
	}
	
	public void addFile(BundleFileMetadata file){
		this.files.add(file);
	}

	public String getSignatureImageFile() {
		return signatureImageFile;
	}

	public void setSignatureImageFile(String signatureImageFile) {
		this.signatureImageFile = signatureImageFile;
	}

	public String getFuncaoUtilizador() {
		return funcaoUtilizador;
	}

	public void setFuncaoUtilizador(String funcaoUtilizador) {
		this.funcaoUtilizador = funcaoUtilizador;
	}

	public String getNomeUtilizador() {
		return nomeUtilizador;
	}

	public void setNomeUtilizador(String nomeUtilizador) {
		this.nomeUtilizador = nomeUtilizador;
	}
	
}
