/*
 * Checked exception for an image that could not be decoded; the message names the factory class,
 * and getImage returns the failing image.
 */
package com.ixberex.ipdms.utils.barcode;

import com.ixberex.ipdms.comum.exception.IpdmsException;

import java.awt.image.BufferedImage;

public class BarCodeDecodeException extends IpdmsException {

	private static final long serialVersionUID = -6559302301491155337L;
	private BufferedImage image;
	
	public BarCodeDecodeException(BufferedImage image, Class<? extends BarCodeFactory> clazz, Throwable t) {
		super("Could not decode bar code image with the factory " + clazz, t);
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

}
