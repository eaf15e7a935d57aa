/*
 * Signals that a removal was refused. The reason goes into the message and is also kept on its
 * own, where getDetail returns it.
 */
package com.ixberex.ipdms.services.exception;

import com.ixberex.ipdms.comum.exception.IpdmsRuntimeException;

public class ObjectNotEligibleForRemovalException extends IpdmsRuntimeException {

	private static final long serialVersionUID = -5232427307831007915L;

	private static final String DEFAULT_MESSAGE = "Object cannot be removed because ";

	private String detail;

	public ObjectNotEligibleForRemovalException(String detail) {
		super(DEFAULT_MESSAGE + detail);
		this.detail = detail;

	}

	/**
	 * The object's toString is appended after the detail. For example, the detail "it has
	 * children" gives "Object cannot be removed because it has children [Object:...]".
	 */
	public ObjectNotEligibleForRemovalException(Object o, String detail) {
		super(DEFAULT_MESSAGE + detail + " [Object:" + o + "]");
		this.detail = detail;
	}

	public String getDetail() {
		return detail;
	}

}
