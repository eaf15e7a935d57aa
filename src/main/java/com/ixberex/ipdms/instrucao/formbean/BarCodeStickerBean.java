package com.ixberex.ipdms.instrucao.formbean;

import java.awt.image.BufferedImage;
import java.io.Serializable;

/**
 * A bar code sticker of a request: the document number it encodes, its image and the name of the
 * temporary PNG file the image was written to. The image is not kept when the flow is
 * serialized; the file stays.
 */
public class BarCodeStickerBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String text;
	/**
	 * Null after deserialization, since the field is transient. Use fileName to reach the image
	 * then.
	 */
	private final transient BufferedImage image;
	/**
	 * Only the name of the temporary file, not its path.
	 */
	private final String fileName;

	public BarCodeStickerBean(String text, BufferedImage image, String fileName) {
		this.text = text;
		this.image = image;
		this.fileName = fileName;
	}

	public String getText() {
		return text;
	}

	public BufferedImage getImage() {
		return image;
	}

	public String getFileName() {
		return fileName;
	}
}
