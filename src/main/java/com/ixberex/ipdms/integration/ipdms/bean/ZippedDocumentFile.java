/*
 * Serializable pairing of a numeric document id with that document's zipped bytes, exposed through
 * plain getters and setters.
 */
package com.ixberex.ipdms.integration.ipdms.bean;

import java.io.Serializable;

public class ZippedDocumentFile implements Serializable {

	private static final long serialVersionUID = -59141409921974752L;

	private int documentId;

	private byte[] zippedContent;

	public int getDocumentId() {
		return documentId;
	}

	public void setDocumentId(int documentId) {
		this.documentId = documentId;
	}

	public byte[] getZippedContent() {
		return zippedContent;
	}

	public void setZippedContent(byte[] zippedContent) {
		this.zippedContent = zippedContent;
	}

	/**
	 * True only when the array is non-null and non-empty, so both null and a zero-length array
	 * count as no file.
	 */
	public boolean hasFile() {
		return zippedContent != null && zippedContent.length > 0;
	}

}
