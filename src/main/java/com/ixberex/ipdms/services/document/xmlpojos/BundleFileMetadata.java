/*
 * Describes one document inside an export bundle and is written to and read from metadata.xml
 * through XStream. It carries the document's content number and version, extension, document and
 * process data, comment, date and any signer dynamic fields. It also holds the local file to be
 * zipped.
 */
package com.ixberex.ipdms.services.document.xmlpojos;

import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BundleFileMetadata {
	/**
	 * Zip entry name of the document inside the bundle, such as file0; createBundle stores the
	 * document under exactly this name.
	 */
	private String fileName;
	private int numeroConteudo;
	private int versaoConteudo;
	private String extensao;
	private String numeroDocumento;
	private String numeroProcesso;
	private String tipoProcesso;
	private String comentario;
	private String dataDocumento;
	/**
	 * Transient, so XStream leaves it out of metadata.xml; it only holds the local source file
	 * while the bundle is being built.
	 */
	private transient File file;
	
	/**
	 * Implicit collection, so each item is written directly as a DynamicFields element inside this
	 * entry, with no wrapping list element.
	 */
	@XStreamImplicit(itemFieldName="DynamicFields")
	private List<BundleDynamicFieldInstanceMetadata> dynamicFields;
	
	/**
	 * Starts with an empty list so the builder can append signer fields through getDynamicFields
	 * without a null check.
	 */
	public BundleFileMetadata(){
		setDynamicFields(new ArrayList<BundleDynamicFieldInstanceMetadata>());
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String bundleName) {
		this.fileName = bundleName;
	}
	
	public int getNumeroConteudo() {
		return numeroConteudo;
	}
	
	public void setNumeroConteudo(int numeroConteudo) {
		this.numeroConteudo = numeroConteudo;
	}
	
	public int getVersaoConteudo() {
		return versaoConteudo;
	}
	
	public void setVersaoConteudo(int versaoConteudo) {
		this.versaoConteudo = versaoConteudo;
	}
	
	public String getExtensao() {
		return extensao;
	}
	
	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getNumeroProcesso() {
		return numeroProcesso;
	}

	public void setNumeroProcesso(String numeroProcesso) {
		this.numeroProcesso = numeroProcesso;
	}

	public String getComentario() {
		return comentario;
	}

	public void setComentario(String comentario) {
		this.comentario = comentario;
	}

	public String getTipoProcesso() {
		return tipoProcesso;
	}

	public void setTipoProcesso(String tipoProcesso) {
		this.tipoProcesso = tipoProcesso;
	}
	
	public String getDataDocumento() {
		return dataDocumento;
	}
	
	public void setDataDocumento(String dataDocumento) {
		this.dataDocumento = dataDocumento;
	}
	
	public List<BundleDynamicFieldInstanceMetadata> getDynamicFields() {
		return dynamicFields;
	}
	
	public void setDynamicFields(
			List<BundleDynamicFieldInstanceMetadata> dynamicFields) {
		this.dynamicFields = dynamicFields;
	}
}
