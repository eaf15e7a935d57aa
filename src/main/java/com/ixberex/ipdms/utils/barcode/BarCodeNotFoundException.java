/*
 * Unchecked exception with a fixed message, raised when an image holds no bar code.
 */
package com.ixberex.ipdms.utils.barcode;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class BarCodeNotFoundException extends IpdmsRuntimeException {

	private static final long serialVersionUID = 624750035375818457L;

	public BarCodeNotFoundException() {
		super("Bar code not found in image");
	}

}
