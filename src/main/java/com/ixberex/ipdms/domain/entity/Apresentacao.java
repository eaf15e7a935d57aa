package com.ixberex.ipdms.domain.entity;

import com.ixberex.ipdms.persistence.SimplePersistentObject;

import org.apache.commons.lang.StringUtils;

/**
 * The single presentation record shown on the information page: the name and extension of its
 * image, stored on disk by ApresentacaoFileManager.
 */
public class Apresentacao extends SimplePersistentObject implements IEntityWithFile {

	private static final long serialVersionUID = -1939418740311745045L;

	private String filename;
	private String extension;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	/**
	 * True once an image was saved; clearing the image clears its name.
	 */
	public boolean hasPhysicalFile() {
		// Only the filename is checked: null or empty means no file, and the extension is not
		// consulted.
		return StringUtils.isNotEmpty(getFilename());
	}
}
