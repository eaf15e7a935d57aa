/*
 * Carries one document's designation, file name, extension and raw bytes together, so the whole
 * content travels inside the object.
 */
package com.ixberex.ipdms.services.entity.dto.servicoonline;

import com.ixberex.ipdms.services.entity.dto.AbstractEntityDTO;

/**
 * A document sent with a new process instance: designation, file name, extension and content.
 */
public class SimpleDocumentoDTO extends AbstractEntityDTO {

	private static final long serialVersionUID = 3721064599755509831L;

	private String designacao;
	private String fileName;
	/**
	 * Held apart from fileName; nothing here derives one from the other.
	 */
	private String extensao;
	/**
	 * Stored and returned without a copy, so the caller's array is shared, and the full content
	 * stays in memory with the object.
	 */
	private byte[] documentBytes;

	public String getDesignacao() {
		return designacao;
	}

	public void setDesignacao(String designacao) {
		this.designacao = designacao;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getExtensao() {
		return extensao;
	}

	public void setExtensao(String extensao) {
		this.extensao = extensao;
	}

	public byte[] getDocumentBytes() {
		return documentBytes;
	}

	public void setDocumentBytes(byte[] documentBytes) {
		this.documentBytes = documentBytes;
	}
}
