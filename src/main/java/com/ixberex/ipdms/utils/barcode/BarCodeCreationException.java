/*
 * Checked exception for a failed bar code rendering, whose message names the input text and
 * factory class and keeps the cause.
 */
package com.ixberex.ipdms.utils.barcode;

import com.ixberex.ipdms.comum.exception.IpdmsException;

public class BarCodeCreationException extends IpdmsException {

	private static final long serialVersionUID = 6052098775148242177L;

	public BarCodeCreationException(String text, Class<? extends BarCodeFactory> factoryImplClass, Throwable t) {
		super("An error occured while creating bar code for \"" + text + "\" using factory " + factoryImplClass, t);
	}

}
